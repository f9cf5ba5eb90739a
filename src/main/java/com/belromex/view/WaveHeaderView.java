package com.belromex.view;

import android.content.Context;

/** Refresh header of the test list screen; it looks like the others (CircleHeaderView). */
public class WaveHeaderView extends CircleHeaderView {

    public WaveHeaderView(Context context) {
        super(context);
    }
}
