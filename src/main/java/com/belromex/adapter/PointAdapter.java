/*
 * Fills the amount cell of a list row for each PointInfo through KJAdapter's convert. Type 1
 * entries show a plus sign in red, and any other type shows a minus sign in grey. For example,
 * type 1 with price 20 shows "+20", and type 2 with price 20 shows "-20".
 */
package com.belromex.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.PointInfo;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class PointAdapter extends KJAdapter<PointInfo> {
    private Context context;
    public PointAdapter(AbsListView view, Collection mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        context = view.getContext();
    }

    @Override
    public void convert(AdapterHolder helper, PointInfo item, boolean isScrolling, int position) {
        TextView tv_num = helper.getView(R.id.tv_num);
        if (item.type == 1) {
            tv_num.setText("+" + item.price);
            tv_num.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
        } else {
            tv_num.setText("-" + item.price);
            tv_num.setTextColor(context.getResources().getColor(R.color.text_999));
        }
    }
}
