/*
 * Shows logistics messages in a RecyclerView. Each row has an image, title, publish time, name
 * and, when there is more than one item, a count. Tapping a row opens SecondActivity with the
 * message's orderNo as "orderId" and type 26. A long press asks for confirmation, then deletes the
 * message from the local database by id. Only if that delete succeeds is the row removed from the
 * list and the adapter notified, and DeleteAllCB is called once the list becomes empty. refresh
 * swaps in a new list and never leaves it null.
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
import com.belromex.data.MessageDelivery;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.TimeUtils;
import com.belromex.widget.CustomDialogView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;

/**
 * 物流通知--
 */
public class LogisticsNoticeAdapter extends
        RecyclerView.Adapter<LogisticsNoticeAdapter.MyViewHolder> {
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    private LayoutInflater inflater;
    private Context context;
    private List<MessageDelivery> mDatas;

    public LogisticsNoticeAdapter(Context context, List<MessageDelivery> mDatas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(
                R.layout.item_logistics_notice,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Declared final so both listeners below can capture it. Each bind replaces the listeners,
        // so a recycled view never keeps an old row's data.
        final MessageDelivery item = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SecondActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", item.orderNo);
                bundle.putInt("type", 26);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });

        // Returning true consumes the long press so the click does not also fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showNoticeDialogCustom(item.id, position);
                return true;
            }
        });
        // The image URL is the fixed host plus item.img, passed through saleImageUrl with a
        // 200×200 size. Picasso shows the same drawable while loading and on failure, and decodes
        // in RGB_565 to halve memory per pixel.
        Picasso.with(context).load(ALiYunUtils.saleImageUrl("http://images.example/" + item.img, 200, 200)).config(
                Bitmap.Config.RGB_565).placeholder(R.mipmap.pic_zhanwei).error(R.mipmap.pic_zhanwei).into(holder.iv_item);
        holder.tv_type.setText(item.title);
        holder.tv_time.setText(TimeUtils.getDate(item.publishDate));
        holder.tv_item.setText(item.name);
        // The count appears only above one: 3 shows "3件", while 0 or 1 hides the view with GONE so
        // it takes no space.
        if (item.itemNo > 1) {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(item.itemNo + "件");
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_item;
        TextView tv_num;
        ImageView iv_item;
        TextView tv_time;


        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * 显示提示框
     */
    private void showNoticeDialogCustom(final long id, final int position) {
        CustomDialogView customDialogView = new CustomDialogView(context);
        customDialogView.setTitle("删除消息");
        customDialogView.setMessgae("确定删除此条消息吗?");
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView
                .setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {

                    @Override
                    public void ok(View v) {
                        // The database delete comes first. The in-memory list changes only when it
                        // reports success, so a failed delete leaves the row on screen.
                        boolean d = DBExecutor.getInstance(context).deleteById(
                                MessageDelivery.class, id);
                        if (d) {
                            mDatas.remove(position);
                            // A full refresh rebinds every row so that each listener captures its
                            // new position after the removal.
                            notifyDataSetChanged();
                            // The callback is optional and fires only when this removal empties
                            // the list.
                            if (mDatas.size() == 0 && deleteAllCB != null) {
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
     * A null argument becomes an empty list so that getItemCount and binding never work on null.
     * Otherwise the caller's list is used directly.
     */
    public void refresh(List<MessageDelivery> list) {
        if (list == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas = list;
        }
        notifyDataSetChanged();
    }

    public interface DeleteAllCB {
        void result();
    }

    /**
     * Set with setDeleteAllCB. It stays null unless a caller registers one, which the delete path
     * checks.
     */
    private DeleteAllCB deleteAllCB;

    public void setDeleteAllCB(DeleteAllCB deleteAllCB) {
        this.deleteAllCB = deleteAllCB;
    }
}
