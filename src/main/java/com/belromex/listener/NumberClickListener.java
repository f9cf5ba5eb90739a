/*
 * Reports a click that carries a number along with the view.
 */
package com.belromex.listener;

import android.view.View;

public interface NumberClickListener {

    public void onNumberClick(View view, int number);
}
