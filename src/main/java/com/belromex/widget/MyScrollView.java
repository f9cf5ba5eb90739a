/*
 * Passes each scroll change on to one optional listener after ScrollView has handled it. The
 * listener gets only the vertical position and the previous vertical position; the horizontal ones
 * are dropped.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each scroll position (e.g. to fade a title bar in).
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void scrollChanged(ScrollView scrollView, int y, int oldY);
    }

    private OnScrollChangeListener listener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Called first so that ScrollView's own handling runs before the listener sees the
        // position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.scrollChanged(this, t, oldt);
        }
    }
}
