package com.belromex.widget.inLifeIndictor;

/**
 * A title of a CommonNavigator: told when its page becomes the selected one and when it stops being it.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
