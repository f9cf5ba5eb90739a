/*
 * A ScrollView that reports its new vertical offset to one optional listener each time it scrolls.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener its scroll position as it scrolls. */
public class CustomTopTapScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public CustomTopTapScrollView(Context context) {
        super(context);
    }

    public CustomTopTapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any earlier listener, and null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new top scroll offset in pixels; the horizontal and old offsets are not
            // passed on.
            onScrollListener.onScroll(t);
        }
    }
}
