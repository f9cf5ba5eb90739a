package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above pages (its last child, a pager): dragging up first scrolls the header away, up
 * to the top height (by default the header's height), then the current page's content scrolls;
 * dragging down scrolls the page to its top first, then the header back.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int topHeight = -1;
    private int maxY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** How far the layout scrolls before the pages take over. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
        maxY = topHeight; // no new layout pass: the product detail sets this from every layout pass
    }

    /** Whether a pull-to-refresh may start: the header and the page both at their top. */
    public boolean canPtr() {
        return getScrollY() == 0 && helper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // the header at its full height
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View pager = getChildAt(getChildCount() - 1);
        if (pager != null && height > 0) {
            // The pages fill the whole height once the header has scrolled away.
            pager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int headerHeight = 0;
            for (int i = 0; i < getChildCount() - 1; i++) {
                headerHeight += getChildAt(i).getMeasuredHeight();
            }
            maxY = topHeight >= 0 ? topHeight : headerHeight;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    dragging = dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, Math.round(lastY - ev.getY()));
            lastY = ev.getY();
        } else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }
}
