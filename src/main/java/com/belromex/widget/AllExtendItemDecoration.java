package com.belromex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The promotion plan lists: a 10dp gap below each plan card. */
public class AllExtendItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public AllExtendItemDecoration(Context context) {
        space = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
