/*
 * Lists every SKU of a product with an optional image, its spec values, stock, price and a
 * quantity control. getView turns the SKU's propertyNames string into a text of values only,
 * prefers the member price over the sale price, and swaps the add/minus controls for an
 * out-of-stock view when stock is zero or less. Taps on minus or add go to the OnClickItemListener
 * with the SKU's propertyMapKey, skuDesc and row position. The adapter never changes a quantity
 * itself, so the listener must update productNum and refresh the list before the shown number
 * changes.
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
import com.belromex.data.Sku;
import com.belromex.tools.ImageUtil;

import java.util.ArrayList;

public class SingleSpecificationAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private android.content.Context context;
    private ArrayList<Sku> list;
    private OnClickItemListener mOnClickItemListener;
    private int unitNum;

    public SingleSpecificationAdapter(Context context, ArrayList<Sku> list, int unitNum) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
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
            convertView = layoutInflater.inflate(R.layout.item_single_specification, null, false);
            holder = new ViewHolder();
            holder.tvDescName = (TextView) convertView.findViewById(R.id.tvDescName);
            holder.tvDescValue = (TextView) convertView.findViewById(R.id.tvDescValue);
            holder.tvPrices = (TextView) convertView.findViewById(R.id.tvPrices);
            holder.tvMinus = (TextView) convertView.findViewById(R.id.tv_minus);
            holder.tvProductNum = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.tv_add);
            holder.ivProduct = convertView.findViewById(R.id.iv_product);
            holder.llAddOrSub = convertView.findViewById(R.id.llAddOrSub);
            holder.tvNoStock = convertView.findViewById(R.id.tvNoStock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Sku selectedSku = list.get(position);
        // Hiding the image in the other branch keeps a recycled row from showing a previous SKU's
        // picture.
        if(selectedSku.isImage){
            holder.ivProduct.setVisibility(View.VISIBLE);
            ImageUtil.loader(UrlConstants.getImageUrlRead() + selectedSku.value).imageView(holder.ivProduct)
                    .placeholder(R.mipmap.pic_zhanwei).into(context);
        }else{
            holder.ivProduct.setVisibility(View.GONE);
        }

        //规格超过1个进行特殊处理
        String specific="";
        // propertyNames holds name:value pairs separated by ";", and only the part after each
        // first ":" is kept, so "color:red;size:L" becomes "red;L". A segment without ":" is kept
        // whole, since indexOf returns -1 and substring then starts at 0. A null string leaves the
        // text empty.
        if(selectedSku.propertyNames!=null){
            if(selectedSku.propertyNames.contains(";")){
                String[] split = selectedSku.propertyNames.split(";");
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        String s = split[i];
                        specific = s.substring(s.indexOf(":") + 1);
                    } else {
                        String s = split[i];
                        specific = specific + ";" + s.substring(s.indexOf(":") + 1);
                    }
                }
            }else if (selectedSku.propertyNames.contains(":")){
                // The -1 limit keeps a trailing empty piece, so "color:" yields "" rather than an
                // index error, and "color:red" yields "red".
                specific=selectedSku.propertyNames.split(":", -1)[1];
            }
        }
        holder.tvDescName.setText(specific);
        holder.tvDescValue.setText("库存"+selectedSku.stockNum);
        // A member price of exactly 0 counts as none, and the sale price is shown instead.
        if (selectedSku.memberPrice!=0){
            holder.tvPrices.setText("¥"+selectedSku.memberPrice);
        }else{
            holder.tvPrices.setText("¥" + selectedSku.salePrice);
        }
        // With stock of 0 or less the quantity controls are hidden, so only SKUs in stock can be
        // tapped.
        if(selectedSku.stockNum>0){
            holder.llAddOrSub.setVisibility(View.VISIBLE);
            holder.tvNoStock.setVisibility(View.GONE);
        }else{
            holder.llAddOrSub.setVisibility(View.GONE);
            holder.tvNoStock.setVisibility(View.VISIBLE);
        }

        //刷新
        holder.tvProductNum.setText(String.valueOf(selectedSku.productNum));
        // Darker text marks a chosen quantity and grey marks zero.
        if (selectedSku.productNum>0){
            holder.tvProductNum.setTextColor(context.getResources().getColor(R.color.text_222));
        }else{
            holder.tvProductNum.setTextColor(context.getResources().getColor(R.color.text_97));
        }

        //点击
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is forwarded even at quantity 0, so the listener has to enforce the lower
                // bound. Both sku id arguments are 0 here.
                mOnClickItemListener.onClickItem(v, selectedSku.propertyMapKey, selectedSku.skuDesc, 0,0,position);
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sku sku = selectedSku;
                // Blocks add once productNum equals stockNum, for example stock 5 with 5 chosen.
                // The check reads the Sku at click time, so it only works if the listener writes
                // the new productNum back onto this same Sku object.
                if (sku.stockNum > 0) {
                    if (sku.productNum == sku.stockNum) {
                        return;
                    }
                }

                mOnClickItemListener.onClickItem(v, selectedSku.propertyMapKey, selectedSku.skuDesc, 0,0,position);
            }
        });


        return convertView;
    }

    public void setOnClickItemListener(OnClickItemListener clickItemListener) {
        this.mOnClickItemListener = clickItemListener;
    }

    interface ProductNumListener {
        void updateNum(int num);
    }

    /**
     * MultiSelectedSkuAdapter passes its skuId in the propertyMapKey slot along with real first
     * and last sku ids, while this adapter passes 0 for both. In both adapters the tapped view
     * tells minus from add.
     */
    public interface OnClickItemListener {
        void onClickItem(View v, String propertyMapKey, String skuDesc, long firstSkuId,long lastSkuId,int pos);
    }

    class ViewHolder {
        TextView tvDescName, tvDescValue, tvPrices, tvMinus, tvProductNum, tvAdd;
        ImageView ivProduct;
        LinearLayout llAddOrSub;
        TextView tvNoStock;
    }
}
