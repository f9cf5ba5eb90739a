/*
 * Binds a list of promotion entries into RecyclerView rows, each showing a banner image, a
 * discount label, a name and a remaining-time label. onRresh replaces the whole list and redraws
 * every row. onBindViewHolder reads the entry at the bound position, loads its image at screen
 * width by half of it through the shared image loader, and steps the remaining time down from days
 * to hours to minutes. The type given to the constructor picks the wording for the last minute and
 * whether the time label shows at all. A click listener set before binding receives the row's
 * current layout position.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.belromex.R;
import com.belromex.bean.NgPromotionSpecialListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;

public class YPHAdapter extends RecyclerView.Adapter<YPHAdapter.MyViewHolder> {

    private Context context;
    /**
     * This is the very list object the caller passed or onRresh supplied, not a copy; getItemCount
     * reads its size, so it must never be null.
     */
    private ArrayList<NgPromotionSpecialListInfo> list;
    private LayoutInflater inflater;
    private OnItemClickLitener mOnItemClickLitener;
    private DisplayImageOptions mOptions = null;
    /**
     * onBindViewHolder only handles 1 and 2; any other value leaves the last-minute text and the
     * time label's visibility as the recycled view had them.
     */
    private int type;

    public YPHAdapter(Context context, ArrayList<NgPromotionSpecialListInfo> list, int
            type) {
        this.context = context;
        this.list = list;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Looks up the four views once per inflated row so binding does no further searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_discount;
        ImageView iv_brand;
        TextView tv_brandName;
        TextView bottomright;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_discount = (TextView) itemView.findViewById(R.id.discount_tv);
            iv_brand = (ImageView) itemView.findViewById(R.id.ivItem);
            tv_brandName = (TextView) itemView.findViewById(R.id.brand_title_tv);
            bottomright = (TextView) itemView.findViewById(R.id.bottomright);
        }
    }

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    @Override
    public YPHAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; there are no view types.
        MyViewHolder myViewHolder = new MyViewHolder(inflater.inflate(R.layout.item_my_single_item, parent, false));
        return myViewHolder;
    }

    /**
     * A null argument becomes an empty list, so getItemCount and onBindViewHolder never see null;
     * a full redraw follows because nothing tracks which entries changed.
     */
    public void onRresh(ArrayList<NgPromotionSpecialListInfo> ngList) {
        if (ngList == null) {
            list = new ArrayList<NgPromotionSpecialListInfo>();
        } else {
            list = ngList;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final YPHAdapter.MyViewHolder holder, final int position) {

        // The handler reads getLayoutPosition at click time rather than capturing position, so it
        // reports where the row sits now. With no listener nothing is set, and a handler from an
        // earlier bind of a recycled view stays in place.
        if (mOnItemClickLitener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // Images at least as wide as the screen are scaled down to screen width with their
                // aspect kept, e.g. 1440×720 on a 1080 px screen becomes 1080×540; narrower or
                // zero-width images pass through unchanged.
                int targetWidth = DensityUtils.getScreenW(context);
                if (source.getWidth() == 0 || source.getWidth() < targetWidth) {
                    return source;
                }
                //如果图片宽度大于等于屏幕宽度，则按屏幕宽度等比缩放
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    // The source is recycled only when a new bitmap was made, so the bitmap
                    // returned is never one that was recycled.
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            }

            @Override
            public String key() {
                // The key is the same fixed text for every instance.
                return "transformation" + " desiredWidth";
            }
        };
        int sw = DensityUtils.getScreenW(context);

        // The image is requested at screen width by half of it, e.g. 1080 px gives 1080×540. When
        // imageKeyApp is null no load is made and the view is cleared.
        if (list.get(position).imageKeyApp !=null) {
            ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(list.get(position).imageKeyApp, sw, sw / 2), holder.iv_brand, mOptions);
        } else {
            // Cancelling stops a load still pending from the row this recycled view showed before
            // from landing in it later.
            ToolImage.getImageLoader().cancelDisplayTask(holder.iv_brand);
            holder.iv_brand.setImageDrawable(null);
        }
        // The discount value is joined to the suffix exactly as stored, with no formatting.
        holder.tv_discount.setText(list.get(position).discount + "折起");
        holder.tv_brandName.setText(list.get(position).name);

        //倒计时
        long cha = list.get(position).endTime - System.currentTimeMillis();
       Log.e("yhh",""+list.get(position).endTime);
        // Integer division truncates, e.g. 90,000,000 ms (25 h) gives 1 day, while 23 h gives 0
        // days and falls through to hours = 23.
        long day = cha / (1000 * 60 * 60 * 24);
        if (day > 0) {     //大于1天
            holder.bottomright.setText("剩" + day + "天");
        } else {
            long hour = cha / (1000 * 60 * 60);
            if (hour > 0) {  // 大于1小时
                holder.bottomright.setText("剩" + hour + "小时");
            } else {
                // Under one minute, or already past, every quotient is 0 or negative, so only the
                // type-specific texts below remain.
                long min = cha / (1000 * 60);
                if (min > 0){ //大于1分钟
                    holder.bottomright.setText("剩" + min + "分钟");
                }else {
                    // With no time left, type 1 says the event has ended and type 2 says it has
                    // started; both show the same text while some seconds remain.
                    if (type == 1){

                        if (cha > 0){
                            holder.bottomright.setText("少于1分钟");
                        }else{
                            holder.bottomright.setText("活动已结束");
                        }

                    }else if (type == 2){

                        if (cha > 0){
                            holder.bottomright.setText("少于1分钟");
                        }else{
                            holder.bottomright.setText("活动已经开始");
                        }
                    }

                }
            }

        }
        //type==1 显示倒计时, type==2 隐藏倒计时
        if (type == 1) {
            holder.bottomright.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            holder.bottomright.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
