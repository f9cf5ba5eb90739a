package org.kymjs.kjframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a list or grid: ready for a pull when its first (or last) item is
 * entirely in view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** The view shown instead of the list while its adapter is empty. */
    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
