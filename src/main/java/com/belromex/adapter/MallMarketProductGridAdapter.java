/*
 * Binds a list of product items into rows that each show a square image, a sale price and a name.
 * The adapter owns its item list: onRresh replaces the contents and redraws, while addData only
 * appends. onBindViewHolder resizes the image view with initWHImage before passing the image URL
 * to ImageUtil, so each picture cell is square. Clicks go to the listener registered through
 * setOnItemClickLitener, which must be set before rows are bound for those rows to respond.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class MallMarketProductGridAdapter extends RecyclerView.Adapter<MallMarketProductGridAdapter.MyViewHolder> {

    /**
     * Used for screen-width lookups, the inflater and the image loader, so it must stay valid for
     * as long as rows are bound.
     */
    private Context context;
    /**
     * Read during each bind; while it is null, rows are bound without a click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Receives the clicked row view, the row's layout position and the item id of the bound entry.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, String itemId);
    }

    /**
     * Looks up the child views of item_category_product once per inflated row, so rebinding a
     * recycled row skips the view-tree search.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView itemImage;
        TextView salePriceText, nameText;
        public MyViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.iv_item);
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
     * Created empty in the constructor and never reassigned, so getItemCount never sees null.
     */
    private ArrayList<IndexVariableResponse.HorizontalItem> mData;
    public MallMarketProductGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<IndexVariableResponse.HorizontalItem>();
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must notify it. A null argument
     * throws a NullPointerException from size(), and an empty list changes nothing.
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
     * A null or empty list leaves the current items and display untouched, so this method cannot
     * empty the adapter.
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
    public void onBindViewHolder(@NotNull MallMarketProductGridAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The listener is attached only if one is registered at bind time; rows bound earlier are
        // not updated later.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The layout position is read at click time, while the item id comes from the
                    // position captured at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos,mData.get(position).getItemId());
                }
            });

        }

        holder.salePriceText.setText("" + StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
        holder.nameText.setText(mData.get(position).getName());

        // Sizing the view before the load starts means the loader sees the final square
        // dimensions.
        initWHImage(holder.itemImage);

        // The pic key is preferred. When it is null or "", iconImageKey is appended to the same
        // base URL instead.
        String url = mData.get(position).getPic() != null && !mData.get(position).getPic().equals("") ?
                UrlConstants.getImageUrlRead() + mData.get(position).getPic()
                : UrlConstants.getImageUrlRead() + mData.get(position).getIconImageKey();

        // Uses 5dp rounded corners, and shows pic_zhanwei until the image arrives.
        ImageUtil.loader(url)
                .imageView(holder.itemImage)
                .imageRadius(
                        DensityUtil.getInstance().dip2px(5))
                .placeholder(R.mipmap.pic_zhanwei)
                .into(context);

    }

    /**
     * Each side is half the screen width minus 38dp, using integer division. For example, on a
     * 1080px screen at density 3, 38dp is 114px, so the side is (1080 - 114) / 2 = 483px.
     */
    private int initWHImage(ImageView imageView) {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int screenWid = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 38)) / 2;
        layout.width = screenWid;
        layout.height = screenWid;

        imageView.setLayoutParams(layout);
        return screenWid;
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    @Override
    public MallMarketProductGridAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallMarketProductGridAdapter.MyViewHolder(inflater.inflate(R.layout.item_category_product, parent, false));
    }

    public void setOnItemClickLitener(@NotNull SuperMarketHorSlideAdapter.Companion.OnItemClickListener clickListener) {
    }
}
