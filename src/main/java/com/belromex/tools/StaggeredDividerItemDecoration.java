package com.belromex.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps of a staggered goods grid: spacing split beside each item, and a gap below it. */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int bottom;

    public StaggeredDividerItemDecoration(Context context, int spacing, int bottom) {
        this.spacing = spacing;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing / 2, 0, spacing / 2, bottom);
    }
}
