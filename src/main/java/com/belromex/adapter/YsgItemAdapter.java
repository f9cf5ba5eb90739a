/*
 * Shows a list of product cells; when there are more than four entries, the last position becomes
 * a "more" link instead. getItemViewType keeps the default of 0 for every position, which equals
 * USER, so every row is built as a MyViewHolder from one layout. onBindViewHolder either shows the
 * more block, whose click opens ProductSortActivity with the category or brand from the info given
 * to setMainYsgInfo, or fills in the image, name and two prices and opens SecondActivity when the
 * image is tapped. FastClickUtils filters both clicks against quick repeats. refresh swaps in a
 * new list and redraws.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.ProductSortActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.bean.MainYsgInfo;
import com.belromex.data.YsgMainInfo;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToolImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class YsgItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The constructor replaces this empty list with the caller's list, which is kept and not
     * copied.
     */
    private ArrayList<YsgMainInfo> list= new ArrayList<>();
    private Context context;

    /**
     * USER is 0, the same value the default getItemViewType returns.
     */
    private final int USER = 0;
    private final int IMAGE = 1;
    private String categoryTitle = "", categoryId = "";
    private DisplayImageOptions mOptions=null;
    private OnItemClickListener listener;

    /**
     * This starts as an empty object until setMainYsgInfo runs; the more-click reads its fields
     * when clicked, so it uses whichever info was set last.
     */
    private MainYsgInfo mainYsgInfo=new MainYsgInfo();
    public YsgItemAdapter(ArrayList<YsgMainInfo> list, Context context, OnItemClickListener listener) {
        // The placeholder image shows during loading, for an empty address and on failure; results
        // are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.pic_zhanwei)
                .showImageForEmptyUri(R.mipmap.pic_zhanwei)
                .showImageOnFail(R.mipmap.pic_zhanwei).cacheOnDisc(true)
                .cacheInMemory(true).build();
        this.context = context;
        this.list=list;
        this.listener = listener;
    }
    public void setMainYsgInfo(MainYsgInfo mainYsgInfo){
        this.mainYsgInfo=mainYsgInfo;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1 = null;
        // Only type 0 is handled, which matches every row because getItemViewType always returns
        // 0.
        switch (viewType) {
            case USER:
                v1 = inflater.inflate(R.layout.item_main_commodity, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;

        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final YsgMainInfo info = list.get(position);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // This is the default display's width in pixels and sizes the image request below.
        int width = windowManager.getDefaultDisplay().getWidth();
        switch (viewHolder.getItemViewType()) {
            case USER:
                final MyViewHolder holder = (MyViewHolder) viewHolder;
                // Only the last position qualifies, and only when the list has more than four
                // entries, e.g. with 6 entries position 5 is the more link and 0–4 are products,
                // while with 4 entries all are products.
                if (position>=list.size()-1&&list.size()>4){//最后一个
                    holder.ll_yft_more.setVisibility(View.VISIBLE);
                    holder.ll_yft_item.setVisibility(View.GONE);
                    holder.ll_yft_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!FastClickUtils.isFastDoubleClick()) {
                                Bundle bundle = new Bundle();
                                // A non-empty categoryId sends the category title and id;
                                // otherwise the brand id and brand name go under the same title
                                // key.
                                if (!TextUtils.isEmpty(mainYsgInfo.categoryId)){
                                    bundle.putString("MainTitle",mainYsgInfo.categoryTitle);
                                    bundle.putString("categoryId",mainYsgInfo.categoryId);
                                }else{
                                    bundle.putString("brandId",mainYsgInfo.brandId);
                                    bundle.putString("MainTitle",mainYsgInfo.brandName);

                                }
                                Intent intent = new Intent(context, ProductSortActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    holder.ll_yft_more.setVisibility(View.GONE);
                    holder.ll_yft_item.setVisibility(View.VISIBLE);

                    // The image is requested as a square at 70% of a quarter of the width, e.g.
                    // 1080 px gives 270 and then 189 px.
                    ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(info.pic, (width/4)*70/100, (width/4)*70/100), holder.iv_icon, mOptions);
                    holder.tv_name.setText(info.name);
                    holder.tv_price.setText("¥" + doubleTrans1(info.price));
                    // A zero priceOrigin falls back to salePrice for the struck-through price.
                    if ((info.priceOrigin) != 0) {
                        holder.tv_price_edit.setText("¥" + doubleTrans1(info.priceOrigin));
                    } else {
                        holder.tv_price_edit.setText("¥" + doubleTrans1(info.salePrice));
                    }
                    holder.tv_price_edit.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!FastClickUtils.isFastDoubleClick()) {
                                Intent intent = new Intent(context, SecondActivity.class);
                                // The item id is passed as a string, along with a fixed type extra
                                // of 10.
                                intent.putExtra("productId", "" + info.itemId);
                                intent.putExtra("type", 10);
                                context.startActivity(intent);
                            }
                        }
                    });
                }

                break;

        }
    }

    /**
     * Whole values lose the decimal part, e.g. 12.0 gives "12" while 12.5 stays "12.5".
     */
    public String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnItemClickListener {

        void onClickListener(int itemType, View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon, iv_sign;
        TextView tv_name, tv_price, tv_price_edit;
        LinearLayout ll_yft_more,ll_yft_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_sign = (ImageView) itemView.findViewById(R.id.iv_sign);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_edit = (TextView) itemView.findViewById(R.id.tv_price_edit);
            ll_yft_more=(LinearLayout) itemView.findViewById(R.id.ll_yft_more);
            ll_yft_item=(LinearLayout) itemView.findViewById(R.id.ll_yft_item);
        }
    }

    /**
     * A null argument becomes an empty list so getItemCount and onBindViewHolder never see null.
     */
    public void refresh(ArrayList<YsgMainInfo> list){
        if (list==null){
            this.list=new ArrayList<YsgMainInfo>();
        }else{
            this.list=list;
        }notifyDataSetChanged();
    }
}
