/*
 * Abstract source of child views for a FlowLayout: subclasses supply the count, views and items.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.View;

import com.belromex.widget.FlowLayout;

public abstract class FlowLayoutAdapter {

    private FlowLayout flowLayout;

    public void setFlowLayout(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public abstract int getItemCount();

    public abstract View createView(Context context, FlowLayout flowLayout, int position);

    public abstract Object getItem(int position);

    /**
     * setFlowLayout must be called before this, since flowLayout starts null; the layout then
     * measures and places its children again.
     */
    public void notifyChange() {
        flowLayout.requestLayout();
    }



}
