/*
 * Builds its child views from a FlowLayoutAdapter and places them left to right, starting a new
 * row when the next view would not fit the width inside the padding. onMeasure throws the old
 * children away, makes new ones from the adapter, measures them and records each view's row in
 * rows. onLayout then places the views, repeating the same wrapping rule. Taps on a view report
 * that row and the view's adapter position.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.adapter.FlowLayoutAdapter;

/**
 * Lays the adapter's views out left to right, wrapping to a new row when one is full. The views
 * are made again on every layout, so FlowLayoutAdapter.notifyChange redraws them from the data.
 */
public class FlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        /** keyPos is the row of the tapped view, itemPos its adapter position. */
        void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int keyPos, int itemPos);
    }

    private FlowLayoutAdapter adapter;
    private OnItemClickListener listener;
    /**
     * The row of each child, rebuilt by every onMeasure; the click listener reads it when tapped,
     * so it reports the row from the latest measure.
     */
    private int[] rows = new int[0];

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowLayoutAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlowLayout(this);
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The views are rebuilt on each measure pass, and the InLayout calls add and remove them
        // without asking for another layout.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View child = adapter.createView(getContext(), this, i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(FlowLayout.this, adapter, rows[position], position);
                    }
                }
            });
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        rows = new int[count];
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, row = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A view wraps only when its row already holds one (x > 0), so a view wider than the
            // row starts its own row and no row is left empty. Example: width 100 and views 40,
            // 50, 30 give rows [0, 0, 1], since 90 + 30 exceeds 100.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
                row++;
            }
            rows[i] = row;
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the rows above plus the last row's height and the padding; with no views
        // it is the padding alone.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's wrapping on the measured widths, so each view lands in the row
        // recorded in rows; the two loops must keep the same rule.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
