/*
 * Keeps a list of strings that backs its text adapter. The adapter reads the list directly, so
 * anything appended with addData shows after the redraw, with no new adapter. The current wheel
 * position indexes the same list.
 */
package com.belromex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belromex.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/** A wheel of the texts added to it. */
public class MyWheelView extends WheelView {

    private final List<String> data = new ArrayList<>();

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewAdapter(new AbstractWheelTextAdapter(context) {
            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return data.get(index);
            }
        });
    }

    public void addData(String item) {
        data.add(item);
        // Only redraws; the appended text becomes the last row.
        invalidate();
    }

    /** The text in the middle. */
    public Object getCenterItem() {
        // The wheel's current position indexes the list directly, and the element returned is
        // always one of the added Strings.
        return data.get(getCurrentItem());
    }

    public void setCenterItem(int index) {
        setCurrentItem(index);
    }
}
