/*
 * Binds product review entries to RecyclerView rows: reviewer name passed through nameMosaic,
 * review time, SKU description, text, reviewer head image and, when present, the merchant reply.
 * Attached pictures fill a nested horizontal RecyclerView whose ProductEvaluateImageAdapter is
 * rebuilt on each bind and ignores taps. The data list is held by reference and replaced whole
 * through refresh.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.data.ProductEvaluatItem;
import com.belromex.listener.OnClickListener;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.TimeUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class ProductEvaluateAdapter extends RecyclerView.Adapter<ProductEvaluateAdapter.MyViewHolder> {
    private ArrayList<ProductEvaluatItem> mDatas = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list by reference with no null check; only refresh substitutes an empty
     * list for null.
     */
    public ProductEvaluateAdapter(ArrayList<ProductEvaluatItem>mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_evaluate, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ProductEvaluatItem item = mDatas.get(position);
        // A non-empty picture list shows the strip. Otherwise the strip is hidden so recycled rows
        // lose earlier pictures.
        if (item.pictures != null
                && item.pictures.size() != 0) {
            holder.rc_image.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ProductEvaluateImageAdapter adapter = new ProductEvaluateImageAdapter(item.pictures, context, new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                }
            });
            adapter.notifyDataSetChanged();

            holder.rc_image.setLayoutManager(linearLayoutManager);
            holder.rc_image.setAdapter(adapter);
        } else {
            holder.rc_image.setVisibility(View.GONE);
        }

        holder.tv_name.setText(StringUtils.nameMosaic(item.nickName));
        holder.tv_time.setText(TimeUtils.transferLongToDate("yyyy.MM.dd HH:mm", Long.valueOf(item.createdAt)));
        holder.tv_color_size.setText(item.skuDesc);
        holder.tv_content.setText(item.content);

        // The head image source has three cases. A value containing "http" is used as-is. Any
        // other non-empty value is treated as a key, prefixed with the image host and passed to
        // saleImageUrl with a 26dp square size. An empty or null value becomes the literal "http",
        // so Picasso receives a non-empty path instead of rejecting an empty one, and
        // head_empty_bg covers the failed load.
        String headUrl = item.headImg;
        if (!TextUtils.isEmpty(headUrl)) {
            // contains matches anywhere in the string, so https addresses also pass through
            // unchanged.
            if (!headUrl.contains("http")) {
                headUrl = ALiYunUtils.saleImageUrl("http://img.shop.example/" + item.headImg, DensityUtils.dip2px(context, 26), DensityUtils.dip2px(context, 26));
            }
        } else {
            headUrl = "http";
        }
        Picasso.with(context)
                .load(headUrl)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.head_empty_bg)
                .error(R.mipmap.head_empty_bg)
                .into(holder.iv_image);

        // Shown only with a reply object whose content is non-empty, prefixed by a fixed label. It
        // is hidden otherwise so recycled rows lose stale replies.
        if (item.reply != null
                && !TextUtils.isEmpty(item.reply.content)) {
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("商家回复：" + item.reply.content);
        } else {
            holder.tv_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Null becomes an empty list, so getItemCount returns 0. A non-null list is kept by reference,
     * and then all rows redraw.
     */
    public void refresh(ArrayList<ProductEvaluatItem> mDatas) {
        if (mDatas == null) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = mDatas;
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        RecyclerView rc_image;
        TextView tv_reply;
        TextView tv_color_size;

        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            rc_image = (RecyclerView) view.findViewById(R.id.rc_image);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            tv_color_size = (TextView) view.findViewById(R.id.tv_color_size);
        }
    }
}
