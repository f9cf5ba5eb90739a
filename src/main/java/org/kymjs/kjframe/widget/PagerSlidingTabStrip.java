/*
 * Builds a horizontally scrolling row of TextView tabs, one per page of a ViewPager, titled by the
 * adapter's page titles, and draws a sliding indicator and dividers under and between them.
 * setViewPager registers one pager listener that records the scroll position for onDraw, restyles
 * and centres the tab on selection, and passes every event on to the listeners added through
 * addOnPageChangeListener. notifyDataSetChanged reads the pager, so it only works after
 * setViewPager. Style setters store their value, then either redraw (indicator and divider) or
 * restyle every tab through updateTabStyles (text); setShouldExpand rebuilds the tabs.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per page of a ViewPager (its page titles), an indicator line under the current tab
 * that follows the paging, and dividers between tabs. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds only the TextViews made by notifyDataSetChanged, in adapter order, so child index
     * equals page position; onPageSelected, updateTabStyles and onDraw all rely on that.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read at event time, so a listener added before or after setViewPager is called alike, in the
     * order added.
     */
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();
    private ViewPager pager;
    /**
     * Page at the left edge of the current scroll and the fraction, 0 to 1, of the way to the next
     * page; onDraw blends the indicator between the two tabs.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The tab styled as selected; during a swipe it can differ from currentPosition.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    /**
     * Pixels; the constructor sets it to 3dp.
     */
    private int indicatorHeight;
    private int indicatorPaddingLeft;
    private int indicatorPaddingRight;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private boolean selectedBold;
    /**
     * Pixels, applied with COMPLEX_UNIT_PX.
     */
    private int textSize;
    private int tabPadding;
    private boolean textAllCaps = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so weighted tabs in shouldExpand
        // mode fill the strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator and dividers would not
        // be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives a 6 px indicator and 24 px tab padding; the int cast truncates
        // fractions.
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (12 * density);
        // 14sp is converted with the display's font scaling; at density 2 and font scale 1 it is
        // 28 px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call adds another listener to the pager; set the pager's adapter first, as the rebuild
     * at the end reads it and makes no tabs for a null adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
                for (ViewPager.OnPageChangeListener listener : pageListeners) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection restyles the tabs before the strip scrolls, so the newly selected tab
                // is coloured as it moves into view.
                selectedPosition = position;
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                // Null when the pager selects a page for which no tab was built.
                if (tab != null) {
                    // Centres the tab: with a 400 px strip and a 100 px tab at left 500, this
                    // scrolls to 500 - 150 = 350, putting the tab at 150..250 on screen.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                for (ViewPager.OnPageChangeListener listener : pageListeners) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener listener : pageListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Told of the pager's paging, as a listener of the pager would be. */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Clearing first keeps a rebuild from adding the tabs a second time.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Final copy for the click listener; tapping calls setCurrentItem, whose
            // onPageSelected then restyles and centres.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; otherwise each tab is as wide
            // as its text plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Syncs both positions to the pager's current page, so after a rebuild the indicator and
        // selected style match what the pager shows.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
    }

    /**
     * Applies the current style fields to every tab; expanded tabs get no side padding since their
     * width comes from the weight.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTypeface(null, selected && selectedBold ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAllCaps(textAllCaps);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Math.min keeps the index within the built tabs when the recorded position lies past the
        // last one.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Worked example: current tab at 0..100, next at 100..250, offset 0.4 gives left 0 + 0.4 *
        // 100 = 40 and right 100 + 0.4 * 150 = 160.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        // The indicator sits on the bottom edge, inset by the two paddings from the blended tab
        // edges.
        canvas.drawRect(left + indicatorPaddingLeft, height - indicatorHeight,
                right - indicatorPaddingRight, height, paint);
        paint.setColor(dividerColor);
        // Dividers cover the middle half of the height: at 48 px they run from 12 to 36, 1 px wide
        // at each tab's right edge, none after the last tab.
        int dividerInset = height / 4;
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerInset, tab.getRight() + 1, height - dividerInset, paint);
        }
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /** Tabs share the width equally instead of taking their text's width. */
    public void setShouldExpand(boolean shouldExpand) {
        // Layout params are fixed when the tabs are built, so the change only shows after a
        // rebuild; without a pager it applies at setViewPager.
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public int getIndicatorPaddingLeft() {
        return indicatorPaddingLeft;
    }

    /** The indicator is this much narrower than its tab on the left. */
    public void setIndicatorPaddingLeft(int indicatorPaddingLeft) {
        this.indicatorPaddingLeft = indicatorPaddingLeft;
        invalidate();
    }

    public int getIndicatorPaddingRight() {
        return indicatorPaddingRight;
    }

    public void setIndicatorPaddingRight(int indicatorPaddingRight) {
        this.indicatorPaddingRight = indicatorPaddingRight;
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    /** Colour of the tabs that are not selected. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /**
     * The one-argument form always turns bold off.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        setSelectedTextColor(selectedTextColor, false);
    }

    /** Colour of the selected tab, bold when bold. */
    public void setSelectedTextColor(int selectedTextColor, boolean bold) {
        this.selectedTextColor = selectedTextColor;
        this.selectedBold = bold;
        updateTabStyles();
    }

    /** Marks the tab at position as the selected one (its text colour). */
    public void setSelectedPosition(int position) {
        // Only restyles; it neither moves the pager nor the indicator, and the pager's next
        // selection overrides it.
        selectedPosition = position;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }

    /** Left and right padding of each tab when the tabs don't expand. */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
