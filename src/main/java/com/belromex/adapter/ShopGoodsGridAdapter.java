/*
 * Shows a store's products in a RecyclerView, all with the item_brand_product layout and the brand
 * label hidden. Each bind sizes the image to a square from the screen width and loads it from the
 * image base URL plus the item's key. It then shows either one price or a sale price beside a
 * struck-through high price. onRresh replaces the list, while upDate appends items to whatever
 * list the adapter currently holds.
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
import com.belromex.data.StoreGoodsResponse;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.LoggerUtil;
import org.kymjs.kjframe.utils.StringUtils;

public class ShopGoodsGridAdapter extends RecyclerView.Adapter<ShopGoodsGridAdapter.MyViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Starts as an empty list and is handed out directly by getmData, so callers see and can
     * change the live list.
     */
    private List<StoreGoodsResponse.ItemGood> mData;

    private int type = 0;

    public ShopGoodsGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = new ArrayList<StoreGoodsResponse.ItemGood>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<StoreGoodsResponse.ItemGood> getmData() {
        return mData;
    }
    /**
     * 刷新适配器
     *
     * @param data
     */
    public void onRresh(ArrayList<StoreGoodsResponse.ItemGood> data) {
        // Null becomes an empty list; a non-null list is kept by reference, so later upDate calls
        // append into the caller's list.
        if (data == null) {
            data = new ArrayList<StoreGoodsResponse.ItemGood>();
        }
        this.mData = data;
        this.notifyDataSetChanged();
    }


    /**
     * item点击接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name, price,originalPrice,salesVolume,brandQiang;
        View rootView;
        LinearLayout root;// 瀑布流布局

        public MyViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_item);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_price_org);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            salesVolume = (TextView) itemView.findViewById(R.id.tv_sales_volume);
            name = (TextView) itemView.findViewById(R.id.name);
            rootView = (View) itemView.findViewById(R.id.rootview);
            // Every row gets the grid background colour once, when its holder is built, not on
            // each bind.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.grideview_bg));
            if (type == 1) {
                root = (LinearLayout) itemView.findViewById(R.id.root);
            }
            brandQiang = (TextView) itemView.findViewById(R.id.tv_brand_qiang);
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LoggerUtil.e("position--->" + position + "--->>>" + mData.get(position).getName());
        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, so rows shifted by later inserts still
                    // report their current index.
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }

            });

        }
        // This text is replaced in both branches of the price check below, which format the sale
        // low price instead.
        holder.price.setText("¥" + mData.get(position).getLowPrice());
        holder.salesVolume.setVisibility(View.GONE);
        holder.name.setText(mData.get(position).getName());
        initWHImage(holder.image);
        ImageUtil.loader(UrlConstants.getImageUrlRead() + mData.get(position).getIconImageKey())//设置请求地址
                .imageView(holder.image)//设置你需要接收图片的View
                .imageRadius(DensityUtil.getInstance().dip2px(8f))
                .placeholder(R.mipmap.pic_zhanwei)//出错的时候显示
                .into(context);
        // Sale prices that differ, such as 59 and 99, show the formatted 59 as the price and "¥ "
        // plus the formatted 99 struck through. Equal prices hide the second view and reset its
        // paint flags, which a reused holder may still carry from a row with a range.
        if(mData.get(position).getSaleLowPrice()!=mData.get(position).getSaleHighPrice()){
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.price.setText(StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.originalPrice.setText("¥ " + StringUtils.formatPrice(mData.get(position).getSaleHighPrice()));
        }else{
            holder.originalPrice.setVisibility(View.GONE);
            holder.originalPrice.getPaint().setFlags(0);
            holder.price.setText(StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        MyViewHolder holder;
        v = inflater.inflate(R.layout.item_brand_product, parent, false);
        holder = new MyViewHolder(v);
        // The brand label is hidden once per holder, and binding never shows it again.
        holder.brandQiang.setVisibility(View.GONE);
        return holder;
    }


    //获取图片高度
    private int initWHImage(ImageView imageview) {
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) imageview
                .getLayoutParams();
        // The square's side is half of the screen width minus 38dp; a 720 px screen at density 2
        // gives (720 - 76) / 2 = 322 px. The cast needs the image's parent to be a FrameLayout.
        int scoparewidth = (DensityUtils.getScreenW(context) - DensityUtils
                .dip2px(context, 38)) / 2;
        params1.width = scoparewidth;
        params1.height = scoparewidth;
        imageview.setLayoutParams(params1);
        return scoparewidth;
    }



    /**
     * Appends to the current list rather than replacing it, so that list must accept addAll. A
     * null or empty page adds nothing but still triggers the redraw on the first line.
     */
    public void upDate(List<StoreGoodsResponse.ItemGood> appraises) {
        this.notifyDataSetChanged();
        if (appraises != null && appraises.size() > 0) {
            mData.addAll(appraises);
            for (int i = 0; i < appraises.size(); i++) {
                LoggerUtil.e("position--111-->" + appraises.get(i).getName());
            }
            notifyDataSetChanged();
        }
    }
}
