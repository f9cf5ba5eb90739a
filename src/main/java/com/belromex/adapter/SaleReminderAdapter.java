/*
 * Lists promotion reminder messages in a RecyclerView, each row showing an image, name, title,
 * content and formatted publish time. A tap opens SecondActivity for the message's item id. A long
 * press asks for confirmation, deletes the message row from the local database through DBExecutor,
 * then drops it from the list. When that deletion empties the list, the optional DeleteAllCB is
 * told. refresh swaps in a new list and uses an empty one for null.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.MessageSell;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.TimeUtils;
import com.belromex.widget.CustomDialogView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;
import org.kymjs.kjframe.tools.FastClickUtils;

/**
 * <p>Title: SaleReminderAdapter</p>
 * <p/>
 * 促销提醒 列表 adapter
 */
public class SaleReminderAdapter extends RecyclerView.Adapter<SaleReminderAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so deleting a message also removes it from the list the
     * caller passed in.
     */
    private List<MessageSell> mDatas;
    private Context context;
    /**
     * May stay null, in which case nothing is told when the list empties.
     */
    private DeleteAllCB deleteAllCB;

    /**
     * 清空消息回调
     */
    public interface DeleteAllCB {
        /**
         * Called once a confirmed delete leaves no messages in the list.
         */
        void result();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item;
        TextView tv_item;
        TextView tv_time;
        TextView tv_title;
        TextView tv_sell_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sell_time = (TextView) itemView.findViewById(R.id.tv_sell_time);
        }
    }

    public SaleReminderAdapter(Context context, List<MessageSell> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        mDatas = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_sale_reminder, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MessageSell item = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that FastClickUtils reports as a fast repeat does nothing, so quick double
                // taps start the screen only once.
                if (!FastClickUtils.isFastDoubleClick()) {
                    // The numeric item id becomes a string through concatenation and travels with
                    // type 10 in the extras.
                    String mProductId = mDatas.get(position).itemId + "";
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    bundle.putString("productId", mProductId);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(context, SecondActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The database id picks the stored row to delete, while the adapter position picks
                // the list entry to remove.
                showNoticeDialogCustom(item.id, position);
                // Returning true consumes the long press, so lifting the finger does not also
                // run the click listener.
                return true;
            }
        });

        // RGB_565 decoding uses two bytes per pixel instead of four, halving bitmap memory; the
        // placeholder shows while loading and again if the load fails.
        Picasso.with(context)
                .load(ALiYunUtils.saleImageUrl("http://img.shop.example/" + item.img, 200, 200))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(holder.iv_item);

        holder.tv_time.setText(TimeUtils.getDate(Long.valueOf(item.publishDate)));
        holder.tv_item.setText(item.name);
        holder.tv_title.setText(item.title);
        holder.tv_sell_time.setText(item.content);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void showNoticeDialogCustom(final long id, final int position) {
        final CustomDialogView customDialogView = new CustomDialogView(context);
        customDialogView.setTitle("删除消息");
        customDialogView.setMessgae("确定删除此条消息吗?");
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                // The list changes only when the database delete reports success, so the screen
                // never drops a message that is still stored.
                boolean d1 = DBExecutor.getInstance(context).deleteById(MessageSell.class, id);
                if (d1) {
                    mDatas.remove(position);
                    // A full rebind, rather than a single-item removal notice, re-creates the
                    // click listeners so rows after the removed one capture their new positions;
                    // for example, deleting position 2 makes the old position 3 bind as 2.
                    notifyDataSetChanged();
                    if (mDatas.size() == 0 && deleteAllCB != null)
                        deleteAllCB.result();
                }

            }

            @Override
            public void cancel(View view) {

            }
        });
        customDialogView.show(false);
    }

    public void refresh(List<MessageSell> list) {
        // A null list is replaced by an empty one so getItemCount keeps returning a size instead
        // of failing.
        if (list == null)
            mDatas = new ArrayList<>();
        else
            this.mDatas = list;
        notifyDataSetChanged();
    }

    public void setDeleteAllCB(DeleteAllCB deleteAllCB) {
        this.deleteAllCB = deleteAllCB;
    }
}
