/*
 * Lists conversations with a name, how long ago the last talk was, and an avatar, and reports taps
 * to an optional listener. The adapter holds the caller's list itself rather than a copy, and
 * refresh swaps in a new list and redraws all rows. The listener has to be set before rows are
 * bound, because onBindViewHolder only attaches a click handler while one is registered. The
 * divider under each row is hidden on the last row only.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.bean.TalkListData;
import com.belromex.tools.DateTimeUtils;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TalkListAdapter extends RecyclerView.Adapter<TalkListAdapter.MyViewHolder> {

    private ArrayList<TalkListData> mData;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The list is kept by reference, so it must not be null, and the caller's edits to it show up
     * after the next notify.
     */
    public TalkListAdapter(Context context, ArrayList<TalkListData> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = list;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void refresh(ArrayList<TalkListData> list) {
        mData = list;
        notifyDataSetChanged();
    }

    // 把毫秒时间格式化为 yyyy.MM.dd
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // Uses the device's default time zone and locale, so 0 gives 1970.01.01 only in a zone at
        // or ahead of UTC; a null argument throws when it is unboxed for the Date constructor.
        String dateTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(millisecond);
        dateTime = sdf.format(date);
        return dateTime;
    }


    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(TalkListData data);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Rows bound while no listener is set get no click handler, while a handler attached
        // earlier to a recycled holder stays in place.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(mData.get(position));
                }
            });
        }

        holder.name.setText(mData.get(position).getName());
        holder.time.setText(DateTimeUtils.timeAgo(mData.get(position).getLastTalkTime()));
        // The avatar URL is used as given, with the placeholder shown while it loads and corners
        // rounded by 8dp.
        ImageUtil.loader(mData.get(position).getFace())
                .imageView(holder.pic)
                .imageRadius(DensityUtil.getInstance().dip2px(8))
                .placeholder(R.mipmap.pic_zhanwei)
                .into(context);

        // Recycled holders may already have the divider hidden, so both branches are needed to
        // reset it for each row.
        if (position == mData.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(inflater.inflate(R.layout.item_talk_list, parent, false));
        return myViewHolder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initialisers run right after super(itemView) returns, so itemView is already set
         * when the views are looked up.
         */
        ImageView pic = itemView.findViewById(R.id.ivPic);
        TextView name = itemView.findViewById(R.id.tvName);
        TextView time = itemView.findViewById(R.id.tvTime);
        TextView msg = itemView.findViewById(R.id.tvMsg);
        View line = itemView.findViewById(R.id.line);
        LinearLayout itemBg = itemView.findViewById(R.id.llItemBg);

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
