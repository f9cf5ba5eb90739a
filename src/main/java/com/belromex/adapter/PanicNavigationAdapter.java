/*
 * Drives a horizontal strip of schedule slots: each row shows a slot's start time as HH:mm and a
 * status label picked by its index, and the row at currentPosition is highlighted. Clicks record
 * the tapped position and forward it to the item listener, while OnScrollChangCallBack hears each
 * position as it is bound. Each row is sized to a fifth of the screen width. The data list is the
 * one passed in, later rewritten by onRresh.
 */
package com.belromex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.YsgScheduleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.kymjs.kjframe.utils.DensityUtils;

public class PanicNavigationAdapter extends RecyclerView.Adapter<PanicNavigationAdapter.MyViewHolder> {
    private ArrayList<YsgScheduleInfo> mNavigations = new ArrayList<>();
    private OnItemClickLitener listener;
    private OnScrollChangCallBack callBack;
    private int currentPosition = 0;
    private Context context;

    /**
     * Keeps the caller's list by reference, so onRresh's clear and addAll later rewrite that same
     * list object.
     */
    public PanicNavigationAdapter(ArrayList<YsgScheduleInfo> mDatas, Context context) {
        mNavigations = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_panic_navigation, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        long now =new Date().getTime();
        YsgScheduleInfo item = mNavigations.get(position);
        // Runs on every bind, including rebinds after a notify, so the callback sees whichever
        // positions the RecyclerView lays out, in the order it binds them.
        if (callBack != null) {
            callBack.showPosition(position);
        }
        // startTime is treated as epoch milliseconds. SimpleDateFormat uses the device's default
        // time zone, so 01:00 UTC shows as 09:00 on a UTC+8 device.
        Date date=new Date(item.startTime);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        holder.tv_time.setText(formatter.format(date));
        // Both branches set the background and text colors because holders are recycled. This
        // leaves exactly one highlighted position after a full rebind.
        if (position == currentPosition) {
            holder.lly_panic_item.setBackgroundResource(R.color.colorD42a03);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_panic_type.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.lly_panic_item.setBackgroundResource(R.color.panic_navigation_bg);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_999));
            holder.tv_panic_type.setTextColor(context.getResources().getColor(R.color.text_999));
        }
        switch (item.index) {
            case 1:
                holder.tv_panic_type.setText("已开抢");
                break;
            case 2:
                holder.tv_panic_type.setText("抢购中");
                break;
            case 3:
                holder.tv_panic_type.setText("即将开始");
                break;
        }
        // position is the bind-time value captured by the closure. currentPosition changes only
        // when a listener is set. Nothing here rebinds rows, so the highlight moves only after the
        // listener or the caller triggers a notify.
        holder.lly_panic_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    currentPosition = position;
                    listener.onItemClick(view, position);
                }
            }
        });
        initTextW(holder.lly_panic_item);
    }


    @Override
    public int getItemCount() {
        return mNavigations.size();
    }

    /**
     * 初始化item宽度
     */
    private void initTextW(LinearLayout lly) {
        // Width is a fifth of the screen width in pixels; for example, 1080 / 5 = 216, so five
        // slots fill one screen. Integer division drops any remainder.
        ViewGroup.LayoutParams pra = lly.getLayoutParams();
        pra.width = DensityUtils.getScreenW(context) / 5;
        lly.setLayoutParams(pra);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_panic_type;
        LinearLayout lly_panic_item;
        public MyViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_panic_type = (TextView) view.findViewById(R.id.tv_panic_type);
            lly_panic_item = (LinearLayout) view.findViewById(R.id.lly_panic_item);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangCallBack {
        void showPosition(int position);
    }

    public void setOnScrollChangCallBack(OnScrollChangCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Does not notify, so call refresh or notify afterwards for the new highlight to appear.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Non-null input other than the adapter's own list is copied into the existing list by clear
     * then addAll; null swaps in a new empty list.
     */
    public void onRresh(ArrayList<YsgScheduleInfo> mNavigations) {
        if (mNavigations == null) {
            this.mNavigations = new ArrayList<>();
        } else if (this.mNavigations != mNavigations) {
            this.mNavigations.clear();
            this.mNavigations.addAll(mNavigations);
        }
        notifyDataSetChanged();
    }
}
