/*
 * Lays out StoreListInfo.ItemList products as a two-column grid, sizing each picture and margin in
 * units of one 750th of the screen width. Each cell shows the name, a square picture loaded with
 * Picasso from a URL built on the item's icon key, and a price, with a higher price struck through
 * when low and high prices differ. setLeftW shrinks pictures to three quarters and onRresh swaps
 * the data, and both rebind every cell.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belromex.R;
import com.belromex.bean.StoreListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.MyViewHolder> {

    private LayoutInflater inflater;

    private Context context;

    private ArrayList<StoreListInfo.ItemList> mData;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    /**
     * True while a category list takes the left quarter of the screen beside the grid.
     */
    private boolean leftW;

    /**
     * Rebinding every cell makes initWHImage recompute the picture size with the new flag.
     */
    public void setLeftW(boolean leftW) {
        this.leftW = leftW;
        notifyDataSetChanged();
    }

    public StoreListAdapter(Context context, ArrayList<StoreListInfo.ItemList> items) {

        this.context = context;

        inflater = LayoutInflater.from(context);

        this.mData = items;
    }

    @Override
    public StoreListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new StoreListAdapter.MyViewHolder(inflater.inflate(R.layout.item_brand_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoreListAdapter.MyViewHolder holder, int position) {

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

        // Margins are reset on every bind because a recycled holder may move between columns and
        // between the first row and later rows.
        initLayoutMargin(holder.linearLayout, position);

        holder.tv_name.setText(mData.get(position).getName());

        // The returned side length also sizes the requested image, so the URL asks for exactly the
        // displayed square.
        int w = initWHImage(holder.iv_product);

        Picasso.with(context)
                .load(ALiYunUtils.saleImageUrl("http://img.shop.example/" + mData.get(position).getIconImageKey(), w, w))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.pic_zhanwei)
                .error(R.mipmap.pic_zhanwei)
                .into(holder.iv_product);


        // Differing prices show the low one as the price and the high one struck through; equal
        // prices hide the second view.
        if (mData.get(position).getLowPrice() != mData.get(position).getHighPrice()) {

            holder.tv_price_org.setVisibility(View.VISIBLE);

            holder.tv_price.setText("¥ " + StringUtils.formatPrice(mData.get(position).getLowPrice()));

            holder.tv_price_org.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price_org.setText("¥ " + StringUtils.formatPrice(mData.get(position).getHighPrice()));

        } else {

            holder.tv_price_org.setVisibility(View.GONE);
            // Clearing the paint flags removes any strike-through left on this recycled holder by
            // an earlier bind.
            holder.tv_price_org.getPaint().setFlags(0);
            holder.tv_price.setText("¥ " + StringUtils.formatPrice(mData.get(position).getLowPrice()));
        }

    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

    public void onRresh(ArrayList<StoreListInfo.ItemList> mData) {

        // A null list becomes an empty one so getItemCount can still call size.
        this.mData = mData == null ? new ArrayList<StoreListInfo.ItemList>() : mData;

        notifyDataSetChanged();
    }

    /**
     * 初始化商品图片宽高
     */
    private int initWHImage(ImageView iv) {

        // The cast needs the picture's parent to be a FrameLayout; height is set to the width to
        // keep it square.
        FrameLayout.LayoutParams pra = (FrameLayout.LayoutParams) iv.getLayoutParams();

        // screenW / 750 is integer division done first: on a 1080-pixel screen the unit is 1,
        // giving (1080 - 132) / 2 = 474, or 474 * 3 / 4 = 355 with leftW. Below 750 pixels the
        // unit is 0 and w is half the screen.
        int w = (DensityUtils.getScreenW(context) - DensityUtils.getScreenW(context) / 750 * 132) / 2;
        if (leftW) {
            w = w * 3 / 4;
        }

        pra.width = w;
        pra.height = w;

        iv.setLayoutParams(pra);

        return w;
    }

    /**
     * 初始化margin top及 margin start
     */
    private void initLayoutMargin(LinearLayout ll, int position) {

        // The cast needs the root layout to carry LinearLayout.LayoutParams.
        LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) ll.getLayoutParams();

        int top = 0;

        // Positions 0 and 1 form the first row and get a top margin of 44 units; later rows get
        // 74, which is 44 and 74 pixels on a 1080-pixel screen.
        if (position == 0 || position == 1) {

            top = DensityUtils.getScreenW(context) / 750 * 44;

        } else {

            top = DensityUtils.getScreenW(context) / 750 * 74;
        }

        pra.setMargins(0, top, 0, 0);

        // Even positions are the left column with a 44-unit start margin, odd positions the right
        // column with 22 units.
        if (position % 2 == 0) {

            pra.setMarginStart(DensityUtils.getScreenW(context) / 750 * 44);

        } else {

            pra.setMarginStart(DensityUtils.getScreenW(context) / 750 * 22);
        }

        ll.setLayoutParams(pra);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);

            iv_product = (ImageView) view.findViewById(R.id.iv_item);

            tv_price_org = (TextView) view.findViewById(R.id.tv_price_org);

            tv_price = (TextView) view.findViewById(R.id.tv_price);

            tv_name = (TextView) view.findViewById(R.id.tv_name);

            rootview = itemView.findViewById(R.id.rootview);

            sort_line = itemView.findViewById(R.id.sort_line);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.root);

        }

        //商品图片
        ImageView iv_product;

        //商品原价
        TextView tv_price_org;

        //商品价格
        TextView tv_price;

        //商品名
        TextView tv_name;

        View rootview;

        View sort_line;

        //模块总布局
        LinearLayout linearLayout;

    }
}
