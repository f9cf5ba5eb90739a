package com.belromex.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid measured to the full height of its rows (wrap_content inside a scrolling page).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
