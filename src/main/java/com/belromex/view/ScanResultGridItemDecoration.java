package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.tools.GridSpaceItemDecoration;

/**
 * Gaps of a two-column grid: space between the columns and at the outer edges, and rowSpace
 * above every row.
 */
public class ScanResultGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int rowSpace;

    public ScanResultGridItemDecoration(int space, int rowSpace) {
        this.space = space;
        this.rowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = GridSpaceItemDecoration.positionOf(parent, view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // every column gets the same width: edges `space`, between columns `space`
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = rowSpace;
    }
}
