/*
 * Shows the footer's horizontal strip of remote images, one per key string in mData, each loaded
 * with Picasso from a fixed base URL plus the key. Tapping any image opens OrderEvaluateActivity
 * for the activity's current order number.
 */
package com.belromex.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.activity.CommitEvaluateActivity;
import com.belromex.activity.OrderEvaluateActivity;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * There is one view type, and each row inflates item_commit_foot, which holds iv_image.
 */
public class CommitFootImgAdapter extends RecyclerView.Adapter<CommitFootImgAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<String> mData;
    private CommitEvaluateActivity context;
    private DisplayImageOptions mOptions = null;

    public CommitFootImgAdapter(CommitEvaluateActivity context, ArrayList<String> mData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_commit_foot, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The same placeholder drawable is shown while loading and on failure. RGB_565 uses half
        // the memory of ARGB_8888 and has no transparency.
        Picasso.with(context).load("http://img.example/" + mData.get(position))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(holder.iv_image);
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as the footer icon in CommitEvaAdapter, keyed by the order
                // number from the activity.
                Bundle bundle = new Bundle();
                bundle.putString("serialNumber", context.getMOrderNo());
                context.showActivity(context, OrderEvaluateActivity.class, bundle);
            }
        });
    }

    /**
     * Null data becomes an empty list so getItemCount works after this call; then every row is
     * redrawn.
     */
    public void onRefresh(ArrayList<String> data) {
        this.mData = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    private void initImageWH(View imageView) {
        ViewGroup.LayoutParams pra = imageView.getLayoutParams();
        int wh = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 60)) / 4;
        pra.width = wh;
        pra.height = wh;
        imageView.setLayoutParams(pra);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
