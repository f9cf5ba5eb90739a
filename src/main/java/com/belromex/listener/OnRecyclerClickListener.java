/*
 * Declares a single no-argument callback, onRecyclerClick, for a click notification.
 */
package com.belromex.listener;

/**
 * RecyclerView的点击事件监听器
 */
public interface OnRecyclerClickListener {
    void onRecyclerClick();
}
