/*
 * AppBarLayout behavior with an on/off switch: while shouldScroll is false it refuses to start
 * nested scrolls and ignores touch drags, so the app bar stays where it is; while true it defers
 * to the stock behavior.
 */
package com.belromex.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CustomAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private boolean shouldScroll = true;

    /**
     * The (Context, AttributeSet) constructor lets a layout file name this class as the app bar's
     * behavior.
     */
    public CustomAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShouldScroll() {
        return shouldScroll;
    }

    public void setScrollBehavior(boolean shouldScroll) {
        this.shouldScroll = shouldScroll;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The flag is checked only when a nested scroll starts, so turning it off mid-gesture does
        // not stop a scroll already accepted.
        return shouldScroll && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return shouldScroll && super.onTouchEvent(parent, child, ev);
    }
}
