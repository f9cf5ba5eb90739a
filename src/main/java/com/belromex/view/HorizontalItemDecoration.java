package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap after every item of a horizontal list but the last. */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
