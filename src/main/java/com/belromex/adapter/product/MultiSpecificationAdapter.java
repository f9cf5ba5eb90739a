/*
 * Lists a product's spec properties as selectable rows, highlighting one row at a time and showing
 * how many pieces are picked under each property. setSelect moves the highlight and setNum stores
 * a picked count on the property with a given id; both redraw the list, and getView reads the
 * stored selectedFirstNum to show or hide the count badge. Row 0 uses separate background
 * drawables for both its selected and unselected state.
 */
package com.belromex.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.app.UrlConstants;
import com.belromex.data.SkuPropertyInfo;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;

public class MultiSpecificationAdapter extends BaseAdapter {
    private ArrayList<SkuPropertyInfo> list;
    private LayoutInflater layoutInflater;
    private android.content.Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelect is called.
     */
    private int selectPosition = 0;

    public MultiSpecificationAdapter(Context context, ArrayList<SkuPropertyInfo> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int location) {
        return list.get(location);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_multi_product_list, null, false);
            holder = new ViewHolder();
            holder.llRoot = convertView.findViewById(R.id.ll_root);
            holder.llNum = convertView.findViewById(R.id.ll_num);
            holder.tvPieceNum = convertView.findViewById(R.id.tv_piece_num);
            holder.tvProductName = convertView.findViewById(R.id.tv_product_name);
            holder.ivProduct = convertView.findViewById(R.id.iv_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets a background, so a recycled view never keeps the previous row's
        // highlight.
        if (selectPosition == position) {
            if (position == 0) {
                holder.llRoot.setBackgroundResource(R.drawable.bg_left_top_radius10_white);
            } else {
                holder.llRoot.setBackgroundResource(R.drawable.bg_white);
            }
        } else {
            if (position == 0) {
                holder.llRoot.setBackgroundResource(R.drawable.bg_left_top_specific);
            } else {
                holder.llRoot.setBackgroundResource(R.drawable.bg_specific);
            }
        }
        final SkuPropertyInfo skuPropertyInfo = list.get(position);
        holder.tvProductName.setText(skuPropertyInfo.description);
        // A count of 0 or less hides the badge.
        if (skuPropertyInfo.selectedFirstNum>0){
            holder.llNum.setVisibility(View.VISIBLE);
            holder.tvPieceNum.setText(skuPropertyInfo.selectedFirstNum+"");
        }else{
            holder.llNum.setVisibility(View.GONE);
        }
        // The image URL is the read base URL from UrlConstants followed by the property's value,
        // with corners rounded by 5 dp converted to pixels. Clearing the drawable in the other
        // branch stops a recycled row from showing an earlier row's image.
        if(skuPropertyInfo.isImage){
            ImageUtil.loader(UrlConstants.getImageUrlRead() + skuPropertyInfo.value).imageView(holder.ivProduct)
                    .imageRadius(DensityUtil.getInstance().dip2px(5)).into(holder.ivProduct.getContext());
        }else{
            holder.ivProduct.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * The loop does not stop at a match, so if several properties share an id, the last one gets
     * the count. An unknown id changes nothing but still redraws the list.
     */
    public void setNum(long id,int num) {
        SkuPropertyInfo skuPropertyInfo=null;
        for(SkuPropertyInfo info:list){
            if(info.id==id){
                skuPropertyInfo=info;
            }
        }
        if(skuPropertyInfo!=null){
            skuPropertyInfo.selectedFirstNum=num;
        }
        notifyDataSetChanged();
    }

    /**
     * There is no range check; a position outside the list leaves no row highlighted.
     */
    public void setSelect(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout llRoot,llNum;
        TextView tvPieceNum,tvProductName;
        ImageView ivProduct;
    }
}
