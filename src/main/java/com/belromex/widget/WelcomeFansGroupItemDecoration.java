package com.belromex.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The gap under each card of the fans-group list (10dp).
 */
public class WelcomeFansGroupItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = (int) (10 * view.getResources().getDisplayMetrics().density);
    }
}
