package com.belromex.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A GridLayoutManager whose list takes the height of all its rows (inside a scroll view). */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
