/*
 * Splits spacing across the cells of a fixed column count, so each column loses roughly the same
 * width. With includeEdge, the outer edges and the gaps between columns are each spacing wide, the
 * first row gets spacing above and every row gets spacing below. Without it, only the gaps between
 * cells get spacing.
 */
package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.tools.GridSpaceItemDecoration;

/**
 * Equal gaps in a grid of spanCount columns: spacing between cells, and around the grid too when
 * includeEdge is set.
 */
public class NewSortDec extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public NewSortDec(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = GridSpaceItemDecoration.positionOf(parent, view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 2 columns and spacing 20, column 0 gets left 20 and right 10, and column 1 gets
            // left 10 and right 20. The edges are 20 and the middle gap is 10 plus 10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
