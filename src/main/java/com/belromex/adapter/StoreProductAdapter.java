/*
 * Shows store products as cells with an image and a price, and opens a product detail screen when
 * a cell is tapped. setData copies the given list into the adapter's own list and redraws every
 * row. onCreateViewHolder inflates item_store_product, and the holder looks up its three views
 * once. onBindViewHolder then fills those views from the item at that position. Image URLs are the
 * read base URL from UrlConstants followed by the item's icon key.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.app.UrlConstants;
import com.belromex.bean.SearchStoreResultInfo;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreProductAdapter extends RecyclerView.Adapter<StoreProductAdapter.MyViewHolder> {

    /**
     * The adapter owns this list because setData copies into it, so later changes to the caller's
     * list only show after setData is called again.
     */
    private List<SearchStoreResultInfo.StoreProductInfo> datas;
    private LayoutInflater inflater;
    private Context context;

    public StoreProductAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SearchStoreResultInfo.StoreProductInfo> datas) {
        // Clearing first makes setData a full replacement rather than an append; a null argument
        // throws at addAll.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SearchStoreResultInfo.StoreProductInfo storeProductInfo = datas.get(position);
        // Corners are rounded by 5dp converted to pixels, for example 15px on a screen with
        // density 3.
        ImageUtil.loader(UrlConstants.getImageUrlRead() + storeProductInfo.getIconImageKey())
                .imageView(holder.pic)
                .imageRadius(DensityUtil.getInstance().dip2px(5))
                .into(context);
        holder.price.setText("¥" + storeProductInfo.getSalePrice());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondActivity.class);
                // Type 10 together with the product id tells SecondActivity what to open; the id
                // is read from the list at tap time, using the position captured when the row was
                // bound.
                intent.putExtra("type", 10);
                intent.putExtra("productId", datas.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(inflater.inflate(R.layout.item_store_product, parent, false));
        return myViewHolder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView price;
        LinearLayout rootLayout;

        public MyViewHolder(final View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root);
            pic = view.findViewById(R.id.ivPic);
            price = view.findViewById(R.id.tvPrice);
        }
    }
}
