/*
 * Binds a list of product items into list rows that each show an image, a sale price, an optional
 * struck-through original price and a name. The adapter owns its item list: onRresh replaces the
 * contents and redraws, while addData only appends and leaves notification to the caller.
 * onBindViewHolder decides per item whether the original price is shown, builds the image URL from
 * the item's pic or icon key, and hands loading to ImageUtil. Clicks go to the listener registered
 * through setOnItemClickLitener, which must be set before rows are bound for those rows to
 * respond.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.IndexVariableResponse;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 活动楼层商品
 */
public class MallMarketProductListAdapter extends RecyclerView.Adapter<MallMarketProductListAdapter.MyViewHolder> {

    /**
     * Used for the inflater and the image loader, so it must outlive the bound rows.
     */
    private Context context;
    /**
     * Checked on every bind; while it is null, no click handler is attached.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Receives the clicked row view, the row's layout position and the bound item's id.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String itemId);
    }

    /**
     * Looks up the child views of item_category_product_list once per inflated row, including the
     * original-price text that binding may hide.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView itemImage;
        TextView originalPriceText, salePriceText, nameText;
        public MyViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.iv_item);
            originalPriceText = view.findViewById(R.id.tvOriginalPrice);
            salePriceText = view.findViewById(R.id.tv_item_price);
            nameText = view.findViewById(R.id.tv_item_name);

            rootView = itemView.findViewById(R.id.rootview);
        }
    }

    private void initLayoutMargin(LinearLayout linearLayout, int position) {
        LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        if(position == 0 || position == 1) {
            layout1.setMargins(0, DensityUtils.getScreenW(context) / 750 * 44,
                    0, 0);
        } else {
            layout1.setMargins(0, DensityUtils.getScreenW(context) / 750 * 74,
                    0, 0);
        }
        if(position % 2 == 0) {
            layout1.setMarginStart(DensityUtils.getScreenW(context) / 750 * 44);
        } else {
            layout1.setMarginStart(DensityUtils.getScreenW(context) / 750 * 22);
        }
        linearLayout.setLayoutParams(layout1);
    }

    private void initMarginTop(LinearLayout linearLayout, int position) {
        if(position == 0) {
            LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layout1.setMarginStart(100);
            linearLayout.setLayoutParams(layout1);
        }
    }
    private  LayoutInflater inflater;
    /**
     * Created in the constructor and never reassigned, so it is never null.
     */
    private ArrayList<IndexVariableResponse.HorizontalItem> mData;
    public MallMarketProductListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<IndexVariableResponse.HorizontalItem>();
    }

    /**
     * Appends without calling notifyDataSetChanged, so new items appear only after the caller
     * notifies the RecyclerView. A null argument throws a NullPointerException, and an empty list
     * is skipped.
     */
    public void addData(ArrayList<IndexVariableResponse.HorizontalItem> data) {
        if(data.size() > 0) {
            mData.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null or empty list keeps the current items, so the adapter cannot be cleared through this
     * method.
     */
    public void onRresh(List<IndexVariableResponse.HorizontalItem> data) {
        if(data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(@NotNull MallMarketProductListAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Only rows bound after a listener is registered get a click handler.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is taken when the click happens, but the item id uses the
                    // position captured at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos,mData.get(position).getItemId());
                }
            });

        }

        // The original price appears only when the sale price is strictly lower. For example, a
        // sale price of 89 against 120 shows both prices, while 120 against 120 shows only the
        // sale price.
        if (mData.get(position).getSaleLowPrice() < mData.get(position).getLowPrice()) {
            holder.salePriceText.setText("" + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
            holder.originalPriceText.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing rather than
            // adding to the existing ones.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            holder.originalPriceText.setText("¥ " + StringUtils.formatPrice(mData.get(position).getLowPrice()));

        } else {
            // Hiding the view here stops a recycled row that once showed a struck-through price
            // from keeping it for an item that has no discount.
            holder.originalPriceText.setVisibility(View.GONE);
            holder.salePriceText.setText("" + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
        }

        holder.nameText.setText(mData.get(position).getName());

        // The pic key is preferred. If it is null or "", the iconImageKey is appended to the same
        // image base URL.
        String url = mData.get(position).getPic() != null && !mData.get(position).getPic().equals("") ?
                UrlConstants.getImageUrlRead() + mData.get(position).getPic()
                : UrlConstants.getImageUrlRead() + mData.get(position).getIconImageKey();

        // Uses 8dp rounded corners, with bg_radius8_white as the placeholder so the empty cell
        // matches the final shape.
        ImageUtil.loader(url)
                .imageView(holder.itemImage)
                .imageRadius(
                        DensityUtil.getInstance().dip2px(8))
                .placeholder(R.drawable.bg_radius8_white)
                .into(context);

    }

    private int initWHImage(ImageView imageView) {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int screenWid = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 38)) / 2;
        layout.width = screenWid;
        layout.height = screenWid;

        imageView.setLayoutParams(layout);
        return screenWid;
    }

    /**
     * viewType is ignored because every row inflates the same list layout.
     */
    @Override
    public MallMarketProductListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallMarketProductListAdapter.MyViewHolder(inflater.inflate(R.layout.item_category_product_list, parent, false));
    }

    public void setOnItemClickLitener(@NotNull SuperMarketHorSlideAdapter.Companion.OnItemClickListener clickListener) {
    }
}
