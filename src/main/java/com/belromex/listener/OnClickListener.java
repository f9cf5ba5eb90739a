/*
 * Click callback taking an item index first, then the clicked view.
 */
package com.belromex.listener;

import android.view.View;

public interface OnClickListener {

    public void onClick(int item, View widget);

}
