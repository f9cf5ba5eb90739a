/*
 * Shows product rows in one of two layouts, picked for each item by its toggle value: 1 gives a
 * brand-product cell and any other value a sort-list row. onCreateViewHolder records the chosen
 * layout in the type field before building the holder, so the holder constructor looks up the root
 * LinearLayout only for layout 1. onBindViewHolder then uses the holder's view type to set cell
 * margins or the divider line. Prices get a currency prefix and the original price is struck
 * through. Images load through Picasso from a fixed base address plus the item's key; layout-1
 * cells are first resized to a square.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.YhItemListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class YhAdapter extends RecyclerView.Adapter<YhAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is the caller's list itself, or the one onRresh supplied, and it is never copied.
     */
    private ArrayList<YhItemListInfo> mData;
    private LayoutInflater inflater;
    /**
     * Set in onCreateViewHolder before the holder is built, so the constructor sees the layout
     * being inflated. onBindViewHolder uses each holder's own view type instead.
     */
    private int type = 0;
    private int toggle;
    private OnItemClickLitener mOnItemClickLitener;
    public YhAdapter(Context context,ArrayList<YhItemListInfo> mData,int toggle) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData=mData;
        this.toggle=toggle;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_product;
        TextView tv_price_org;
        TextView tv_price;
        TextView tv_name;
        View rootview;
        View sort_line;
        LinearLayout linearLayout;
        TextView tv_brand_qiang;
        public MyViewHolder(View view) {
            super(view);
            iv_product = (ImageView) view.findViewById(R.id.iv_item);
            tv_price_org = (TextView) view.findViewById(R.id.tv_price_org);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rootview= itemView.findViewById(R.id.rootview);
            sort_line= itemView.findViewById(R.id.sort_line);
            // For layout 2 linearLayout stays null, so only layout-1 holders may use it, which is
            // how onBindViewHolder handles it.
            if(type==1) linearLayout= (LinearLayout) itemView.findViewById(R.id.root);
            tv_brand_qiang = (TextView)itemView.findViewById(R.id.tv_brand_qiang);
        }
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder=null;
        // Any view type other than 1, including 0, takes the sort-list layout.
        if (viewType==1){
            type=1;
             holder= new MyViewHolder(inflater.inflate(R.layout.item_brand_product, parent, false));
            // This is hidden once when the holder is created, and binding never shows it again.
            holder.tv_brand_qiang.setVisibility(View.GONE);
        }
        else{
            type=2;
             holder = new MyViewHolder(inflater.inflate(R.layout.item_sort_list, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's toggle field itself, so it also decides the layout and the
        // image branch below.
        return mData.get(position).toggle;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (mOnItemClickLitener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        // Only layout-1 holders have linearLayout, so the margin step is limited to them.
        if (holder.getItemViewType()==1){
            initLayoutMargin(holder.linearLayout,position);}
        holder.tv_name.setText(mData.get(position).name);
        holder.tv_price.setText("¥ " + StringUtils.formatPrice(mData.get(position).salePrice));
        // setFlags replaces all paint flags with just strike-through and anti-aliasing.
        holder.tv_price_org.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tv_price_org.setText("¥ " + StringUtils.formatPrice(mData.get(position).marketPrice));
        if (mData.get(position).toggle == 1) {
            // The image is sized before the URL is built so both use the same side, e.g. a 1080 px
            // screen gives (1080 − 105) / 2 = 487 px, requested as 487×487.
            int w = initWHImage(holder.iv_product);
           Picasso.with(context)
                    .load(ALiYunUtils.saleImageUrl("http://images.shop.example/" + mData.get(position).iconImageKey, w, w))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(holder.iv_product);
        } else {
           Picasso.with(context)
                    .load("http://images.shop.example/" + mData.get(position).iconImageKey)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(holder.iv_product);
        }
        // In the sort list every row except the first shows its divider, so the list does not
        // start with a line.
        if (holder.getItemViewType()!=1){
            if (position==0){
                holder.sort_line.setVisibility(View.GONE);
            }else{
                holder.sort_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null argument becomes an empty list so getItemCount never sees null; a full redraw
     * follows.
     */
    public void onRresh(ArrayList<YhItemListInfo> list) {
        if (list == null) {
            mData = new ArrayList<YhItemListInfo>();
        } else {
            mData = list;
        }
        notifyDataSetChanged();
    }

    private int initWHImage(ImageView iv) {
        // This cast needs the image's parent in item_brand_product to be a FrameLayout, or a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams pra = (FrameLayout.LayoutParams) iv.getLayoutParams();
        // The 105 is subtracted in raw pixels, not dp, before halving.
        int w = (DensityUtils.getScreenW(context) - 105) / 2;
        Log.e("ooo",""+w);
        pra.width = w;
        pra.height = w;
        iv.setLayoutParams(pra);
        return w;
    }

    /*
    *  设置第一个 item 的 marginStart
    * */
    private void initMarginTop(LinearLayout ll, int position) {
        // Only position 0 is changed; other rows keep whatever margin their params already hold.
        if (position == 0) {
            LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) ll.getLayoutParams();
            pra.setMarginStart(100);
            ll.setLayoutParams(pra);
        }
    }

    /*
    *  设置 item Margin
    * */
    private void initLayoutMargin(LinearLayout ll, int position) {
        // Positions 0 and 1 get a top margin of 45 and later ones 20; even positions get a start
        // margin of 38 and odd ones 16, e.g. position 3 gets 20 top and 16 start. setMarginStart
        // runs after setMargins so it overrides the 0 passed for left. All values are pixels.
        LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) ll.getLayoutParams();
        if(position==0||position==1){
            pra.setMargins(0, 45, 0, 0);
        }else{
            pra.setMargins(0, 20, 0, 0);
        }

        if (position % 2 == 0) {
            pra.setMarginStart(38);
        }else{
            pra.setMarginStart(16);
        }
        ll.setLayoutParams(pra);
    }

}
