/*
 * Shows search-result products in a RecyclerView, choosing one of two row layouts for each item
 * from its getToggle value. Rows for toggle 1 get a square image sized from the screen width.
 * Every row loads its image from the image base URL plus the item's key and shows a formatted sold
 * count. It also shows either a single price or a sale price beside a struck-through higher price.
 * The shared type field tells the MyViewHolder constructor which layout it is reading, so it must
 * be set before each holder is built. Clicks go to an optional listener with the row's current
 * position.
 */
package com.belromex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.bean.SearchResultInfo;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private OnItemClickLitener mOnItemClickLitener;

    private ArrayList<SearchResultInfo.ItemList> mData;

    private  int toggle;
    /**
     * Written by onCreateViewHolder just before each holder is constructed and read in the
     * MyViewHolder constructor; 1 means the item_brand_product layout.
     */
    private int type=0;

    public SearchResultAdapter(Context context, ArrayList<SearchResultInfo.ItemList> mData, int toggle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.toggle= toggle;

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
            // The item's own toggle value is the view type, so one list can mix both layouts; any
            // value other than 1 uses item_sort_list.
            return mData.get(position).getToggle();

    }

    /**
     * 刷新适配器
     *
     * @param data
     */
    public void onRresh(ArrayList<SearchResultInfo.ItemList> data) {
        // Null becomes an empty list so counts and binds never see null; a non-null list is kept
        // by reference.
        if (data == null) {
            data = new ArrayList<SearchResultInfo.ItemList>();
        }
        this.mData = data;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView  image;
        TextView name, price, salesVolume,originalPrice,brandQiang;
        View rootView;
        LinearLayout root;// 瀑布流布局

        public MyViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_item);
            originalPrice = (TextView) itemView.findViewById(R.id.tv_price_org);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            name = (TextView) itemView.findViewById(R.id.name);
            rootView = (View) itemView.findViewById(R.id.rootview);
            salesVolume = (TextView) itemView.findViewById(R.id.tv_sales_volume);
            // The root layout is looked up only for the brand-product layout, so root stays null
            // in holders built for the other layout.
            if (type==1){
                root = (LinearLayout) itemView.findViewById(R.id.root);
            }
            brandQiang = (TextView) itemView.findViewById(R.id.tv_brand_qiang);
        }

    }

    @Override

    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, so a row that
                    // has moved since binding still reports where it is now.
                    int position =  holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }

            });

        }

        holder.name.setText(mData.get(position).getName());
        // Only toggle-1 rows resize the image to a square before loading; the other layout keeps
        // the image size from its XML.
        if(mData.get(position).getToggle()==1){
            initWHImage(holder.image);
            ImageUtil.loader(UrlConstants.getImageUrlRead()+mData.get(position).getIconImageKey())//设置请求地址
                    .imageView(holder.image)//设置你需要接收图片的View
                    .imageRadius(DensityUtil.getInstance().dip2px(8f))
                    .placeholder(R.mipmap.pic_zhanwei)//出错的时候显示
                    .into( context);
        }else{
            ImageUtil.loader(UrlConstants.getImageUrlRead()+mData.get(position).getIconImageKey())//设置请求地址
                    .imageView(holder.image)//设置你需要接收图片的View
                    .imageRadius(DensityUtil.getInstance().dip2px(8f))
                    .placeholder(R.mipmap.pic_zhanwei)//出错的时候显示
                    .into( context);
        }



        String sold = StringUtils.formatSoldNum(mData.get(position).getSoldNum());
        // The formatted count fills the fixed text, giving 已售X件 where X is what formatSoldNum
        // returns.
        String ss = String.format("已售%1$s件", sold);
        holder.salesVolume.setText(ss);
        // A range is shown when the sale low price is non-negative and differs from the high one.
        // For example, 59 and 99 show the formatted 59 as the price and "¥ " plus the formatted 99
        // struck through. Equal prices, or a negative low price, show only the high price.
        if(mData.get(position).getSaleLowPrice()>=0&&mData.get(position).getSaleLowPrice()!=mData.get(position).getSaleHighPrice()){
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.price.setText(StringUtils.formatPrice(mData.get(position).getSaleLowPrice()));
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.originalPrice.setText("¥ " + StringUtils.formatPrice(mData.get(position).getSaleHighPrice()));
        }else{
            holder.originalPrice.setVisibility(View.GONE);
            // Clearing the paint flags is needed because holders are reused and one may still
            // carry the strike-through from an earlier row; setting 0 also turns off
            // anti-aliasing.
            holder.originalPrice.getPaint().setFlags(0);
            holder.price.setText(StringUtils.formatPrice(mData.get(position).getSaleHighPrice()));
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        MyViewHolder holder;
        // type is set before the holder is built so its constructor looks up root only for this
        // layout. The brand label is hidden once here, and binding never shows it.
        if (viewType == 1) {
            type = 1;
            v = inflater.inflate(R.layout.item_brand_product, parent, false);
            holder = new MyViewHolder(v);
            holder.brandQiang.setVisibility(View.GONE);
        } else {
            type = 2;
            v = inflater.inflate(R.layout.item_sort_list, parent, false);
            holder = new MyViewHolder(v);
        }
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initLayoutMargin(LinearLayout root, int position) {
        LinearLayout.LayoutParams layoutTwo = (LinearLayout.LayoutParams) root
                .getLayoutParams();
        if (position==0||position==1){
            layoutTwo.setMargins(0
                    , ( DensityUtils.getScreenW(context))/750*44, 0, 0);

        }else{
            layoutTwo.setMargins(0
                    , ( DensityUtils.getScreenW(context))/750*74, 0, 0);

        }
        if (position%2==0){
            layoutTwo.setMarginStart( DensityUtils.getScreenW(context)/750*44);
        }else{
            layoutTwo.setMarginStart( DensityUtils.getScreenW(context)/750*22);
        }
        root.setLayoutParams(layoutTwo);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initMarginTop(LinearLayout root, int position) {
        if (position ==0){
            LinearLayout.LayoutParams layoutTwo = (LinearLayout.LayoutParams) root
                    .getLayoutParams();
            layoutTwo.setMarginStart( 100);
            root.setLayoutParams(layoutTwo);
        }
    }

    //获取图片高度
    private int initWHImage(ImageView imageview) {
        // The cast needs the image to sit inside a FrameLayout. Width and height are both half of
        // the screen width less 38dp; a 1080 px screen at density 3 gives (1080 - 114) / 2 = 483
        // px.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) imageview
                .getLayoutParams();
        int scoparewidth = (DensityUtils.getScreenW(context) - DensityUtils
                .dip2px(context, 38)) / 2;
        params1.width = scoparewidth;
        params1.height = scoparewidth;
        imageview.setLayoutParams(params1);
        return scoparewidth;
    }
}
