/*
 * Shows category products in a RecyclerView in two styles picked per item by its toggle value.
 * Toggle 1 uses the item_brand_product card with a square, screen-sized image and two-column
 * margins, and any other value uses the item_sort_list row with a divider line. onCreateViewHolder
 * stores the chosen style in type just before building MyViewHolder, whose constructor reads it to
 * decide whether to look up the root LinearLayout. onBindViewHolder fills price, name and image
 * for either style, and onRresh swaps in a new list, using an empty one for null, then redraws
 * everything.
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
import com.belromex.bean.CategortListInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class ProductSortGridAdapter extends RecyclerView.Adapter<ProductSortGridAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<CategortListInfo> mData;
    private Context context;
    /**
     * Set to 1 or 2 in onCreateViewHolder and read by the MyViewHolder constructor. It holds
     * the type of the most recently created holder, not of the item being bound.
     */
    private int type = 0;
    private int toggle;
    public ProductSortGridAdapter(Context context, ArrayList<CategortListInfo> mData,int toggle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.toggle=toggle;
    }


    public interface OnItemClickLitener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * viewType comes from getItemViewType, so it is the item's toggle; 1 builds the brand card
     * with tv_brand_qiang hidden, and any other value builds the sort list row.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup vp, int viewType) {
        MyViewHolder holder;
        if (viewType == 1) {
            type = 1;
            holder = new MyViewHolder(inflater.inflate(
                    R.layout.item_brand_product, vp, false));
            holder.tv_brand_qiang.setVisibility(View.GONE);
        }else {
            type = 2;
            holder = new MyViewHolder(inflater.inflate(
                    R.layout.item_sort_list, vp, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).toggle;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The click listener is attached only if one was set before this bind, so setting it later
        // affects only rows bound afterwards.
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it matches the holder's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // Only holders built from item_brand_product have linearLayout set by the constructor, so
        // the margin step is limited to type 1.
        if (holder.getItemViewType() == 1) {
            initLayoutMargin(holder.linearLayout,position);
        }

        holder.tv_price.setText("￥"+mData.get(position).marketPrice);
        holder.tv_name.setText(mData.get(position).oriItemName);
        if (mData.get(position).toggle ==1) {
            // Brand cards ask the image helper for a picture scaled to the square size just
            // applied to the ImageView, in pixels.
            int w = initWHImage(holder.iv_product);
            Picasso.with(context)
                    .load(ALiYunUtils.saleImageUrl("http://images.example/" + mData.get(position).imageKeyApp, w, w))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(holder.iv_product);
        }else {
            Picasso.with(context)
                    .load("http://images.example/" + mData.get(position).imageKeyApp)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.pic_zhanwei)
                    .error(R.mipmap.pic_zhanwei)
                    .into(holder.iv_product);
        }
        // A sale price of zero or more is shown as the main price with the regular price struck
        // through beside it.
        if (mData.get(position).salePrice >= 0) {
            // 原价
            holder.tv_price_org.setVisibility(View.VISIBLE);
            holder.tv_price.setText("¥ "
                    + StringUtils.formatPrice(mData.get(position).salePrice));
            holder.tv_price_org.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.tv_price_org.setText("¥ "
                    + StringUtils.formatPrice(mData.get(position).price));
        } else {
            holder.tv_price_org.setVisibility(View.GONE);
            // Flags are cleared because a recycled holder may still carry the strike-through set
            // for an earlier sale item.
            holder.tv_price_org.getPaint().setFlags(0);
            holder.tv_price.setText("¥ "
                    + StringUtils.formatPrice(mData.get(position).price));
        }
        if (holder.getItemViewType() != 1) {
            // In list rows the first entry hides its divider, so a line appears only between rows.
            if (position == 0){
                holder.sort_line.setVisibility(View.GONE);
            }else {
                holder.sort_line.setVisibility(View.VISIBLE);
            }
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_product;
        TextView tv_price_org;
        TextView tv_price;
        TextView tv_name;
        View rootview;
        LinearLayout linearLayout;
        View sort_line;
        TextView tv_brand_qiang;

        public MyViewHolder(View view) {
            super(view);
            iv_product = (ImageView) view.findViewById(R.id.iv_item);
            tv_price_org = (TextView) view.findViewById(R.id.tv_price_org);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rootview= (View) itemView.findViewById(R.id.rootview);
            sort_line= (View) itemView.findViewById(R.id.sort_line);
            // type was set by onCreateViewHolder just before this constructor ran; item_sort_list
            // holders leave linearLayout null.
            if (type == 1) {
                linearLayout = (LinearLayout) itemView.findViewById(R.id.root);
            }
            tv_brand_qiang= (TextView) itemView.findViewById(R.id.tv_brand_qiang);
        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list reference rather than copying it, and redraws every row because no finer
     * change is reported.
     */
    public void onRresh(ArrayList<CategortListInfo> mData) {
        this.mData = mData == null ? new ArrayList<CategortListInfo>() : mData;
        notifyDataSetChanged();
    }

    /**
     * Sizes the image as a square half of the screen width after a side gap. With a 1080 px
     * screen, 1080 / 750 is 1 in integer division, so the gap is 132 and w = (1080 - 132) / 2 =
     * 474; any screen narrower than 750 px gives a gap of 0.
     */
    private int initWHImage(ImageView iv) {
        FrameLayout.LayoutParams pra = (FrameLayout.LayoutParams) iv.getLayoutParams();

        int w = (DensityUtils.getScreenW(context) - DensityUtils
                .getScreenW(context) / 750 * 132) / 2;

        pra.width = w;
        pra.height = w;
        iv.setLayoutParams(pra);
        return w;
    }

    /**
     * The first two positions get the smaller top margin and even positions a wider start margin
     * than odd ones, so items pair up in rows of two. On a 1080 px screen the scale 1080 / 750 is
     * 1, giving top 44 or 74 and start 44 or 22.
     */
    private void initLayoutMargin(LinearLayout ll,int position) {
        LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) ll.getLayoutParams();
        if (position ==0 || position ==1){
            pra.setMargins(0, DensityUtils.getScreenW(context) / 750 * 44, 0, 0);
        }else {
            pra.setMargins(0, DensityUtils.getScreenW(context) / 750 * 74, 0, 0);
        }


        if (position % 2 == 0){
            pra.setMarginStart(DensityUtils.getScreenW(context) / 750 * 44);
        }else {
            pra.setMarginStart(DensityUtils.getScreenW(context) / 750 * 22);
        }
        ll.setLayoutParams(pra);
    }
    private void initMarginTop(LinearLayout ll,int position){
        if (position == 0) {
            LinearLayout.LayoutParams pra = (LinearLayout.LayoutParams) ll.getLayoutParams();
            pra.setMarginStart(100);
            ll.setLayoutParams(pra);
        }
    }
}
