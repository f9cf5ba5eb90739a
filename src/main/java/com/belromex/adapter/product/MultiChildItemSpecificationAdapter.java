/*
 * Lists the second-level options that can be combined with one chosen first-level option. Each row
 * shows stock, price and a selected count with plus and minus controls. The constructor and
 * setOneP build a key prefix from the first option and copy into showlist only the options whose
 * full key is among the product's SKU keys; getView, getItem and getCount all read showlist. Plus
 * and minus taps go to the listener given to setOnClickItemListener, which must be set before any
 * row is tapped. Counts change only through setNum or setNumSelected, which write into each
 * option's selectedNum map and then refresh the list.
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
import com.belromex.data.ProductDetail;
import com.belromex.data.Sku;
import com.belromex.data.SkuPropertyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiChildItemSpecificationAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private ProductDetail productDetail;
	/**
	 * Id of the first-level option at index oneP, passed to the listener on every tap.
	 */
	private long firstSkuId;
	
	/**
	 * The subset of list whose combined key exists in skuMap; adapter positions index into this
	 * list, not into list.
	 */
	private ArrayList<SkuPropertyInfo> showlist = new ArrayList<SkuPropertyInfo>();
	/**
	 * Every second-level option from the caller, kept so the filter can be run again when setOneP
	 * changes the first option.
	 */
	private ArrayList<SkuPropertyInfo> list;
	
	private int oneP;
	/**
	 * Prefix "meta0Id:optionId;meta1Id:"; appending a second option id and ";" gives a skuMap key,
	 * e.g. ids 1, 10 and 2 with a child id of 20 give "1:10;2:20;".
	 */
	private String parentIdKey;
	/**
	 * Copy of the skuMap keys taken once in the constructor; setOneP filters against this copy, so
	 * keys added to skuMap later are not seen.
	 */
	private List<String> skuIds = new ArrayList<String>();
	private Context context;
	private SingleSpecificationAdapter.OnClickItemListener mOnClickItemListener;
	
	/**
	 * Description of the first option plus ";", to which each row's description is appended for
	 * the listener.
	 */
	private String skuName;
	
	public MultiChildItemSpecificationAdapter(Context context,ArrayList<SkuPropertyInfo> list,ProductDetail productDetail,int oneP){
		// 将xml布局按照一定的规则解析成View对象的引用，常用于listview的item中
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.productDetail = productDetail;
		this.oneP = oneP;
		this.context = context;
		
		// Needs at least two entries in skuMetaPropertyList and an oneP within the first entry's
		// skuPropertyList, or get throws.
		parentIdKey = productDetail.skuMetaPropertyList.get(0).id+":"+productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(oneP).id+";"+productDetail.skuMetaPropertyList.get(1).id+":";
		firstSkuId = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(oneP).id;
		skuName = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(oneP).description+";";
		for (Map.Entry<String, Sku> entry : productDetail.skuMap.entrySet()) { 
		skuIds.add(entry.getKey());
		} 
		
		// Options with no matching SKU key are left out, so rows exist only for combinations
		// present in skuMap.
		for (SkuPropertyInfo skuPropertyInfo : list) {
				if(skuIds.contains(parentIdKey+skuPropertyInfo.id+";")){
					showlist.add(skuPropertyInfo);
				}
		}
	}
	
	/**
	 * 组件集中，可以有多少个组件
	 */
	@Override
	public int getCount() {
		return showlist.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// adapter中的confiviews用来缓冲我们的布局的
		if (convertView == null) {
			// 我们需要定义第一布局的样式
			convertView = layoutInflater.inflate(R.layout.item_multi_product_list_specific_child,null, false);
			holder = new ViewHolder();
			holder.specificText = (TextView) convertView.findViewById(R.id.tv_product_specific);
			holder.stockText  = (TextView) convertView.findViewById(R.id.tv_product_stock);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
			
			holder.minusButton = (TextView) convertView.findViewById(R.id.tv_minus);
			holder.addButton = (TextView) convertView.findViewById(R.id.tv_add);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_product_num);
			holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
			
			holder.addOrSubLayout = (LinearLayout) convertView.findViewById(R.id.llAddOrSub); 
			holder.noStockText = (TextView) convertView.findViewById(R.id.tvNoStock);
			
			convertView.setTag(holder);
		} else {
			// 已经存在界面上了，所以只要获取这些值。
			holder = (ViewHolder) convertView.getTag();
		}

		final SkuPropertyInfo bean = getItem(position);
		
		holder.specificText.setText(bean.description);
		String key = parentIdKey+bean.id+";";
		Sku sku = productDetail.skuMap.get(key);
		// A missing count shows as a grey "0"; a stored count is drawn dark only when it is above
		// zero.
		if(bean.selectedNum.get(key) != null){
			if(bean.selectedNum.get(key)>0){
				holder.numText.setTextColor(context.getResources().getColor(R.color.text_222));
			}else{
				holder.numText.setTextColor(context.getResources().getColor(R.color.text_97));
			}
			holder.numText.setText(""+String.valueOf(bean.selectedNum.get(key)));
		}else{
			holder.numText.setTextColor(context.getResources().getColor(R.color.text_97));
			holder.numText.setText("0");
		}
		
		// With no SKU for this key, stock and price are hidden, and the plus/minus row and
		// out-of-stock label keep the visibility set for this view's previous row.
		if(sku != null){
			//有货
			if(sku.stockNum > 0){
				holder.addOrSubLayout.setVisibility(View.VISIBLE); 
				holder.noStockText.setVisibility(View.GONE);
			}
			//缺货
			else{
				holder.addOrSubLayout.setVisibility(View.GONE); 
				holder.noStockText.setVisibility(View.VISIBLE);
			}
			holder.stockText.setText("库存"+sku.stockNum);
			holder.stockText.setVisibility(View.VISIBLE);
			
			// Price shows only for itemType 0; the "member" flag picks memberPrice, and any other
			// flag, "discount" included, picks salePrice.
			if(productDetail.item.itemType == 0){
				if("member".equals(productDetail.lessPriceFlag)){
					holder.priceText.setText("¥"+sku.memberPrice);
				}else if("discount".equals(productDetail.lessPriceFlag)){
					holder.priceText.setText("¥"+sku.salePrice);
				}else{
					holder.priceText.setText("¥"+sku.salePrice);
				}
				holder.priceText.setVisibility(View.VISIBLE);
			}else{
				holder.priceText.setVisibility(View.GONE);
			}
		}else{
			holder.stockText.setVisibility(View.GONE);
			holder.priceText.setVisibility(View.GONE);
		}
		
		// Minus taps are forwarded without checks; the listener gets the SKU key, the joined name,
		// the first option id, this option's id and the row position.
		holder.minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClickItemListener.onClickItem(v, parentIdKey+bean.id+";",skuName+bean.description+";", firstSkuId,bean.id,position);
			}
		});
		
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = parentIdKey+bean.id+";";
				Sku sku = productDetail.skuMap.get(key);
				// Plus taps are dropped when stock is zero or the stored count already equals
				// stock, e.g. stock 3 with count 3; the SKU is looked up again at tap time, so the
				// key must be in skuMap.
				if(sku.stockNum > 0){
					if(bean.selectedNum.get(key) != null && bean.selectedNum.get(key)==sku.stockNum){
						return;
					}
					mOnClickItemListener.onClickItem(v, parentIdKey+bean.id+";",skuName+bean.description+";", firstSkuId,bean.id,position);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView specificText;
		TextView stockText;
		TextView priceText;
		TextView minusButton;
		TextView addButton;
		ImageView productImage;
		TextView numText;
		LinearLayout addOrSubLayout;
		TextView noStockText;
	}
	
	/**
	 * Steps the count of the showlist row at position: true adds one up to the SKU's stock (2 of 3
	 * becomes 3, 3 stays 3, and a count above stock is set to stock), while false subtracts one
	 * but never below 0; increments need the key in skuMap.
	 */
	public void setNum(int position,boolean isOption,String key){
		if(isOption){
			int stockNum,currentNum = 0;
			Sku sku = productDetail.skuMap.get(key);
			if(showlist.get(position).selectedNum.get(key) != null){
				currentNum = showlist.get(position).selectedNum.get(key);
			}
			stockNum = sku.stockNum;
			if(currentNum<stockNum){
				currentNum = currentNum+1;
			}else{
				currentNum = stockNum;
			}
			showlist.get(position).selectedNum.put(key, currentNum);
		}else{
			int currentNum = 0;
			if(showlist.get(position).selectedNum.get(key) != null){
				currentNum = showlist.get(position).selectedNum.get(key);
			}
			if(currentNum>0){
				currentNum = currentNum-1;
			}else{
				currentNum = 0;
			}
			if(currentNum == 0){
				showlist.get(position).selectedNum.put(key, 0);
			}else{
				showlist.get(position).selectedNum.put(key, currentNum);
			}
			
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Same step as setNum, but finds the row by option id; if several rows share the id the last
	 * one is used, and an id not in showlist does nothing.
	 */
	public void setNumSelected(boolean isOption,String key,long id){
		int index = -1;
		for(int i = 0 ; i < showlist.size() ; i++){
			if(id == showlist.get(i).id){
				index = i;
			}
		}
		if(index == -1){
			return;
		}
		if(isOption){
			int stockNum,currentNum = 0;
			Sku sku = productDetail.skuMap.get(key);
			if(showlist.get(index).selectedNum.get(key) != null){
				currentNum = showlist.get(index).selectedNum.get(key);
			}
			stockNum = sku.stockNum;
			if(currentNum<stockNum){
				currentNum = currentNum+1;
			}else{
				currentNum = stockNum;
			}
			showlist.get(index).selectedNum.put(key, currentNum);
		}else{
			int currentNum = 0;
			if(showlist.get(index).selectedNum.get(key) != null){
				currentNum = showlist.get(index).selectedNum.get(key);
			}
			if(currentNum>0){
				currentNum = currentNum-1;
			}else{
				currentNum = 0;
			}
			if(currentNum == 0){
				showlist.get(index).selectedNum.put(key, 0);
			}else{
				showlist.get(index).selectedNum.put(key, currentNum);
			}
			
		}
		notifyDataSetChanged();
	}
	
	
	public void setOnClickItemListener(SingleSpecificationAdapter.OnClickItemListener onClickItemListener){
		this.mOnClickItemListener = onClickItemListener;
	}
	
	/**
	 * Switches to another first-level option: rebuilds the prefix, id and name from the new index,
	 * filters list into showlist again and redraws; selectedNum maps are not cleared, so counts
	 * stored under other keys remain.
	 */
	public void setOneP(int oneP){
		this.oneP = oneP;
		parentIdKey = productDetail.skuMetaPropertyList.get(0).id+":"+productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(this.oneP).id+";"+productDetail.skuMetaPropertyList.get(1).id+":";
		firstSkuId = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(this.oneP).id;
		
		skuName = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(this.oneP).description+";";
		showlist.clear();
		for (SkuPropertyInfo skuPropertyInfo : list) {
			String key = parentIdKey+skuPropertyInfo.id+";";
			if(skuIds.contains(key)){
				showlist.add(skuPropertyInfo);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public SkuPropertyInfo getItem(int position) {
		return showlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever setOneP filters the list again.
		return position;
	}
}
