/*
 * Binds red-packet coupon rows through the KJAdapter base class, which calls convert once per
 * visible row. Each row shows the face value formatted by StringUtils.doubleTrans1, a "满X元使用"
 * spend condition, and the validity period as two yyyy.MM.dd dates joined by a hyphen. The context
 * is taken from the list view passed to the constructor.
 */
package com.belromex.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.LuckyMoneyInfo;
import com.belromex.tools.TimeUtils;

import java.util.Collection;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 红包优惠券
 */
public class HomeRbItemAdapter extends KJAdapter<LuckyMoneyInfo> {
    private Context context;

    public HomeRbItemAdapter(AbsListView view, Collection mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        context = view.getContext();
    }

    @Override
    public void convert(AdapterHolder helper, LuckyMoneyInfo item, boolean isScrolling, int position) {
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_condition = helper.getView(R.id.tv_condition);
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_price.setText(StringUtils.doubleTrans1(item.denomination));
        // useCondition is inserted as is. For example, 50 shows "满50元使用".
        tv_condition.setText("满" + item.useCondition + "元使用");
        tv_time.setText(TimeUtils.transferLongToDate("yyyy.MM.dd", item.efficientDate) + "-" + TimeUtils.transferLongToDate("yyyy.MM.dd", item.efficientEndDate));

    }
}
