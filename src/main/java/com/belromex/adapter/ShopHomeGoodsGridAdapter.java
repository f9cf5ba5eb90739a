/*
 * Shows a store home page's products in a RecyclerView with the item_brand_product layout. Each
 * row gets a square image, its name, and a price chosen by comparing the sale low price with the
 * regular low price. The click handler is attached on every bind and checks for a registered
 * listener only when tapped, so a listener set after rows were bound still receives clicks. upDate
 * refills the adapter's own list from a copy of the given one, while onRresh swaps in the given
 * list itself.
 */
package com.belromex.adapter;

import android.annotation.SuppressLint;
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
import com.belromex.data.ShoppingStoreResponse;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class ShopHomeGoodsGridAdapter extends RecyclerView.Adapter<ShopHomeGoodsGridAdapter.MyViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private OnItemClickLitener mOnItemClickLitener;

    private List<ShoppingStoreResponse.Good> mData;

    private int type = 0;

    public ShopHomeGoodsGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = new ArrayList<ShoppingStoreResponse.Good>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {

            // Every item reports view type 1, and onCreateViewHolder builds the same layout
            // whatever the type.
            return 1;
    }

    /**
     * 刷新适配器
     *
     * @param data
     */
    public void onRresh(ArrayList<ShoppingStoreResponse.Good> data) {
        // Null becomes an empty list; otherwise the caller's list is kept by reference, and later
        // upDate calls clear and refill it.
        if (data == null) {
            data = new ArrayList<ShoppingStoreResponse.Good>();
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
            rootView.setBackgroundColor(context.getResources().getColor(R.color.grideview_bg));
            if (type == 1) {
                root = (LinearLayout) itemView.findViewById(R.id.root);
            }
            brandQiang = (TextView) itemView.findViewById(R.id.tv_brand_qiang);
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final @SuppressLint("RecyclerView") int position) {

        // Attached on every bind whether or not a listener exists yet, so the order of
        // setOnItemClickLitener and refreshes does not matter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is not used here; the click reads the holder's current
                // position, which stays right after items move.
                int position = holder.getLayoutPosition();
                if(mOnItemClickLitener!=null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }

        });

        // Overwritten in both branches of the price check below.
        holder.price.setText("¥" + mData.get(position).getLowPrice());
        holder.salesVolume.setVisibility(View.GONE);
        holder.name.setText(mData.get(position).getName());
        initWHImage(holder.image);
        ImageUtil.loader(UrlConstants.getImageUrlRead() + mData.get(position).getIconImageKey())//设置请求地址
                .imageView(holder.image)//设置你需要接收图片的View
                .imageRadius(DensityUtil.getInstance().dip2px(8f))
                .placeholder(R.mipmap.pic_zhanwei)//出错的时候显示
                .into(context);
        // A discount is shown only when the sale low price is below the regular low price. For
        // example, 80 against 100 shows the formatted 80 as the price and the sale high price
        // struck through, with no currency sign. Otherwise only the sale low price is shown.
        if(mData.get(position).getSaleLowPrice() < mData.get(position).getLowPrice()){
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.price.setText(StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.originalPrice.setText( StringUtils.formatPrice(mData.get(position).getSaleHighPrice()));
        }else{
            holder.originalPrice.setVisibility(View.GONE);
            // Reset because a reused holder may still carry the strike-through; setting 0 also
            // turns off anti-aliasing.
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
            holder.brandQiang.setVisibility(View.GONE);

        return holder;
    }



    //获取图片高度
    private int initWHImage(ImageView imageview) {
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) imageview
                .getLayoutParams();
        // The square's side is half of the screen width minus 38dp; a 1080 px screen at density 3
        // gives (1080 - 114) / 2 = 483 px. The cast needs a FrameLayout parent.
        int scoparewidth = (DensityUtils.getScreenW(context) - DensityUtils
                .dip2px(context, 38)) / 2;
        params1.width = scoparewidth;
        params1.height = scoparewidth;
        imageview.setLayoutParams(params1);
        return scoparewidth;
    }



    public void upDate(List<ShoppingStoreResponse.Good> appraises) {

        // Copying first matters when the caller passes the adapter's own list: clearing mData
        // would otherwise empty the source before addAll and leave 0 items. A null argument just
        // empties the list.
        List<ShoppingStoreResponse.Good> copy = appraises == null ? null
                : new ArrayList<ShoppingStoreResponse.Good>(appraises);
        this.mData.clear();
        if (copy != null){
            this.mData.addAll(copy);
        }
        this.notifyDataSetChanged();

    }
}
