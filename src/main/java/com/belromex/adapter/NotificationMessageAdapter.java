/*
 * Shows stored system messages as RecyclerView rows with title, summary and publish time. A tap
 * starts SystemNoticeActivity with the message id as a string and its title. A long press opens a
 * confirmation dialog whose OK deletes the record by id through DBExecutor and, only if that
 * delete succeeds, removes it from the list and rebinds. When the last item is removed, the
 * optional DeleteAllCB is notified, and refresh swaps in a new list, treating null as empty.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SystemNoticeActivity;
import com.belromex.data.MessageSystem;
import com.belromex.tools.TimeUtils;
import com.belromex.widget.CustomDialogView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.db.DBExecutor;

public class NotificationMessageAdapter extends RecyclerView.Adapter<NotificationMessageAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MessageSystem> mDatas;

    private DeleteAllCB deleteAllCB;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * The list is kept as passed, not copied, so deletions here also remove entries from the
     * caller's list.
     */
    public NotificationMessageAdapter(Context context, List<MessageSystem> mDatas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_notification_message, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item and position are captured in the listeners at bind time. Every delete calls
        // notifyDataSetChanged, which rebinds all rows so those captured positions are refreshed.
        final MessageSystem item = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SystemNoticeActivity.class);
                // Concatenating with an empty string makes the id extra a String rather than a
                // long, so the receiver has to read it as a string.
                intent.putExtra("id", "" + item.id);
                intent.putExtra("title", item.title);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showNoticeDialogCustom(item.id, position);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        holder.tv_message_desc.setText(item.summary);
        holder.tv_message_title.setText(item.title);
        holder.tv_time.setText(TimeUtils.getDate(Long.valueOf(item.publishDate)));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_message_desc;
        TextView tv_time;
        TextView tv_message_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_message_desc = (TextView) itemView.findViewById(R.id.tv_message_desc);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_message_title = (TextView) itemView.findViewById(R.id.tv_message_title);
        }
    }

    private void showNoticeDialogCustom(final long id, final int position) {
        CustomDialogView customDialogView = new CustomDialogView(context);
        customDialogView.setTitle("删除消息");
        customDialogView.setMessgae("确定删除此条消息吗?");
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // The list changes only when the database reports a successful delete, which keeps
                // the rows in step with the stored records.
                boolean d = DBExecutor.getInstance(context).deleteById(MessageSystem.class, id);
                if (d) {
                    mDatas.remove(position);
                    notifyDataSetChanged();
                    // Fires only on the delete that empties the list, and only if a callback was
                    // registered.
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

    public void refresh(List<MessageSystem> list) {
        // A null argument is replaced by an empty list, so getItemCount does not dereference null
        // after a refresh.
        if (list == null) mDatas = new ArrayList<>();
        else mDatas = list;
        notifyDataSetChanged();
    }

    public interface DeleteAllCB {
        void result();
    }

    public void setDeleteAllCB(DeleteAllCB deleteAllCB) {
        this.deleteAllCB = deleteAllCB;
    }
}
