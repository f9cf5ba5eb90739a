/*
 * Pull to refresh around a CustomTopTapScrollView, reusing the plain scroll variant's child moving
 * and end test.
 */
package org.kymjs.kjframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import org.kymjs.kjframe.widget.CustomTopTapScrollView;

public class PullToRefreshTopTapScrollView extends PullToRefreshBase<CustomTopTapScrollView> {

    public PullToRefreshTopTapScrollView(Context context) {
        super(context);
    }

    public PullToRefreshTopTapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomTopTapScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new CustomTopTapScrollView(context);
    }

    /** The scroll view's content is given as this view's XML child. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come after super.onFinishInflate(), once the XML children are attached.
        PullToRefreshScrollView.moveChildrenInto(this, getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only a scroll offset of exactly 0 lets a pull down begin.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshScrollView.isScrolledToEnd(getRefreshableView());
    }
}
