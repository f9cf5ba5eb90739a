package com.belromex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The goods inside a promotion plan card: a 1px line's gap between them. */
public class AllExtendIItemItemDecoration extends RecyclerView.ItemDecoration {

    public AllExtendIItemItemDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = 1;
        }
    }
}
