package org.kymjs.kjframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The grid takes its look (columns, spacing) from this view's XML attributes. */
    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
