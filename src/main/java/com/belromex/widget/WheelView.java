/*
 * Draws an adapter's texts as rows around a middle row that holds currentItem, and measures its
 * height as visibleItems rows. A vertical drag shifts the rows by scrollOffset. Each time the
 * offset passes half a row, setCurrentItem moves one step; it wraps or clamps the index and
 * notifies listeners only on a real change. Releasing the touch returns the rows to rest. When
 * cyclic, rows continue past the ends by wrapping their indices; otherwise rows outside the
 * adapter stay blank.
 */
package com.belromex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belromex.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the items of its adapter in a column, the current one in the middle. Dragging
 * turns it item by item; each change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Rows are 2.4 times the 16sp text size: at a density scale of 3, 48px text gives rows of
     * 115.2px.
     */
    private final float itemHeight;
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private int selectedTextColor = Color.parseColor("#333333");
    private int unSelectedTextColor = Color.parseColor("#999999");
    private boolean bold;
    private float lastY;
    /**
     * How far, in pixels, the rows are dragged from rest; onTouchEvent keeps it within half a row
     * and resets it to 0 on release.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.4f;
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Goes back to the first item without telling the listeners.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current and tells the changing listeners. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, true);
    }

    /** Makes the item (wrapped round when cyclic) current; with notify, tells the listeners. */
    protected void setCurrentItem(int index, boolean notify) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // With count 10, index -1 becomes 9 when cyclic and 0 otherwise; index 12 becomes 2 when
        // cyclic and 9 otherwise.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        // If the item does not change, there is no redraw and no notification.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        if (notify) {
            // Iterates over a copy so that a listener may add listeners while it is being
            // notified.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /** How many items show at once (odd, the current one in the middle). */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on this count, so the view needs a new layout pass, not only
        // a redraw.
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** Whether the first item follows the last when turning. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void setTextColors(int selected, int unSelected) {
        selectedTextColor = selected;
        unSelectedTextColor = unSelected;
        invalidate();
    }

    protected void setSelectedTextColor(int color) {
        setTextColors(color, unSelectedTextColor);
    }

    protected void setUnSelectedTextColor(int color) {
        setTextColors(selectedTextColor, color);
    }

    /** Whether the current item shows in bold. */
    protected void setBoldSelected(boolean bold) {
        this.bold = bold;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 115.2px ask for 576px, limited by what the parent allows.
        int height = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Draws one extra row beyond each visible edge, 7 rows for 5, so a row sliding in during a
        // drag is already drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemDisplayText(index);
            boolean selected = i == 0;
            paint.setColor(selected ? selectedTextColor : unSelectedTextColor);
            paint.setTypeface(selected && bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float baseline = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as scroll views from taking over a drag that starts on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down more than half a row shows the previous item: with 100px rows, an
                // offset of 60 becomes -40 and currentItem drops by one. The loops handle fast
                // moves that cross several rows.
                while (scrollOffset > itemHeight / 2) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling or settling; the rows return straight to rest at the current
                // item.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
