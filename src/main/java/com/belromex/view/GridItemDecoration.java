/*
 * Spreads a column gap evenly over the cells of a grid and adds a row gap above every row but the
 * first, with no space at the outer edges. The column count comes from a GridLayoutManager, or is
 * 1 for any other layout manager.
 */
package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.tools.GridSpaceItemDecoration;

/**
 * Gaps between the cells of a grid: the horizontal gap between columns, the vertical one between rows.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public GridItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = GridSpaceItemDecoration.positionOf(parent, view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // With 3 columns and a gap of 30, columns 0, 1 and 2 get left/right insets of 0/20, 10/10
        // and 20/0. Each cell loses 20, and each gap between columns totals 30.
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        if (position >= spanCount) {
            outRect.top = verticalSpace;
        }
    }
}
