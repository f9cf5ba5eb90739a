/*
 * Adds ySpace pixels above every item of a RecyclerView laid out by a StaggeredGridLayoutManager
 * when that manager is vertical. Any other layout manager fails the cast, and a horizontal grid
 * gets no offset.
 */
package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int ySpace;

    public VerticalItemDecoration(int ySpace) {
        this.ySpace = ySpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();

        //布局方向为垂直方向时设置顶部间隔
        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            outRect.top = ySpace;
        }

    }
}
