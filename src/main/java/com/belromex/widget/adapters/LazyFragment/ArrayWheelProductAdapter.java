/*
 * Feeds a WheelView the name field of each product region in the list it is given, in list order.
 * The bound on T lets a list of any ProductRegion subtype be passed directly.
 */
package com.belromex.widget.adapters.LazyFragment;

import android.content.Context;

import com.belromex.data.ProductRegion;
import com.belromex.widget.adapters.AbstractWheelTextAdapter;

import java.util.List;

/** The sale regions of a product, by name. */
public class ArrayWheelProductAdapter<T extends ProductRegion> extends AbstractWheelTextAdapter {

    private final List<T> items;

    public ArrayWheelProductAdapter(Context context, List<T> items) {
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
