/*
 * Binds point-history records to RecyclerView rows: item name (prefixed with a count when several
 * items are involved), signed point change, memo, date and an item image loaded with Picasso. For
 * records of type "3" and "-4", the queued image load is cancelled and the image and both texts
 * are replaced with fixed resources. An optional click listener receives the holder's current
 * layout position, and the first row hides its divider line.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.PointListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PointesAdapter extends RecyclerView.Adapter<PointesAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<PointListInfo> mData;
    private Context context;
    private  OnItemClickLitener mOnItemClickLitener;
    /**
     *点击item位置监听
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PointesAdapter(Context context, ArrayList<PointListInfo> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_points, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The listener is attached only if it was set before binding, so setting it later affects
        // only rows bound afterwards. getLayoutPosition is read at click time, so the reported
        // index follows the row's current place rather than its bind-time position.
        if(mOnItemClickLitener!=null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }
        // A count above 1 prefixes the name with the count and a fixed label; for example, itemNum
        // 3 gives "3" plus the label plus itemName. A count of 0 or 1 shows the name alone.
        if(mData.get(position).itemNum>1){
            holder.tv_point_item_name.setText(mData.get(position).itemNum+"件商品:"+mData.get(position).itemName);
        }else{
            holder.tv_point_item_name.setText(mData.get(position).itemName);
        }
        // Positive changes get an explicit plus, so 15 shows "+15". Negatives keep their own minus
        // (-3 shows "-3"), and zero shows "0".
        if (mData.get(position).num >0) {
            holder.tv_point_item_point.setText("+" + mData.get(position).num);
        } else {
            holder.tv_point_item_point.setText("" + mData.get(position).num);
        }

        holder.tv_point_item_memo.setText(mData.get(position).memo);
        holder.tv_point_item_time.setText(getDateTimeFromMillisecond(mData.get(position).createdAt));
        // The image is requested before the type checks. For the two special types below, the
        // request is cancelled so a late Picasso result cannot overwrite the fixed resource image.
        Picasso.with(context).load("http://img.shop.example/" +mData.get(position).itemImageKey)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(holder.iv_brand);
        // type is compared by calling equals on the field, so it must be non-null. The two checks
        // cannot both match, since one value cannot equal both strings.
        if(mData.get(position).type.equals("3")){
            //签到
            Picasso.with(context).cancelRequest(holder.iv_brand);
            holder.iv_brand.setImageResource(R.mipmap.point_1);
            holder.tv_point_item_name.setText("签到奖励");
            holder.tv_point_item_memo.setText("签到奖励");
        }
        if(mData.get(position).type.equals("-4")){
            //过期
            Picasso.with(context).cancelRequest(holder.iv_brand);
            holder.iv_brand.setImageResource(R.mipmap.point_2);
            holder.tv_point_item_name.setText("过期失效");
            holder.tv_point_item_memo.setText("过期失效");
        }
        //初始化分割线
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);

        }
    }
    /**
     * 毫秒数生成时间
     * @param millisecond
     * @return
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // Formats epoch milliseconds as yyyy.MM.dd in the default time zone. The Long argument is
        // unboxed for new Date, so null throws NullPointerException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        Date date = new Date(millisecond);

        String dateStr = simpleDateFormat.format(date);

        return dateStr;
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the given list by reference, with no null check, and redraws every row.
     */
    public void refresh(ArrayList<PointListInfo> datas) {
        mData = datas;
        this.notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_brand;
        TextView tv_point_item_name;
        TextView tv_point_item_point;
        TextView tv_point_item_memo;
        TextView tv_point_item_time;
        View line;

        public MyViewHolder(View view) {
            super(view);

            iv_brand = (ImageView) itemView.findViewById(R.id.iv_point_item);
            tv_point_item_name = (TextView) itemView.findViewById(R.id.tv_point_item_name);
            tv_point_item_point = (TextView) itemView.findViewById(R.id.tv_point_item_point);
            tv_point_item_memo = (TextView) itemView.findViewById(R.id.tv_point_item_memo);
            tv_point_item_time = (TextView) itemView.findViewById(R.id.tv_point_item_time);
            line = (View) itemView.findViewById(R.id.line);

        }
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
