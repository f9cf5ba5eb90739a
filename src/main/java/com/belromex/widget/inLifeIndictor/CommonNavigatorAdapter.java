package com.belromex.widget.inLifeIndictor;

import android.content.Context;

/** The tabs of a CommonNavigator: how many, each title, and the indicator (null for none). */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
