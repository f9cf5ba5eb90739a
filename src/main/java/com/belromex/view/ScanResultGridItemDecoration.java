package com.belromex.view;

/** The scanned goods grid: a grid's gaps. */
public class ScanResultGridItemDecoration extends GridItemDecoration {

    public ScanResultGridItemDecoration(int horizontal, int vertical) {
        super(horizontal, vertical);
    }
}
