package com.belromex.widget.swipeBack;

import org.kymjs.kjframe.widget.SwipeBackLayout;

/**
 * Implemented by activities that host a SwipeBackLayout and finish by swiping.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public abstract void scrollToFinishActivity();

}
