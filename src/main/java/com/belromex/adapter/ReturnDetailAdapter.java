/*
 * Shows the timeline of a return request, with one RecyclerView row per log entry. Each row has a
 * title, a month-day hour:minute time and the entry's key/value lines. When an entry carries
 * images, the row shows them through a nested RefundItemAdapter in a five-column grid. Tapping an
 * image opens ImagesActivity with screen-sized URLs for all of them and the tapped index. Entries
 * with a type from 1 to 100 are drawn gray; all others are blue with white text.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ImagesActivity;
import com.belromex.bean.RefundContentInfo;
import com.belromex.bean.RefundLogJsonInfo;
import com.belromex.tools.ALiYunUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.kymjs.kjframe.utils.DensityUtils;

public class ReturnDetailAdapter extends RecyclerView.Adapter<ReturnDetailAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<RefundLogJsonInfo> list;
    private LayoutInflater inflater;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_item_title;
        TextView return_item_time;
        LinearLayout ll_item_background;
        View view_item;
        RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            return_item_time = (TextView) itemView.findViewById(R.id.return_item_time);
            ll_item_background = (LinearLayout) itemView.findViewById(R.id.ll_item_background);
            view_item = itemView.findViewById(R.id.view_item);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.refund_recycler);
        }
    }

    public ReturnDetailAdapter(Context context, ArrayList<RefundLogJsonInfo> list) {
        this.context = context;
        this.list = list;
        // A null list becomes empty, so getItemCount returns 0.
        if (this.list == null){
            this.list = new ArrayList<>();
        }
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public ReturnDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReturnDetailAdapter.MyViewHolder holader =
                new ReturnDetailAdapter.MyViewHolder(inflater.inflate(R.layout.activity_return_item,parent,false));
        return holader;
    }

    @Override
    public void onBindViewHolder(ReturnDetailAdapter.MyViewHolder holder, int position) {
        RefundLogJsonInfo refundLogJsonInfo = list.get(position);
        // Builds one "key: value" line per content entry, joined by newlines, with no newline
        // after the last. Image entries add only "key: ", and their comma-separated value goes to
        // temp; if several entries hold images, the last one wins. For example, reason=quality
        // followed by an image entry "a.jpg,b.jpg" gives "reason: quality\nimages: " and temp
        // [a.jpg, b.jpg].
        String data = "";
        String[] temp = null;
        int size = refundLogJsonInfo.refundContentInfos.size();
        for (int i = 0; i < size; i++){
            RefundContentInfo refundContentInfo = refundLogJsonInfo.refundContentInfos.get(i);
            if (refundContentInfo.isImage){

            }

            if (i + 1 == size){
                if (refundContentInfo.isImage){
                    temp = refundContentInfo.value.split(",");
                    data += refundContentInfo.key + ": ";
                }else {
                    data += refundContentInfo.key + ": " + refundContentInfo.value;
                }

            }else {
                if (refundContentInfo.isImage) {
                    temp = refundContentInfo.value.split(",");
                    data += refundContentInfo.key + ": " + "\n";
                }else {
                    data += refundContentInfo.key + ": " + refundContentInfo.value+"\n";
                }
            }

        }
        // A final copy so the click handler can capture the array.
        final String[] images = temp;
        if (temp != null){
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A new nested adapter is created on every bind, so images from a recycled row are
            // replaced.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            holder.recyclerView.setLayoutManager(gridLayoutManager);
            final RefundItemAdapter refundItemAdapter = new RefundItemAdapter(context,temp);
            holder.recyclerView.setAdapter(refundItemAdapter);
            refundItemAdapter.notifyDataSetChanged();
            // Built from the same array as the thumbnails, so the tapped index points to the same
            // image at full-screen size.
            final ArrayList<String> urls = new ArrayList<String>();
            for (int j = 0; j < images.length; j++){
                urls.add(ALiYunUtils.saleImageUrl(
                        "http://img.shop.example/" + images[j],
                        DensityUtils.getScreenW(context),DensityUtils.getScreenH(context)));
            }
            refundItemAdapter.setOnItemClickLitener(new RefundItemAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, ImagesActivity.class);
                    intent.putExtra("urls", urls);
                    intent.putExtra("currentItem", position);
                    context.startActivity(intent);
                }
            });
        }else {
            // Hidden explicitly because a recycled holder may still show the previous entry's
            // images.
            holder.recyclerView.setVisibility(View.GONE);
        }


        holder.tv_item_title.setText(refundLogJsonInfo.title);
        holder.tv_type.setText(data);

        holder.return_item_time.setText(getDateTimeFromMillisecond(refundLogJsonInfo.time));
        // Types 1 to 100 get gray styling; 0, negatives and 101 or more get blue. Both branches
        // set every color so recycled rows don't keep the other style.
        if (refundLogJsonInfo.type > 0 && refundLogJsonInfo.type < 101) {
            holder.ll_item_background.setBackgroundResource(R.drawable.return_item_bg_gray);
            holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.text_999));
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_999));
            holder.view_item.setBackgroundColor(context.getResources().getColor(R.color.stroke));
        } else {
            holder.ll_item_background.setBackgroundResource(R.drawable.return_item_bg_blue);
            holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.white));
            holder.view_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
    /**
     * 由时间戳生成月日时分
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // Uses the default time zone and locale; for example, an epoch value of 0 gives 01-01
        // 00:00 in UTC. The Long is unboxed, so it must not be null.
        SimpleDateFormat simpleDateFormat;
        String dateStr;
        Date date;
        // 格式化时间
        simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // 根据时间戳获取时间
        date = new Date(millisecond);
        // 将得到的时间转换为字符串
        dateStr = simpleDateFormat.format(date);

        return dateStr;

    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
