package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A 10dp gap below every row but the last (group-buying goods lists). */
public class CollageGoodItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        if (parent.getChildAdapterPosition(view) < last) {
            outRect.bottom = (int) (10 * view.getResources().getDisplayMetrics().density);
        }
    }
}
