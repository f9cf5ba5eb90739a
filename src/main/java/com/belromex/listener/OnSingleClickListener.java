/*
 * Click listener that calls the subclass's onSingleClick only when FastClickUtils does not report
 * the tap as a fast double click, so rapid repeats are dropped.
 */
package com.belromex.listener;

import android.view.View;

import org.kymjs.kjframe.tools.FastClickUtils;

/**
 * 设置有间隔的点击事件Listener
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!FastClickUtils.isFastDoubleClick()) {
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
