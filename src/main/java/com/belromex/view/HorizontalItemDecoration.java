package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap before every item of a horizontal list but the first.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int xSpace;

    public HorizontalItemDecoration(int xSpace) {
        this.xSpace = xSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = xSpace;
        }
    }
}
