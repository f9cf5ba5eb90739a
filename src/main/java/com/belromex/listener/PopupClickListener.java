/*
 * Callback with no arguments, run when a popup is clicked.
 */
package com.belromex.listener;

public interface PopupClickListener {
	   /**
     * 点击pop
     */
    public void onClick();
}
