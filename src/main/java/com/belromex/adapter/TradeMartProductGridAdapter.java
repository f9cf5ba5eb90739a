/*
 * Shows market products in one of two cell layouts, chosen per item by its toggle value, each with
 * a name, seller, price and picture. getItemViewType returns the toggle, and onCreateViewHolder
 * inflates the layout for that value after setting the type field. The holder constructor reads
 * type to decide which views to look up. onBindViewHolder fills the cell and shows either one
 * price or a low price beside a struck-through high price. Taps go to an optional listener, which
 * receives the position that is current at tap time.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.bean.SearchResultInfo;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 交易市场商品adapter
 */
public class TradeMartProductGridAdapter extends RecyclerView.Adapter<TradeMartProductGridAdapter.MyViewHolder> {

    /**
     * Held by reference; onRresh swaps it and turns null into an empty list, so getItemCount never
     * sees null after a refresh.
     */
    private ArrayList<SearchResultInfo.ItemList> mData;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Written in onCreateViewHolder and read by the MyViewHolder constructor that runs right
     * after, so it only describes the holder currently being built.
     */
    private int type = 0;

    public TradeMartProductGridAdapter(Context context, ArrayList<SearchResultInfo.ItemList> list,
                                       int toggle) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData = list;
        this.toggle = toggle;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The toggle value is the view type, where 1 selects item_trade_mart_product and any other
        // value selects item_sort_list.
        return mData.get(position).getToggle();
    }

    /**
     * Makes the cell image a square whose side is half of the screen width minus 38dp; for
     * example, 1080px at density 3 gives (1080 − 114) / 2 = 483px. The image's layout params must
     * be FrameLayout.LayoutParams, or the cast throws.
     */
    private int initWHImage(ImageView iv) {
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) iv
                .getLayoutParams();
        int s = DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 38);
        fl.width = s / 2;
        fl.height = s / 2;
        iv.setLayoutParams(fl);
        return s / 2;
    }

    private void initLayoutMargin(LinearLayout ll, int position) {
        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) ll.getLayoutParams();
        if (position == 0 || position == 1) {
            ll2.setMargins(0, DensityUtils.getScreenW(context) / 750 * 44, 0, 0);
        } else {
            ll2.setMargins(0, DensityUtils.getScreenW(context) / 750 * 74, 0, 0);
        }

        if (position % 2 == 0) {
            ll2.setMarginStart(DensityUtils.getScreenW(context) / 750 * 44);
        } else {
            ll2.setMarginStart(DensityUtils.getScreenW(context) / 750 * 22);
        }
        ll.setLayoutParams(ll2);
    }

    private void initMarginTop(LinearLayout ll, int position) {
        if (position == 0) {
            LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) ll.getLayoutParams();
            ll2.setMarginStart(100);
            ll.setLayoutParams(ll2);
        }
    }


    private int toggle;
    private OnItemClickLitener mOnItemClickLitener;

    public void onRresh(ArrayList<SearchResultInfo.ItemList> list) {
        mData = list == null ? new ArrayList<SearchResultInfo.ItemList>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reading the position at tap time rather than at bind time keeps it correct
                    // after items have moved.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // Both price branches below replace this text with the formatted sale low price.
        holder.salePrice.setText("¥" + mData.get(position).getLowPrice());
        holder.salesVolume.setText(mData.get(position).getSellerName());
        holder.name.setText(mData.get(position).getName());
        // Only toggle 1 cells are resized to the square, and both branches load the same image
        // with the same 5dp corners and placeholder.
        if (mData.get(position).getToggle() == 1) {
            initWHImage(holder.pic);
            ImageUtil.loader(UrlConstants.getImageUrlRead()+mData.get(position).getIconImageKey())
                    .imageView(holder.pic)
                    .imageRadius(DensityUtil.getInstance().dip2px(5))
                    .placeholder(R.mipmap.pic_zhanwei)
                    .into(context);
        } else {
            ImageUtil.loader(UrlConstants.getImageUrlRead()+mData.get(position).getIconImageKey())
                    .imageView(holder.pic)
                    .imageRadius(DensityUtil.getInstance().dip2px(5))
                    .placeholder(R.mipmap.pic_zhanwei)
                    .into(context);
        }
        //商品区间价格
        if (mData.get(position).getSaleLowPrice()!=mData.get(position).getSaleHighPrice()) {
            // When the low and high sale prices differ, the low one becomes the main price and the
            // high one is shown beside it with a line through it.
            holder.originalPrice.setVisibility(View.VISIBLE);

        holder.salePrice.setText("¥ " + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
            holder.originalPrice.getPaint().setFlags(  Paint.STRIKE_THRU_TEXT_FLAG  | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
            holder.originalPrice.setText("¥ "+StringUtils.formatPrice(mData.get(position).getSaleHighPrice()));
        } else {
            // Holders are recycled, so a struck-through price left from an earlier item must be
            // hidden and its paint flags cleared; setting 0 also turns off anti-aliasing.
            holder.originalPrice.setVisibility(View.GONE);
            holder.originalPrice.getPaint().setFlags(0);

            holder.salePrice.setText("¥ " + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        MyViewHolder myViewHolder;
        // Toggle 1 cells hide the brand label, while other cells leave item_sort_list's brand view
        // as it was inflated.
        if (i == 1) {
            type = 1;
            myViewHolder = new MyViewHolder(inflater.inflate(
                    R.layout.item_trade_mart_product, parent, false));
            myViewHolder.brand.setVisibility(View.GONE);
        } else {
            type = 2;
            myViewHolder = new MyViewHolder(inflater.inflate(R.layout.item_sort_list,
                    parent, false));
        }
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView originalPrice;
        TextView salePrice;
        TextView salesVolume;
        LinearLayout root;
        TextView name;
        TextView brand;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            pic =itemView.findViewById(R.id.iv_item);
            originalPrice =itemView.findViewById(R.id.tv_price_org);
            salePrice =itemView.findViewById(R.id.tv_rpice);
            salesVolume =itemView.findViewById(R.id.tv_sales_volume);
            name =itemView.findViewById(R.id.tv_name);
            rootView =itemView.findViewById(R.id.rootview);
            // Only the toggle 1 layout is searched for root, so root stays null in other cells.
            if (type == 1) {
                root =itemView.findViewById(R.id.root);
            }
            // brand is looked up in both layouts, and the toggle 1 branch of onCreateViewHolder
            // then hides it.
            brand =itemView.findViewById(R.id.tv_brand_qiang);
        }
    }

}
