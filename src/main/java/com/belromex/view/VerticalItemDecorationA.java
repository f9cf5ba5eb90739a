/*
 * Adds ySpace pixels of top offset to every item of a RecyclerView laid out by a
 * LinearLayoutManager, but only in vertical orientation. Horizontal lists get no offset, and any
 * other manager fails the cast.
 */
package com.belromex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecorationA extends RecyclerView.ItemDecoration {
    private int ySpace;

    public VerticalItemDecorationA(int ySpace) {
        this.ySpace = ySpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        //线性布局的方向为垂直方向时设置顶部间隔
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.top = ySpace;
        }

    }
}
