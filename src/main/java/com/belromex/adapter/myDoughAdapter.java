/*
 * List adapter built on KJAdapter for a list of strings. The item layout id is handed to the base
 * class, and convert looks up the ImageView with id ivItem in each item's holder.
 */
package com.belromex.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belromex.R;

import java.util.List;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class myDoughAdapter extends KJAdapter {

    private Context context;
    private List<String> mDatas;

    public myDoughAdapter(AbsListView view, List<String> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        // The context is taken from the list view the adapter is attached to.
        context = view.getContext();
        this.mDatas = mDatas;
    }

    @Override
    public void convert(AdapterHolder helper, Object item, boolean isScrolling, int position) {
        ImageView ivItemGouwuIcon = helper.getView(R.id.ivItem);
    }
 }
