package com.belromex.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of a two-column staggered goods grid: interval between the columns, space under each
 * cell.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int interval;
    private final int space;

    public StaggeredDividerItemDecoration(Context context, int interval, int space) {
        this.interval = interval;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                outRect.right = interval;
            } else {
                outRect.left = interval;
            }
        }
        outRect.bottom = space;
    }
}
