/*
 * Shows the chosen SKU rows of a product, each with a name, a quantity, an optional price and
 * minus/add buttons, and lets the host change quantities through setNum. Both buttons forward to
 * the same OnClickItemListener with the tapped view, so the listener tells minus from add by that
 * view and then calls setNum with the row position and skuId it received. setNum caps increases at
 * the stock found in the ProductDetail's skuMap, drops a row once its quantity reaches zero, and
 * redraws the list.
 */
package com.belromex.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ProductDetail;
import com.belromex.data.SelectProducSkuInfo;
import com.belromex.data.Sku;

import java.util.List;

public class MultiSelectedSkuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * The list is kept by reference, not copied, so any other holder of the same list sees the
     * edits and removals that setNum makes.
     */
    private List<SelectProducSkuInfo> list;
    /**
     * Only read in setNum, to look up the stock limit for a skuId.
     */
    private ProductDetail productDetail;
    private SingleSpecificationAdapter.OnClickItemListener mOnClickItemListener;
    private int type;//规格组选择类型：为0时显示单价

    public MultiSelectedSkuAdapter(Context context, ProductDetail productDetail,  List<SelectProducSkuInfo> list,int type) {
        layoutInflater = LayoutInflater.from(context);
        this.productDetail = productDetail;
        this.list = list;
        this.type=type;
    }

    public int getCount() {
        return list.size();
    }

    public SelectProducSkuInfo getItem(int location) {
        return list.get(location);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_multi_product_list_specific_child, null, false);
            holder = new ViewHolder();
            holder.tvSpecific = convertView.findViewById(R.id.tv_product_specific);
            holder.tvStock = convertView.findViewById(R.id.tv_product_stock);
            holder.tvPrice = convertView.findViewById(R.id.tv_product_price);
            holder.tvMinus = convertView.findViewById(R.id.tv_minus);
            holder.tvAdd = convertView.findViewById(R.id.tv_add);
            holder.tvNum = convertView.findViewById(R.id.tv_product_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelectProducSkuInfo skuInfo = getItem(position);
        holder.tvSpecific.setText(skuInfo.skuName);
        holder.tvNum.setText(skuInfo.num + "");
        // Any type other than 0 hides the price view.
        if (type==0){
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText("¥" + skuInfo.price);
        }else{
            holder.tvPrice.setVisibility(View.GONE);
        }

        //目前暂未显示库存数量
        holder.tvStock.setVisibility(View.GONE);

        // The listener is called without a null check, so setOnClickItemListener must run before
        // any button can be tapped. The captured skuInfo and position belong to this bind, and
        // rebinding a recycled view replaces both click handlers.
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickItemListener.onClickItem(v,skuInfo.skuId,skuInfo.skuName,skuInfo.firstSkuId,skuInfo.lastSkuId,position);
            }
        });
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickItemListener.onClickItem(v,skuInfo.skuId,skuInfo.skuName,skuInfo.firstSkuId,skuInfo.lastSkuId,position);
            }
        });
        return convertView;
    }

    /**
     * When adding, num 3 with stockNum 5 becomes 4, and num 5 with stockNum 5 stays 5. When
     * subtracting, num 2 becomes 1, while num 1 becomes 0 and the row is removed, which moves
     * every later row's position down by one.
     */
    public void setNum(int position, boolean isAdd,String skuId) {
        //判断库存
        if(isAdd){
            // skuId must be a key of skuMap, because stockNum is read from the lookup result
            // directly.
            Sku sku=productDetail.skuMap.get(skuId);
            int itemNum=list.get(position).num;
            if(itemNum<sku.stockNum){
                itemNum=itemNum+1;
            }else{
                itemNum = sku.stockNum;
            }
            list.get(position).num = itemNum;
        }else{
            int itemNum1=list.get(position).num;
            if(itemNum1 > 0){
                itemNum1=itemNum1-1;
            }else{
                itemNum1 = 0;
            }
            // This branch is also reached when num was already 0, so such a row is removed as
            // well.
            if(itemNum1==0){
                list.remove(position);
            }else {
                list.get(position).num = itemNum1;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(SingleSpecificationAdapter.OnClickItemListener clickItemListener) {
        this.mOnClickItemListener = clickItemListener;
    }

    class ViewHolder {
        TextView tvSpecific, tvStock, tvPrice, tvMinus, tvAdd, tvNum;
    }
}
