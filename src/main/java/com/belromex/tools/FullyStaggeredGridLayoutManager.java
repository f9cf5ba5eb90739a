package com.belromex.tools;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** A StaggeredGridLayoutManager whose list takes the height of all its rows (inside a scroll view). */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
