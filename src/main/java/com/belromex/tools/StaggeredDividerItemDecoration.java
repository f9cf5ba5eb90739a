package com.belromex.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of a staggered goods grid: columnSpace between the columns (none at the outer edges) and
 * rowSpace under every cell; a one-column list gets the row gap only.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int columnSpace;
    private final int rowSpace;

    public StaggeredDividerItemDecoration(Context context, int columnSpace, int rowSpace) {
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = rowSpace;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                && parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (spanCount > 1) {
                outRect.left = column * columnSpace / spanCount;
                outRect.right = columnSpace - (column + 1) * columnSpace / spanCount;
            }
        }
    }
}
