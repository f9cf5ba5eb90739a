/*
 * Feeds an AdapterView with store goods, showing each good's image, name and lowest sale price.
 * getView reuses a recycled row when one is offered, and reads the Holder kept in the row's tag to
 * skip repeated view lookups. updateData swaps the list by reference and tells the view to redraw.
 */
package com.belromex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.ShoppingStoreResponse;
import com.belromex.tools.ALiYunUtils;
import com.belromex.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.tools.ToolImage;

public class StoreHomePageGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShoppingStoreResponse.Good> goods;

    public StoreHomePageGoodsAdapter(Context context) {
        mContext = context;
        goods = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public ShoppingStoreResponse.Good getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular good, once
        // updateData changes the list.
        return position;
    }

    private static class Holder {
        private ImageView ivGood;
        private TextView tvGoodTitle;
        private TextView tvGoodPrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no row to recycle. A new row is inflated and its
        // children are cached in a Holder set as its tag, and that tag is read back when the row
        // is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_home_page_good,
                    parent, false);
            holder = new Holder();
            holder.ivGood = (ImageView) convertView.findViewById(R.id.ivGood);
            holder.tvGoodTitle = (TextView) convertView.findViewById(R.id.tvGoodTitle);
            holder.tvGoodPrice = (TextView) convertView.findViewById(R.id.tvGoodPrice);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvGoodTitle.setText(goods.get(position).getName());
        // The image URL joins the read base URL and the good's icon key, sized 350 by getRateWidth
        // and getRateHeight.
        ToolImage.getImageLoader().displayImage(
                ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead(
						)+goods.get(position).getIconImageKey(), DensityUtil.getInstance().getRateWidth(350),
						DensityUtil.getInstance().getRateHeight(350)), holder.ivGood,
                ToolImage.getRoundedOptions(R.mipmap.pic_zhanwei, 0));
        // Two decimals after ¥, so 8 becomes ¥8.00.
        holder.tvGoodPrice.setText(String.format("¥%.2f", goods.get(position).getSaleLowPrice()));
        return  convertView;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up after the next
     * notifyDataSetChanged.
     */
    public void updateData(List<ShoppingStoreResponse.Good> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

}
