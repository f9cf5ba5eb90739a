package org.kymjs.kjframe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of a ListView or GridView whose rows all use one layout. Subclasses fill a row in
 * convert(..). The adapter listens to the list's scrolling: isScrolling is passed to convert, and
 * the rows are bound again once the list stops.
 */
public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    protected Collection<T> mDatas;
    protected final int mItemLayoutId;
    protected Context mCxt;
    protected LayoutInflater mInflater;
    protected boolean isScrolling;

    public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.mCxt = view.getContext();
        this.mInflater = LayoutInflater.from(mCxt);
        view.setOnScrollListener(this);
    }

    public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {}

    /** Shows this data instead. */
    public void refresh(Collection<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        List<T> list = mDatas instanceof List ? (List<T>) mDatas : new ArrayList<>(mDatas);
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mItemLayoutId, parent, false);
        }
        convert(AdapterHolder.get(convertView, position), getItem(position), isScrolling, position);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
        if (!isScrolling) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
