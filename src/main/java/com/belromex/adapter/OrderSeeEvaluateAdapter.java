/*
 * Binds order review entries to RecyclerView rows, each showing the product image, name, SKU
 * description, review text, star rating and, when present, the merchant reply. Pictures attached
 * to a review fill a nested horizontal RecyclerView whose ProductEvaluateImageAdapter is created
 * fresh on every bind. Tapping the product image opens SecondActivity for that item. The list is
 * held by reference and replaced whole through refresh, and only the last row hides its divider.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.OrderSeeEvaluatItem;
import com.belromex.listener.OnClickListener;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.utils.DensityUtils;

public class OrderSeeEvaluateAdapter extends RecyclerView.Adapter<OrderSeeEvaluateAdapter.MyViewHolder> {


    private ArrayList<OrderSeeEvaluatItem> mDatas = new ArrayList<>();
    private Context context;

    /**
     * Stores the given list by reference, so later changes to it appear after a notify. Unlike
     * refresh, a null list is not swapped for an empty one here.
     */
    public OrderSeeEvaluateAdapter(ArrayList<OrderSeeEvaluatItem>mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_see_evaluate, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OrderSeeEvaluatItem item = mDatas.get(position);

        // The picture strip shows only for a non-null, non-empty picture list. Otherwise it is set
        // GONE so a recycled holder does not keep the previous review's pictures.
        if (item.pictures != null
                && item.pictures.size() != 0) {
            holder.rc_image.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Picture taps are ignored because the callback body is empty.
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

        holder.tv_name.setText(item.itemName);
        holder.tv_color_size.setText(item.skuDesc);
        holder.tv_content.setText(item.content);

        // The URL is the fixed image host plus itemImageKey, passed to saleImageUrl with a width
        // and height of 26dp converted to pixels. RGB_565 uses half the per-pixel memory of
        // ARGB_8888, and the same placeholder covers both loading and failure.
        Picasso.with(context)
                .load(ALiYunUtils.saleImageUrl("http://img.shop.example/" + item.itemImageKey, DensityUtils.dip2px(context, 26), DensityUtils.dip2px(context, 26)))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(holder.iv_image);

        // The reply line needs both a reply object and non-empty content, and its text gets a
        // fixed label prefix. It is hidden otherwise so recycled rows drop a stale reply.
        if (item.reply != null
                && !TextUtils.isEmpty(item.reply.content)) {
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("商家回复：" + item.reply.content);
        } else {
            holder.tv_reply.setVisibility(View.GONE);
        }
        holder.ratingBar.setRating(item.matchLevel);
        // A new listener is attached on every bind so it captures this row's item. A tap is
        // dropped when isFastDoubleClick reports true.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(context, SecondActivity.class);
                    // productId is sent as a String built from itemId, so itemId 42 becomes "42".
                    intent.putExtra("productId", "" + item.itemId);
                    intent.putExtra("type", 10);
                    context.startActivity(intent);
                }
            }
        });
        // Only the last row hides its divider. With 3 items, position 2 hides it and positions 0
        // and 1 show it. Both branches set visibility because holders are recycled.
        if (position == mDatas.size() - 1) {
            holder.view_decoration.setVisibility(View.GONE);
        } else {
            holder.view_decoration.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * A null argument becomes an empty list, so getItemCount returns 0. Otherwise the caller's
     * list is stored by reference. Every row is then redrawn.
     */
    public void refresh(ArrayList<OrderSeeEvaluatItem> mDatas) {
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
        TextView tv_content;
        RecyclerView rc_image;
        TextView tv_reply;
        TextView tv_color_size;
        RatingBar ratingBar;
        View view_decoration;
        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            rc_image = (RecyclerView) view.findViewById(R.id.rc_image);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            tv_color_size = (TextView) view.findViewById(R.id.tv_color_size);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            view_decoration = view.findViewById(R.id.view_decoration);
        }
    }
}
