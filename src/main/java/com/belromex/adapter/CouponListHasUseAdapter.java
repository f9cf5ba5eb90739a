/*
 * Binds a list of CouponsListInfo entries to RecyclerView rows. Each row shows the denomination,
 * the creator nickname, a spend condition, a validity period and a status label chosen from
 * useTime. Click handling goes through an optional OnItemClickLitener interface nested in the
 * class.
 */
package com.belromex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.CouponsListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CouponListHasUseAdapter extends RecyclerView.Adapter<CouponListHasUseAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CouponsListInfo> mData;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be set before rows are bound, since onBindViewHolder attaches click handlers only when
     * a listener is present.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CouponListHasUseAdapter(Context context, ArrayList<CouponsListInfo> mData){
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.mData=mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder( inflater.inflate(
                R.layout.item_coupon_has_use, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if(mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects where the row sits now
                    // rather than where it was when bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });
        }
        holder.tv_price.setText(mData.get(position).denomination);
        holder.tv_brand_name.setText(mData.get(position).creatorNickName);
        // The literal text "null" marks a coupon with no minimum spend and shows the no-threshold
        // label; otherwise the amount is put inside the "spend ¥X to use" text.
        if(mData.get(position).conditionFullAmount.equals("null")){
            holder. tv_rule.setText("无门槛");
        }else{
            holder. tv_rule.setText("满¥"+mData.get(position).conditionFullAmount+"可用");
        }
        // Shows the start as yyyy.MM.dd and the end as yyyy.MM.dd HH:mm, both read as epoch
        // milliseconds in the device's default time zone.
        holder.tv_time.setText(getDate2(Long.valueOf(mData.get(position).startTime))+"-"+getDate(Long.valueOf(mData.get(position).endTime)));
        // A useTime of the text "null" means the coupon was never used, so it is labeled as
        // expired; any other value labels it as used.
        if(mData.get(position).useTime.equals("null")){
            holder. tv_user.setText("失效");
        }else{
            holder. tv_user.setText("已使用");
        }
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_brand_name;
        TextView tv_price;
        TextView tv_rule;
        TextView tv_time;
        TextView tv_user;
        CheckBox checkBox;
        public MyViewHolder(View view)
        {
            super(view);
            checkBox=(CheckBox)view.findViewById(R.id.checkbox);
            tv_price=(TextView)view.findViewById(R.id.tv_price);
            tv_brand_name=(TextView)view.findViewById(R.id.tv_brand_name);
            tv_rule=(TextView)view.findViewById(R.id.tv_rule);
            tv_time=(TextView)view.findViewById(R.id.tv_time);
            tv_user=(TextView)view.findViewById(R.id.tv_user);
        }
    }

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }
    /**
     * SimpleDateFormat.format takes the Long as milliseconds since the epoch; a new formatter is
     * made per call, so nothing is shared between rows.
     */
    private String getDate2(Long date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        String time = formatter.format(date);
        return time;
    }
    private String getDate(Long time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return formatter.format(time);
    }
}
