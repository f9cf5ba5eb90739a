package com.belromex.widget.inLifeIndictor;

/** A tab title of a CommonNavigator (a View). */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
