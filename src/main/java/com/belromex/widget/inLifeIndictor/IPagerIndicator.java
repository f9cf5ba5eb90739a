package com.belromex.widget.inLifeIndictor;

import android.view.View;

import java.util.List;

/** What marks the current tab of a CommonNavigator (a View laid over its titles). */
public interface IPagerIndicator {
    /** The titles, left to right; the page shown and how far it is dragged towards the next. */
    void onPageScrolled(List<View> titleViews, int position, float positionOffset);
}
