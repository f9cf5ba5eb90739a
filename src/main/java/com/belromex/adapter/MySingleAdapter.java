package com.belromex.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belromex.R;

import java.util.List;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * @description 商品图
 */

public class MySingleAdapter extends KJAdapter {

    private List<String> list;
    private Context context;
    private OnMyItemClick onMyItemClick;
    private int tag = 1;
    /**
     * Images are picked from this fixed table by position, and the list's strings are never read.
     * A list longer than eight items wraps around and starts the table again from row nine.
     */
    private int[] sorts_imageid = new int[]{R.mipmap.nanzhuang1, R.mipmap.nanzhuang1, R.mipmap.nanzhuang2, R.mipmap.nanzhuang2, R.mipmap.nanzhuang1, R.mipmap.nanzhuang2, R.mipmap.nanzhuang1, R.mipmap.nanzhuang2};

    public MySingleAdapter(AbsListView view, List<String> list, int itemLayoutId) {
        super(view, list, itemLayoutId);
        this.list =list;
        this.context = view.getContext();
    }

    public void setOnMyItemClick(OnMyItemClick onMyItemClick) {
        this.onMyItemClick = onMyItemClick;
    }

    public OnMyItemClick getOnMyItemClick() {
        return onMyItemClick;
    }

    @Override
    public void convert(AdapterHolder helper, Object item, boolean isScrolling, final int position) {
        ImageView imageview = helper.getView(R.id.ivItem);
       imageview.setImageResource(sorts_imageid[position % sorts_imageid.length]);
    }
    public interface OnMyItemClick {
        void onUpdateClick(int checkPosition, int changePosition);
    }

}
