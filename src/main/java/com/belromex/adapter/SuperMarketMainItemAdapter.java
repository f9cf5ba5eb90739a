/*
 * Feeds a supermarket home list whose first row is a promotional banner and whose remaining rows
 * are SmMainItem cards. getItemViewType marks only position 0 as the header, getItemCount adds one
 * slot for it, and onBindViewHolder shifts the other positions down by one to index mDatas. The
 * banner data comes from setSmMainTopPic, and the cards come from the constructor or refresh.
 * Depending on the data, a tap opens a web page, a product page or a brand listing.
 */
package com.belromex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.CurrencyWebActivity;
import com.belromex.activity.ProductSortActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.data.SmMainItem;
import com.belromex.data.SmMainTopPic;
import com.belromex.tools.ALiYunUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.utils.DensityUtils;

public class SuperMarketMainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * ITEM_TOP serves as both the header's view type and its position, since the header always
     * sits at index 0.
     */
    private static final int ITEM_TOP = 0;
    private static final int LIST = 1;
    private ArrayList<SmMainItem> mDatas = new ArrayList<>();
    private Context context;

    /**
     * Starts as an empty object so the header can bind before setSmMainTopPic is ever called.
     */
    private SmMainTopPic smMainTopPic= new SmMainTopPic();

    /**
     * Does not notify the adapter, so the new banner only appears at the next bind of position 0,
     * for example after refresh.
     */
    public void setSmMainTopPic(SmMainTopPic smMainTopPic) {
        this.smMainTopPic = smMainTopPic;
    }

    public SuperMarketMainItemAdapter(ArrayList<SmMainItem> mDatas, Context context) {
        // Replaces the field's initial empty list; a null argument here would make getItemCount
        // fail.
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1 and 2 give ITEM_TOP, LIST and LIST.
        return position == ITEM_TOP ? ITEM_TOP : LIST;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two types that getItemViewType returns reach this switch, so holder is set for
        // every case that actually occurs.
        switch (viewType) {
            case ITEM_TOP:
                holder = new TopViewHolder(
                        LayoutInflater.from(context).inflate(
                                R.layout.sm_main_item_head, parent, false));
                break;
            case LIST:
                holder = new MyViewHolder(
                        LayoutInflater.from(context).inflate(
                                R.layout.item_super_market_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TOP:
                final TopViewHolder topViewHolder = (TopViewHolder) holder;
                // A null banner leaves the header view exactly as it was last bound.
                if (smMainTopPic != null) {
                    if (smMainTopPic.display) {
                        // The banner is requested at full screen width and half that height, so a
                        // 1080-pixel-wide screen asks for 1080 by 540.
                        ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(smMainTopPic.pic, DensityUtils.getScreenW(context),DensityUtils.getScreenW(context)/2),
                                topViewHolder.top_image);
                        topViewHolder.top_image.setVisibility(View.VISIBLE);
                    } else {
                        topViewHolder.top_image.setVisibility(View.GONE);
                    }
                    // Without an h5Url the image is disabled rather than stripped of its listener,
                    // which stops a listener left over from an earlier bind from handling taps.
                    if (!TextUtils.isEmpty(smMainTopPic.h5Url)) {
                        topViewHolder.top_image.setEnabled(true);
                        topViewHolder.top_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, CurrencyWebActivity.class);
                                intent.putExtra("url", smMainTopPic.h5Url);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        topViewHolder.top_image.setEnabled(false);
                    }
                }
                break;
            case LIST:
                // the header occupies position 0
                int lstPos = position-1;
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // With three items the count is 4, and positions 1 to 3 read indices 0 to 2.
                final SmMainItem smItem = mDatas.get(lstPos);
                myViewHolder.tv_title.setText(smItem.title);
                myViewHolder.tv_desc.setText(smItem.subTitle);
                myViewHolder.tv_price_desc.setText(smItem.rightTitle);
                // Card images are requested at screen width by 225 dp converted to pixels.
                ToolImage.getImageLoader().displayImage(ALiYunUtils.saleImageUrl(smItem.pic, DensityUtils.getScreenW(context),
                        DensityUtils.dip2px(context, 225)),myViewHolder.iv_image);

                // The type picks the tap target. "item" opens SecondActivity with id as productId,
                // "url" opens the web page at id, and "brand" opens ProductSortActivity with id as
                // brandId. Any other type, and an empty one, leave the row with no listener.
                myViewHolder.lly_root.setOnClickListener(null);
                // Clearing the listener just above means a recycled row does not keep the previous
                // item's tap action when this item's type matches none of the cases below.
                if (!TextUtils.isEmpty(smItem.type)) {
                    if (smItem.type.equals("item")) {
                        myViewHolder.lly_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                // SecondActivity receives the fixed type value 10 together with
                                // the product id.
                                bundle.putInt("type",10);
                                bundle.putString("productId",smItem.id);
                                Intent intent = new Intent(context, SecondActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                    } else if (smItem.type.equals("url")) {
                        myViewHolder.lly_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context, CurrencyWebActivity.class);
                                intent.putExtra("url",smItem.id);
                                context.startActivity(intent);
                            }
                        });
                    } else if (smItem.type.equals("brand")) {
                        myViewHolder.lly_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context, ProductSortActivity.class);
                                intent.putExtra("brandId",smItem.id);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so an empty list still shows the banner row.
        return mDatas.size()+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_price_desc;
        LinearLayout lly_root;

        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView)view.findViewById(R.id.iv_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_price_desc = (TextView) view.findViewById(R.id.tv_price_desc);
            lly_root = (LinearLayout) view.findViewById(R.id.lly_root);
        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        ImageView top_image;

        public TopViewHolder(View view) {
            super(view);
            top_image = (ImageView) view.findViewById(R.id.top_image);
        }
    }

    /**
     * Swaps in the new list and redraws all rows, header included; null becomes an empty list,
     * which leaves only the header.
     */
    public void refresh(ArrayList<SmMainItem> mDatas) {
        if (mDatas != null) {
            this.mDatas = mDatas;
        } else {
            this.mDatas = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
