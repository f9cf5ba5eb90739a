/*
 * Adds even gaps between cells of a RecyclerView grid. Left and right insets are chosen so every
 * column gives up the same total width and neighbouring insets add up to the column spacing. Each
 * row after the first gets a top gap. The column is the item position modulo the span count, so
 * this assumes every item spans one column.
 */
package com.belromex.tools;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;
    private final String TAG = "GridSpaceItemDecoration";

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    /** The view's adapter position, or its layout position while it is removed or animated; NO_POSITION if neither. */
    public static int positionOf(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION ? position : parent.getChildLayoutPosition(view);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // Without a position there is no column to compute, so the offsets are left unchanged.
        int position = positionOf(parent, view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;

        // With spanCount 3 and columnSpacing 30, columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0. Each gap between cells is then 30, and each cell loses 20.
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;

        Log.e(TAG,"position:"+position+"    columnIndex: "+column+"    left,right ->"+outRect.left+","+outRect.right);

        // Items in the first row, at positions below spanCount, get no top gap.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }

    }
}
