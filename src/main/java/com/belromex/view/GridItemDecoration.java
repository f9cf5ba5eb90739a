package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Goods grid gaps: the horizontal space split beside each item, the vertical one below it. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public GridItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal / 2, 0, horizontal / 2, vertical);
    }
}
