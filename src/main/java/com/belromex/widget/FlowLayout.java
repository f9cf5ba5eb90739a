package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belromex.adapter.FlowLayoutAdapter;

/**
 * Children laid out left to right, wrapping to a new row when one is full. With an adapter the
 * children are its views, made again at each layout (the adapter's notifyChange asks for one);
 * a tap on one is told to the OnItemClickListener.
 */
public class FlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int keyPos, int itemPos);
    }

    private FlowLayoutAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean rebuild;
    /** Rows shown at most; the children after them are not laid out (0: all). */
    protected int maxRows;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowLayoutAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlowLayout(this);
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void requestLayout() {
        rebuild = true;
        super.requestLayout();
    }

    private void rebuildChildren() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            View child = adapter.createView(getContext(), this, position);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(FlowLayout.this, adapter, position, position);
                    }
                }
            });
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params instanceof MarginLayoutParams ? params
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rebuild && adapter != null) {
            rebuildChildren();
        }
        rebuild = false;
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int width = childWidth(child);
            if (x > 0 && x + width > maxWidth) {
                if (maxRows > 0 && rows == maxRows) {
                    break;
                }
                rows++;
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += width;
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 1;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = childWidth(child);
            if (x > 0 && x + width > maxWidth) {
                hidden |= maxRows > 0 && rows == maxRows;
                rows++;
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            if (hidden) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + x + params.leftMargin;
            int top = y + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += width;
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
    }

    private static int childWidth(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    private static int childHeight(View child) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
