package com.belromex.widget.inLifeIndictor;

import android.content.Context;

/**
 * Makes the titles of a CommonNavigator, one a page, and its indicator (none when null).
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** A view that implements IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
