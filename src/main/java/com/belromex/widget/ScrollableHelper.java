package com.belromex.widget;

import android.view.View;

/** Knows the scrolling view of the current page of a ScrollableLayout. */
public class ScrollableHelper {

    /** A page whose content scrolls (its list or scroll view). */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentScrollableContainer = container;
    }

    /** Whether the current page's content shows its top (true without a page). */
    public boolean isTop() {
        View view = currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
