/*
 * Adapts a single-layout list onto the multi-type adapter by registering one delegate that matches
 * every item. Subclasses supply only convert2 to fill each row.
 */
package com.belromex.adapter.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.belromex.adapter.baseadapter.base.ItemViewDelegate;
import com.belromex.adapter.baseadapter.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected Context context;
    protected int layoutId;
    protected List<T> data;
    protected LayoutInflater inflater;

    public CommonAdapter(final Context context, final int layoutId, List<T> data) {
        super(context, data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
        // The delegate accepts every item, so every row inflates layoutId and is filled by
        // convert2.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                convert2(holder, item, position);
            }
        });
    }

    /**
     * Called once per bind with the row's holder, item and position.
     */
    protected abstract void convert2(final ViewHolder holder, final T item, final int position);
}
