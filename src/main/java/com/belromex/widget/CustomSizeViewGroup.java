/*
 * Places children in rows from left to right and starts a new row when the next child would pass
 * the right padding. measure and layout follow the same wrapping rule. When setShowRaw sets a row
 * limit, measuring stops at the first child that would open a row past the limit, so the height
 * counts only the shown rows. Layout gives every child past the limit an empty rectangle at the
 * origin.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping into rows; setShowRaw(n) shows only the first n rows (0: all).
 */
public class CustomSizeViewGroup extends ViewGroup {

    /**
     * 0 or less means no row limit.
     */
    private int showRaw;

    public CustomSizeViewGroup(Context context) {
        super(context);
    }

    public CustomSizeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowRaw(int showRaw) {
        this.showRaw = showRaw;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A new row starts only if the current row already holds something, so a child wider
            // than the row still goes at the row's start.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                // Example: width 300 with no padding, children 120px wide, and a limit of 1. The
                // first two children fill 240px. The third would need 360px, so the loop breaks,
                // and later children are not measured in this pass.
                if (showRaw > 0 && rows == showRaw) {
                    break;
                }
                rows++;
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the sum of the completed rows plus the last row's tallest child, plus top
        // and bottom padding, resolved against the parent's spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                rows++;
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // Rows only grow along the loop, so once the limit is passed, every later child is
            // collapsed too.
            if (showRaw > 0 && rows > showRaw) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
