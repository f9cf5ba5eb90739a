/*
 * Fills a grid of entry cells, each an inflated item_home_sort layout. Its ivSort image and tvSort
 * text come from imageIds and titles at the same position. The titles array sets the cell count
 * and is also what getItem returns.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;

/**
 * The home page's entry grid: an icon over a title per cell, from two parallel arrays.
 */
public class HomeSortAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] titles;
    /**
     * Indexed with the same position as titles, so it needs at least titles.length entries.
     */
    private final int[] imageIds;

    public HomeSortAdapter(Context context, String[] titles, int[] imageIds) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is given; parent supplies the layout params, but
            // the grid attaches the view itself.
            convertView = inflater.inflate(R.layout.item_home_sort, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.ivSort)).setImageResource(imageIds[position]);
        ((TextView) convertView.findViewById(R.id.tvSort)).setText(titles[position]);
        return convertView;
    }
}
