/*
 * Shows review images as square cells, four to a row, loads each with rounded corners, and opens
 * ImagesActivity at the tapped index. The constructor builds the URL list for the viewer once,
 * sizing each URL to the screen, so later changes to the key list do not reach that URL list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.ImagesActivity;
import com.belromex.app.UrlConstants;
import com.belromex.listener.OnClickListener;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;

public class ProductEvaluateImageAdapter extends RecyclerView.Adapter<ProductEvaluateImageAdapter.MyViewHolder>{
    private ArrayList<String> mDatas = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private Context context;
    private OnClickListener listener;
    private int picW=0;

    public ProductEvaluateImageAdapter(ArrayList<String> mDatas, Context context, OnClickListener listener){
        this.mDatas = mDatas;
        this.context = context;
        this.listener = listener;
        // A null key list leaves urls empty, and getItemCount then returns 0.
        if(mDatas != null)
        for (int i = 0;i < mDatas.size();i ++){
            urls.add(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead()+mDatas.get(i), DensityUtils.getScreenW(context),DensityUtils.getScreenH(context)));
        }
        // 每行四张图片的边长
        picW=(DensityUtils.getScreenW(context)-DensityUtils.dip2px(context,44))/4;

    }
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        initImageWH(holder.itemImage);
        // Null or empty keys skip loading but keep their slot, so the viewer index still matches
        // the position.
        if (mDatas.get(position) != null&&!mDatas.get(position).isEmpty()) {
            ImageUtil.loader(UrlConstants.getImageUrlRead() +mDatas.get(position))
                    .imageView(holder.itemImage)
                    .imageRadius(DensityUtil.getInstance().dip2px(10))
                    .into(context);
        }

        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               Intent intent = new Intent(context, ImagesActivity.class);
                // The bind-time position becomes the viewer's starting page in urls, which has one
                // entry per key in the same order.
                intent.putExtra("currentItem", position);
                intent.putExtra("urls", urls);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // 绑定自定义的那个Item布局，然后在自定义的MyViewHolder当中处理
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_detail_evaluate_image, null));
        return holder;
    }



    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    // 自定义ViewHolder类，继承RecyclerView.ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.image);
        }
    }
   /**
    * Forces each cell to a picW square. The image's layout params must be
    * LinearLayout.LayoutParams, so its parent in the item layout has to be a LinearLayout.
    */
   private void initImageWH(ImageView v) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.getLayoutParams();
        params.width = picW;
        params.height = picW;
        v.setLayoutParams(params);
    }
}
