/*
 * Shows store search results as a RecyclerView list, one row per store with its logo, name,
 * address, main categories, a credit badge and a horizontal strip of its products.
 * onBindViewHolder fills each recycled row from the list held in mData, and onRresh swaps that
 * list and redraws every row. setCreditIcon maps the store's credit score onto three badge slots.
 * Tapping the go-to-store label or the store block opens one of two store screens, depending on
 * whether the store has products.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.activity.ShoppingStoreActivity;
import com.belromex.activity.StoreNoProductProfileActivity;
import com.belromex.app.UrlConstants;
import com.belromex.bean.SearchStoreResultInfo;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;

public class TradeMartStoreAdapter extends RecyclerView.Adapter<TradeMartStoreAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list for every row; getItemCount reads its size, so it must not be null when the
     * list is laid out.
     */
    private ArrayList<SearchStoreResultInfo.StoreInfo> mData;

    public TradeMartStoreAdapter(Context context, ArrayList<SearchStoreResultInfo.StoreInfo> mData){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is replaced with an empty one so getItemCount can still read a size, then every
     * row is rebound because no finer change is reported.
     */
    public void onRresh(ArrayList<SearchStoreResultInfo.StoreInfo> mData){
        if (mData == null){
            mData = new ArrayList<>();
        }
        this.mData = mData;
        notifyDataSetChanged();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView storeIcon;//店铺图标
        TextView storeName;//店铺名称
        ImageView grade1;
        ImageView grade2;
        ImageView grade3;
        TextView address;
        TextView goStore;//进入店铺
        TextView categoryText;//主营内容
        RecyclerView productList;
        RelativeLayout storeLayout;

        View rootView;

        public MyViewHolder(View view)        {
            super(view);
            // itemView is the same view passed in, so this lookup matches the others below.
            rootView = itemView.findViewById(R.id.rootview);
            storeIcon = (ImageView) view.findViewById(R.id.ivStoreIcon);
            storeName = (TextView) view.findViewById(R.id.tvStoreName);
            grade1 = (ImageView) view.findViewById(R.id.ivGrade1);
            grade2 = (ImageView) view.findViewById(R.id.ivGrade2);
            grade3 = (ImageView) view.findViewById(R.id.ivGrade3);
            address = (TextView) view.findViewById(R.id.tvAddress);
            goStore = (TextView) view.findViewById(R.id.tvGoStore);
            categoryText = (TextView) view.findViewById(R.id.tvMerito);
            productList = (RecyclerView) view.findViewById(R.id.rvView);
            storeLayout = (RelativeLayout) view.findViewById(R.id.rlStore);
        }
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The store is captured as final so both click handlers below act on the store of this
        // binding.
        final SearchStoreResultInfo.StoreInfo storeInfo = mData.get(position);
        // The logo URL is the image read base plus the store's logo path, drawn as a circle with a
        // round shop placeholder while it loads.
        ImageUtil.loader(UrlConstants.getImageUrlRead() + storeInfo.getLogo()).imageView(holder.storeIcon).isCircle(true).placeholder(R.mipmap.smc_shop_head_circle).into(context);
        holder.storeName.setText(storeInfo.getName());
        holder.address.setText(storeInfo.getAddress());
        holder.categoryText.setText("主营："+storeInfo.getCategoryNames());
        setCreditIcon(holder,storeInfo.getCredit());
        // Each bind with products gives the nested list a fresh horizontal adapter filled with
        // this store's item list.
        if (storeInfo.getItemList()!=null && storeInfo.getItemList().size()>0) {
            holder.productList.removeAllViews();
            StoreProductAdapter adapter = new StoreProductAdapter(context);
            LinearLayoutManager layoutManager= new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.productList.setLayoutManager(layoutManager);
            holder.productList.setAdapter(adapter);
            adapter.setData(storeInfo.getItemList());
        } else {
            // Without products the adapter is cleared, so a recycled row does not keep showing the
            // previous store's products.
            holder.productList.setAdapter(null);
        }
        holder.goStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No item list or an empty one opens the no-product profile screen; otherwise the
                // shopping store screen opens; the seller shop id travels as a string extra in
                // both cases.
                if (storeInfo.getItemList()==null || storeInfo.getItemList().size()<=0){
                    Intent intent = new Intent(context, StoreNoProductProfileActivity.class);
                    intent.putExtra("sellerShopId",storeInfo.getSellerShopId()+"");
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ShoppingStoreActivity.class);
                    intent.putExtra("sellerShopId",storeInfo.getSellerShopId()+"");
                    context.startActivity(intent);
                }
            }
        });
        holder.storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the go-to-store label, so tapping anywhere in the store block
                // leads to the same screen.
                if (storeInfo.getItemList()==null || storeInfo.getItemList().size()<=0){
                    Intent intent = new Intent(context, StoreNoProductProfileActivity.class);
                    intent.putExtra("sellerShopId",storeInfo.getSellerShopId()+"");
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ShoppingStoreActivity.class);
                    intent.putExtra("sellerShopId",storeInfo.getSellerShopId()+"");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder =  new MyViewHolder(inflater.inflate(
                R.layout.item_trade_mart_store, parent, false));
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so any holder can be reused for any position.
        return 1;
    }

    /**
     * 设置信用图标的显示
     */
    private void setCreditIcon(MyViewHolder holder, Long credit) {
        //信用小于50的信用等级不显示
        if (credit < 50) {
            holder.grade1.setVisibility(View.GONE);
            holder.grade2.setVisibility(View.GONE);
            holder.grade3.setVisibility(View.GONE);
        } else if (credit <= 100) {//设置一个钻石
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_diamond));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.GONE);
            holder.grade3.setVisibility(View.GONE);
        } else if (credit <= 500) {
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_diamond));
            holder.grade2.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_diamond));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.VISIBLE);
            holder.grade3.setVisibility(View.GONE);
        } else if (credit <= 1000) {
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_diamond));
            holder.grade2.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_diamond));
            holder.grade3.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_diamond));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.VISIBLE);
            holder.grade3.setVisibility(View.VISIBLE);
        } else if (credit <= 2000) {//设置1个蓝帽子
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_blue_cap));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.GONE);
            holder.grade3.setVisibility(View.GONE);
        } else if (credit <= 5000) {
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_blue_cap));
            holder.grade2.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_blue_cap));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.VISIBLE);
            holder.grade3.setVisibility(View.GONE);
        } else if (credit <= 10000) {
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_blue_cap));
            holder.grade2.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_blue_cap));
            holder.grade3.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_blue_cap));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.VISIBLE);
            holder.grade3.setVisibility(View.VISIBLE);
        } else if (credit <= 50000) {//设置1个皇冠
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.GONE);
            holder.grade3.setVisibility(View.GONE);
        } else if (credit <= 100000) {
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            holder.grade2.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.VISIBLE);
            holder.grade3.setVisibility(View.GONE);
        } else {
            holder.grade1.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            holder.grade2.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            holder.grade3.setImageDrawable(context.getDrawable(R.mipmap.ic_store_grade_yellow_cap));
            holder.grade1.setVisibility(View.VISIBLE);
            holder.grade2.setVisibility(View.VISIBLE);
            holder.grade3.setVisibility(View.VISIBLE);
        }
    }
}
