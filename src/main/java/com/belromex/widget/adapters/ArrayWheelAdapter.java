/*
 * Feeds a WheelView the name field of each region, in list order. It keeps the list it is given
 * and reads the size and entries on each call, so later changes show on the wheel's next draw.
 */
package com.belromex.widget.adapters;

import android.content.Context;

import com.belromex.data.RegionVO;

import java.util.List;

/** Regions by name. */
public class ArrayWheelAdapter<T extends RegionVO> extends AbstractWheelTextAdapter {

    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return items.get(index).name;
    }
}
