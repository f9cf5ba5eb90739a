package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that takes a touch from its children only when it is moved more up or down than sideways. */
public class ScrollViewExtend extends ScrollView {

    private float downX;
    private float downY;

    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
