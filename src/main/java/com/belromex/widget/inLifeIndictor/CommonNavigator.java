/*
 * Lays out a horizontally scrolling row of titles with an indicator drawn over the same area.
 * setAdapter builds the titles and the indicator, then reselects the last selected page.
 * onPageSelected marks one title selected and the rest deselected, tells the indicator, and
 * scrolls the title towards the centre. The field selected keeps the chosen page across adapter
 * changes.
 */
package com.belromex.widget.inLifeIndictor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrollable row of page titles made by a CommonNavigatorAdapter, with its indicator over them.
 * The selected page's title is marked and scrolled into view.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = new FrameLayout(context);
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titles = new LinearLayout(context);
        // Titles and indicator share this FrameLayout, so the indicator can use a title's own left
        // and right as its coordinates.
        content.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter must not be null, and its titles and indicator must be Views, because both are
     * cast.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        if (indicator != null) {
            content.removeView((View) indicator);
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Clamps the old selection to the new count: selected 5 with 3 titles reselects 2, and
        // with no titles it passes 0, which changes nothing.
        onPageSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    public void onPageSelected(final int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (position < count) {
            final View title = titles.getChildAt(position);
            if (indicator != null) {
                indicator.onPageSelected(title);
            }
            // The title may not be laid out yet, so the scroll and a second indicator update run
            // later on the UI thread, when its position and width are more likely to be set.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the title: with a 400px wide navigator and a 100px title at left
                    // 500, it scrolls to 500 - 150 = 350; a negative target becomes 0.
                    scrollView.smoothScrollTo(Math.max(0, title.getLeft() - (getWidth() - title.getWidth()) / 2), 0);
                    if (indicator != null) {
                        indicator.onPageSelected(title);
                    }
                }
            });
        }
    }
}
