/*
 * Supplies a wheel picker with text from a list of strings: each index within range returns that
 * entry's text and any other index returns null. The item count is the list size.
 */
package com.belromex.adapter;

import android.content.Context;

import com.belromex.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * wheel 适配器
 */
public class WvChooseSexAdapter<T> extends AbstractWheelTextAdapter {

    private ArrayList<String> items;

    public WvChooseSexAdapter(Context context, ArrayList<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Bounds check: negative or too-large indexes return null rather than throwing.
        if (index >= 0 && index < items.size()) {
            T item = (T) items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            // Non-text items fall back to toString.
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
