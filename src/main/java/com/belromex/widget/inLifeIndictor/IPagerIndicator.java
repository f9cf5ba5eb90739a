package com.belromex.widget.inLifeIndictor;

import android.view.View;

/**
 * The mark of a CommonNavigator under its selected title; told the title it now marks.
 */
public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
