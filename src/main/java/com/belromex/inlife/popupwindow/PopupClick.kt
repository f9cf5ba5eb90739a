/*
 * Click callback that carries the clicked position and its view.
 */
package com.belromex.inlife.popupwindow

import android.view.View

public interface PopupClick{
    public fun onClick(position: Int, v: View)

}
