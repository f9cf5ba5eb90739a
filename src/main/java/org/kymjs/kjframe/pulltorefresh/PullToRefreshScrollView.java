/*
 * Pull to refresh around a ScrollView: readiness comes from the scroll position, and children
 * given in XML are moved into the scroll view after inflation.
 */
package org.kymjs.kjframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    /** The scroll view's content is given as this view's XML child. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moveChildrenInto(this, getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isScrolledToEnd(getRefreshableView());
    }

    static boolean isScrolledToEnd(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        // No child counts as at the end; scrollY 400 with height 600 over a child 1000 high
        // reaches the end.
        return child == null || scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
    }

    /** Moves the XML children of the wrapper (after its own three) into the scroll view. */
    static void moveChildrenInto(PullToRefreshBase<?> wrapper, ScrollView scrollView) {
        // Indexes 0 to 2 are the header, refreshable view and footer added in the constructor, so
        // removing index 3 repeatedly moves every XML child in order; a ScrollView accepts a
        // single direct child.
        while (wrapper.getChildCount() > 3) {
            View child = wrapper.getChildAt(3);
            wrapper.removeViewAt(3);
            scrollView.addView(child);
        }
    }
}
