/*
 * Row holder that finds its views by id once and then reads them from a cache. Its setters return
 * the holder, so calls can be chained.
 */
package com.belromex.adapter.baseadapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stays null in the cache, so it is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides the type, and a wrong one fails with
        // ClassCastException where the result is assigned.
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets the paint flags of the given TextViews, e.g. a strike-through.
     */
    public ViewHolder setFlags(int flags, int... viewIds) {
        for (int viewId : viewIds) {
            TextView tv = getView(viewId);
            // setFlags replaces all paint flags instead of adding one, so any flags the text
            // already had are cleared unless they are included.
            tv.getPaint().setFlags(flags);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
