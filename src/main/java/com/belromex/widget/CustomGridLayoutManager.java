package com.belromex.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid inside a scroll view: it does not scroll by itself. */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
