/*
 * Shows a coupon picker in a ListView. Every row but the last shows one coupon's amount, spend
 * threshold, validity range and a checkbox. The last row uses its own layout with only a checkbox
 * and a clickable strip; its comment marks it as the "don't use a coupon" choice. Tapping a
 * checkbox or a row first writes the new state into that item's isChecked and then calls
 * OnCouponListener.onClick with the row position. The adapter works directly on the caller's list,
 * so those isChecked writes land in the caller's objects.
 */
package com.belromex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.CouponsListInfo;
import com.belromex.tools.TimeUtils;

import java.util.ArrayList;

/**
 * 我的优惠券
 */
public class CouponsListAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every inflate in getView.
     */
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CouponsListInfo> couponsList;
    private OnCouponListener onCouponListener;


    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public CouponsListAdapter(Context context,
                              ArrayList<CouponsListInfo> couponsList,
                              OnCouponListener onCouponListener) {
        this.context = context;
        this.couponsList = couponsList;
        this.onCouponListener = onCouponListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return couponsList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position gets TYPE_2 and all others get TYPE_1. With 3 items, positions 0 and 1
        // are TYPE_1 and position 2 is TYPE_2. On an empty list getCount is 0, so this is never
        // asked.
        if (position != couponsList.size() - 1) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants so the ListView keeps a separate recycle pool per
        // type. That is what makes the getTag casts below receive the holder class they expect.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;
        // A fresh row is inflated and its holder attached with setTag; a recycled row of the same
        // type reuses the holder stored on it.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_coupons_order, null);
                    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_price);
                    viewHolder.tv_denomination = (TextView) convertView.findViewById(R.id.tv_condition);
                    viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    viewHolder.cbx_item = (CheckBox) convertView.findViewById(R.id.cbx_item);
                    viewHolder.ll_coupon = (RelativeLayout) convertView.findViewById(R.id.ll_coupon);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_2:
                    viewHolder2 = new ViewHolder2();
                    convertView = inflater.inflate(R.layout.item_un_user_coupons, null);
                    viewHolder2.cbx_item = (CheckBox) convertView.findViewById(R.id.cbx_item);
                    viewHolder2.ll_un_use = (LinearLayout) convertView.findViewById(R.id.ll_un_use);
                    viewHolder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_1:
                // Each row reads its item by position, so the list must not shrink between
                // getCount and this bind.
                viewHolder.tv_denomination.setText(couponsList.get(position).name);
                viewHolder.tv_name.setText("¥" + couponsList.get(position).denomination);
                // A threshold counts only when it is non-empty and is neither the text "null" nor
                // "0". For example, "100" shows "满100可用", while "", "null" and "0" all show
                // "无门槛使用".
                if (!TextUtils.isEmpty(couponsList.get(position).conditionFullAmount) && !couponsList.get(position).conditionFullAmount.equals("null") && !couponsList.get(position).conditionFullAmount.equals("0"))
                    viewHolder.tv_denomination.setText("满" + couponsList.get(position).conditionFullAmount + "可用");
                else viewHolder.tv_denomination.setText("无门槛使用");

                // Both ends use the same date-time pattern and are joined with " ~ ".
                String start = TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", couponsList.get(position).startTime);
                String end = TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", couponsList.get(position).endTime);
                viewHolder.tv_time.setText(start + " ~ " + end);
                // A normal row starts checked only when couponId equals id and id is positive, so
                // an id of 0 or less always starts unchecked.
                if (couponsList.get(position).couponId == couponsList.get(position).id && couponsList.get(position).id > 0L) {
                    viewHolder.cbx_item.setChecked(true);
                } else {
                    viewHolder.cbx_item.setChecked(false);
                }
                // Listeners are set again on every bind so that a recycled view captures the
                // position it currently shows. A CheckBox has already toggled itself before
                // onClick runs, so the new state is read straight from the view.
                viewHolder.cbx_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponsList.get(position).isChecked = ((CheckBox) v).isChecked();
                        onCouponListener.onClick(position);
                    }
                });
                // viewHolder is reassigned above, so the anonymous listener needs this final copy
                // to reach the holder.
                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.ll_coupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the surrounding layout does not toggle the box, so it is flipped
                        // by hand before the state is stored and the listener is called.
                        if (finalViewHolder.cbx_item.isChecked()) finalViewHolder.cbx_item.setChecked(false);
                        else finalViewHolder.cbx_item.setChecked(true);
                        couponsList.get(position).isChecked = finalViewHolder.cbx_item.isChecked();
                        onCouponListener.onClick(position);
                    }
                });
                break;
            case TYPE_2:
                // Unlike normal rows, this row also counts as checked when id is 0 and couponId is
                // 0 too, because the test here is id >= 0.
                if (couponsList.get(position).couponId == couponsList.get(position).id && couponsList.get(position).id >= 0L) {
                    viewHolder2.cbx_item.setChecked(true);
                } else {
                    viewHolder2.cbx_item.setChecked(false);
                }
                final ViewHolder2 finalViewHolder1 = viewHolder2;
                // Both the strip and the checkbox lead to the same result: the item's isChecked is
                // updated, then the listener is told the position.
                viewHolder2.ll_un_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 优惠券 不使用
                        if (finalViewHolder1.cbx_item.isChecked()) finalViewHolder1.cbx_item.setChecked(false);
                        else finalViewHolder1.cbx_item.setChecked(true);
                        couponsList.get(position).isChecked = finalViewHolder1.cbx_item.isChecked();
                        onCouponListener.onClick(position);
                    }
                });
                viewHolder2.cbx_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponsList.get(position).isChecked = ((CheckBox) v).isChecked();
                        onCouponListener.onClick(position);
                    }
                });
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_denomination;
        private TextView tv_name;
        private TextView tv_time;
        private CheckBox cbx_item;
        private LinearLayout ll_un_use;
        private RelativeLayout ll_coupon;
    }

    class ViewHolder2 {
        private CheckBox cbx_item;
        private LinearLayout ll_un_use;
        private TextView tv_name;
    }

    /**
     * Receives only the position. Callers read the new state from that item's isChecked, which is
     * always written before the call.
     */
    public interface OnCouponListener {
        void onClick(int position);
    }

}
