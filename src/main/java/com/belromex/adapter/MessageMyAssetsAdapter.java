/*
 * Lists stored asset messages, red packets and coupons, and lets the user open or delete them.
 * onBindViewHolder styles each row by subtype: 42 gets the coupon background, icon and price view,
 * while 41 and any other value get the red-packet look. A tap opens CouponListActivity for subtype
 * 42, otherwise SecondActivity with type 7. A long press asks for confirmation, then deletes the
 * message by id through DBExecutor and removes it from mDatas; if the list is then empty, it fires
 * DeleteAllCB. refresh replaces the list, using an empty one for null.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CouponListActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.data.MessageAsset;
import com.belromex.tools.TimeUtils;
import com.belromex.widget.CustomDialogView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的资产 红包
 */
public class MessageMyAssetsAdapter extends RecyclerView.Adapter<MessageMyAssetsAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference: deletions remove entries from this same list object, so the list the
     * caller passed in shrinks as well.
     */
    private List<MessageAsset> mDatas;
    private LayoutInflater inflater;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public MessageMyAssetsAdapter(Context context, List<MessageAsset> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_message_my_assets, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MessageAsset item=mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only subtype 42 leads elsewhere; 41 and every other value open SecondActivity
                // with the same type 7 extra.
                if (item.subtype == 41)
                {//我的红包
                    Intent i = new Intent(context, SecondActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 7);
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
                else if (item.subtype==42)
                {//优惠券
                    Intent intent = new Intent(context, CouponListActivity.class);
                    context.startActivity(intent);
                }else{
                    Intent i = new Intent(context, SecondActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 7);
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the message's database id and the adapter position captured when this row
                // was bound.
                showNoticeDialogCustom(item.id,position);
                // Returning true consumes the long press, so releasing the finger does not
                // trigger the click listener above.
                return true;
            }
        });
        holder.tv_time.setText(TimeUtils.getDate(Long.valueOf(item.publishDate)));
        // Both price views get the same text, and the subtype branch below decides which one is
        // visible.
        holder.tv_price.setText("¥ "+StringUtils.formatPrice(item.price));
        holder.tv_coupon_price.setText("¥ "+StringUtils.formatPrice(item.price));
        holder.tv_redBag_title.setText(item.title);
        holder.tv_dsc.setText(item.descr);
        holder.tv_sell_time.setText(item.name);
        // Every branch sets the background, the icon and both price visibilities, so a recycled
        // row never keeps the styling of the item it showed before.
        if (item.subtype == 41)
        {//我的红包
            holder.lly_bg.setBackgroundResource(R.drawable.shape_message_redbag_bg_t);
            holder.iv_message_icon.setImageResource(R.mipmap.message_redbage_icon);
            holder.tv_coupon_price.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
        }
        else if (item.subtype==42)
        {//优惠券
            holder.lly_bg.setBackgroundResource(R.drawable.shape_message_coupon_bg_b);
            holder.iv_message_icon.setImageResource(R.mipmap.message_coupon_icon);
            holder.tv_coupon_price.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.GONE);
        }else{
            holder.iv_message_icon.setImageResource(R.mipmap.message_redbage_icon);
            holder.lly_bg.setBackgroundResource(R.drawable.shape_message_redbag_bg_t);
            holder.tv_coupon_price.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_price;
        TextView tv_redBag_title;
        TextView tv_sell_time;
        TextView tv_coupon_price;
        LinearLayout lly_bg;
        TextView tv_dsc;
        ImageView iv_message_icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_redBag_title = (TextView) itemView.findViewById(R.id.tv_redBag_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_sell_time = (TextView) itemView.findViewById(R.id.tv_sell_time);
            tv_dsc = (TextView) itemView.findViewById(R.id.tv_dsc);
            lly_bg= (LinearLayout) itemView.findViewById(R.id.lly_bg);
            iv_message_icon= (ImageView) itemView.findViewById(R.id.iv_message_icon);
            tv_coupon_price= (TextView) itemView.findViewById(R.id.tv_coupon_price);
        }
    }
    public  interface  OnItemClickLitener{
        public void onItemClick(View view, int pos) ;
    }
    /**
     * RecyclerView 的点击监听。
     */
    private OnItemClickLitener mOnItemClickLitener;

    private void showNoticeDialogCustom(final long id, final int position) {
        CustomDialogView customDialogView = new CustomDialogView(context);
        customDialogView.setTitle("删除消息");
        customDialogView.setMessgae("确定删除此条消息吗?");
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                //删除数据
           boolean  d =DBExecutor.getInstance(context).deleteById(MessageAsset.class, id);
            if (d){
                // The position is the one captured at bind time; notifyDataSetChanged then rebinds
                // every row, so the remaining rows pick up their new positions and click handlers.
                mDatas.remove(position);
                notifyDataSetChanged();
                if (mDatas.size() == 0 && deleteAllCB != null){//当删除一条消息，没有其他消息时。回调隐藏删除全部按钮
                    deleteAllCB.result();
                }
            }
            }
            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.show(false);
    }

    /**
     * 更新数据
     * @param list
     */
    public void refresh(List<MessageAsset> list) {
        // Null becomes an empty list, so getItemCount and the delete path never dereference null.
        if (list==null){
        this.mDatas = new ArrayList<>();
        }else{
            this.mDatas = list;
        }
      notifyDataSetChanged();
    }

    public void setDeleteAllCB(DeleteAllCB deleteAllCB) {
        this.deleteAllCB = deleteAllCB;
    }

    /**
     * Optional; when null, emptying the list by deletion triggers nothing.
     */
    private DeleteAllCB deleteAllCB;

    /**
     * Called with no arguments once a confirmed deletion leaves no messages, so the owner can
     * update its own controls.
     */
    public interface DeleteAllCB{
        void result();
    }
}
