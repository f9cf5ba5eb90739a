package com.belromex.widget.adapters;

import android.content.Context;

/** The items of a WheelView, as text. */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /** What the wheel shows for the item; its text unless a subclass adds to it. */
    public CharSequence getItemDisplayText(int index) {
        return getItemText(index);
    }
}
