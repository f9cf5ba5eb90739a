package com.belromex.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The fans-group goods grid: 5dp between columns and below each row. */
public class WelcomeFansGroupItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (5 * view.getResources().getDisplayMetrics().density);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
