/*
 * Binds a list of CouponsListInfo entries to RecyclerView rows with optional checkboxes, and keeps
 * the select-all checkbox of the owning CouponListActivity in step with them. Selection lives in
 * each entry's isCheck flag. Every checkbox change recounts the whole list to decide whether
 * select-all shows checked. The activity's nowTime also decides which rows get an expiring-soon
 * marker.
 */
package com.belromex.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CouponListActivity;
import com.belromex.data.CouponsListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CouponListNoUseAdapter extends RecyclerView.Adapter<CouponListNoUseAdapter.MyViewHolder> {
    /**
     * Typed as the activity, not a plain Context, because binding calls its getcbAll() and reads
     * its nowTime.
     */
    private CouponListActivity context;
    private LayoutInflater inflater;
    private ArrayList<CouponsListInfo> mData;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CouponListNoUseAdapter(CouponListActivity context, ArrayList<CouponsListInfo> mData){
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        this.mData=mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder( inflater.inflate(
                R.layout.item_coupon_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Click handlers are attached only if a listener was set before binding; the position is
        // read from the layout at click time.
        if(mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,pos);
                }
            });
        }
        // isVisibal controls whether the row's checkbox shows, for example when a selection mode
        // is on.
        if(mData.get(position).isVisibal){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // The new listener replaces the one from the holder's previous item before setChecked runs
        // below. Otherwise re-checking a recycled box would write into the wrong entry.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the box state into this entry, then counts checked entries across the
                // whole list.
                if(isChecked){
                    mData.get(position).isCheck=true;
                }else{
                    mData.get(position).isCheck=false;
                }
                int checkNum=0;
                for(int i=0;i<mData.size();i++){
                    if(mData.get(i).isCheck){
                        checkNum++;
                    }
                }
                // Select-all is checked only when every entry is checked; for example 3 of 3
                // checks it, and unchecking one gives 2 against 3 and clears it.
                if(checkNum==mData.size()){
                    context.getcbAll().setChecked(true);
                }else{
                    context.getcbAll().setChecked(false);
                }
            }
        });
        // Setting the state here fires the listener just installed, which writes the same value
        // back and recounts for select-all.
        if(mData.get(position).isCheck){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        holder.tv_price.setText(mData.get(position).denomination);
        holder.tv_brand_name.setText(mData.get(position).creatorNickName);
        // The literal text "null" marks a coupon with no minimum spend; otherwise the amount is
        // shown inside the spend condition text.
        if(mData.get(position).conditionFullAmount.equals("null")){
            holder. tv_rule.setText("无门槛");
        }else{
            holder. tv_rule.setText("满¥"+mData.get(position).conditionFullAmount+"可用");
        }
        // Start and end are epoch milliseconds formatted in the default time zone, joined by a
        // full-width dash.
        holder.tv_time.setText(getDate1(Long.valueOf(mData.get(position).startTime))+"－"+ getDate(Long.valueOf(mData.get(position).endTime)));
        // Shows the marker when less than 86,400,000 ms (24 hours) remain before endTime. A coupon
        // ending in 5 hours gives 18,000,000, so the marker shows; an end already past gives a
        // negative gap, which also shows it.
        if((mData.get(position).endTime-context.nowTime)<(24*3600*1000)){
            holder.tv_user.setVisibility(View.VISIBLE);
        }else{
            holder. tv_user.setVisibility(View.GONE);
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
    private String getDate1(Long date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        String time = formatter.format(date);
        return time;
    }
    /**
     * A new formatter is made on each call and formats the Long as epoch milliseconds down to the
     * minute.
     */
    private String getDate(Long date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String time = formatter.format(date);
        return time;
    }
}
