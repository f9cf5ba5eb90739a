/*
 * Lists option entries that can be combined with one chosen first-level option. Each row shows
 * stock, price and a selected count, plus a header with the entry's secondSkuValue when that is
 * flagged. A key is built from a first-option prefix plus each entry's secondSkuId and id, and
 * only entries whose key is among the product's SKU keys go into showlist, which getView, getItem
 * and getCount read. Taps go to the listener given to setOnClickItemListener. Counts are kept in
 * each entry's selectedNum map: setNum addresses showlist by position, and setNumSelected searches
 * the full list.
 */
package com.belromex.adapter.product;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ProductDetail;
import com.belromex.data.ShowSkuPropertyInfo;
import com.belromex.data.Sku;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiChildSpecificationAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private ProductDetail productDetail;
	private long firstSkuId;
	
	/**
	 * Entries whose full key was found in skuIds; adapter positions refer to this list.
	 */
	private List<ShowSkuPropertyInfo> showlist = new ArrayList<ShowSkuPropertyInfo>();
	/**
	 * All entries from the caller; setNumSelected searches this list, so it can update an entry
	 * that is currently filtered out of showlist.
	 */
	private List<ShowSkuPropertyInfo> list;
	
	private int oneP;
	/**
	 * Prefix "meta0Id:optionId;" only; the rest of the key comes from each entry, e.g. prefix
	 * "1:10;" with secondSkuId "2:20;3:" and id 30 gives "1:10;2:20;3:30;".
	 */
	private String parentIdKey;
	/**
	 * Copy of the skuMap keys taken once here and reused by setOneP, so keys added to skuMap later
	 * are not matched.
	 */
	private List<String> skuIds = new ArrayList<String>();
	private Context context;
	private SingleSpecificationAdapter.OnClickItemListener mOnClickItemListener;
	
	private String skuName;
	
	public MultiChildSpecificationAdapter(Context context,List<ShowSkuPropertyInfo> list,ProductDetail productDetail,int oneP){
		// 将xml布局按照一定的规则解析成View对象的引用，常用于listview的item中
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.productDetail = productDetail;
		this.oneP = oneP;
		this.context = context;
		
		// Needs oneP within the first meta property's skuPropertyList, or get throws.
		parentIdKey = productDetail.skuMetaPropertyList.get(0).id+":"+productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(oneP).id+";";
		firstSkuId = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(oneP).id;
		


		skuName = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(oneP).description+";";
		for (Map.Entry<String, Sku> entry : productDetail.skuMap.entrySet()) { 
			skuIds.add(entry.getKey());
		} 
		
		for (ShowSkuPropertyInfo showSkuPropertyInfo : list) {
				String allKey = parentIdKey +showSkuPropertyInfo.secondSkuId+showSkuPropertyInfo.id+";";
				// Every candidate key is written to the error log, both here and on each setOneP.
				Log.e("allKey--11->>>",allKey);
				if(skuIds.contains(allKey)){
					showlist.add(showSkuPropertyInfo);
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
			holder.secondText = (TextView) convertView.findViewById(R.id.tvSecond);
			holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.llSecond); 
			holder.addOrSubLayout = (LinearLayout) convertView.findViewById(R.id.llAddOrSub); 
			holder.noStockText = (TextView) convertView.findViewById(R.id.tvNoStock);
			convertView.setTag(holder);
		} else {
			// 已经存在界面上了，所以只要获取这些值。
			holder = (ViewHolder) convertView.getTag();
		}

		final ShowSkuPropertyInfo bean = getItem(position);
		 
		// The second-value header appears only on entries whose bShowSecond was set by the caller.
		if(bean.bShowSecond){
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.secondText.setText(bean.secondSkuValue);
		}else{
			holder.secondLayout.setVisibility(View.GONE);
		}
		holder.specificText.setText(bean.description);
		// Same key formula as the filter, so every row had a matching key when skuIds was copied.
		String allKey = parentIdKey +bean.secondSkuId+bean.id+";";
		Sku sku = productDetail.skuMap.get(allKey);
		if(bean.selectedNum.get(allKey) != null){
			if(bean.selectedNum.get(allKey)>0){
				holder.numText.setTextColor(context.getResources().getColor(R.color.text_222));
			}else{
				holder.numText.setTextColor(context.getResources().getColor(R.color.text_97));
			}
			holder.numText.setText(""+String.valueOf(bean.selectedNum.get(allKey)));
		}else{
			holder.numText.setTextColor(context.getResources().getColor(R.color.text_97));
			holder.numText.setText("0");
		}

		// With no SKU, stock and price are hidden, and the plus/minus row and out-of-stock label
		// keep the visibility set for this view's previous row.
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
			
			// Price shows only for itemType 0; "member" picks memberPrice, any other flag picks
			// salePrice.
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
		
		// The name argument joins the first description, secondSkuValue and description with ";";
		// the id argument is the numeric sum secondId + id, which setNumSelected later matches.
		holder.minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClickItemListener.onClickItem(v, parentIdKey +bean.secondSkuId+bean.id+";",skuName+bean.secondSkuValue+";"+bean.description+";", firstSkuId,bean.secondId+bean.id,position);
			}
		});
		
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = parentIdKey +bean.secondSkuId+bean.id+";";
				Sku sku = productDetail.skuMap.get(key);
				// Taps do nothing at zero stock or when the stored count already equals stock; the
				// SKU must exist in skuMap at tap time.
				if(sku.stockNum > 0){
					if(bean.selectedNum.get(key) != null && bean.selectedNum.get(key)==sku.stockNum){
						return;
					}
					mOnClickItemListener.onClickItem(v, parentIdKey +bean.secondSkuId+bean.id+";",skuName+bean.secondSkuValue+";"+bean.description+";", firstSkuId,bean.secondId+bean.id,position);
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
		TextView secondText;
		LinearLayout secondLayout;
		
		LinearLayout addOrSubLayout;
		TextView noStockText;
	}
	
	/**
	 * Steps the count of the showlist row at position: true adds one up to the SKU's stock and
	 * sets any higher count to stock, false subtracts one but not below 0; increments need the key
	 * in skuMap.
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
	 * Matching the key as well as the summed id tells apart entries whose sums are equal, e.g. 5+7
	 * and 4+8 both give 12.
	 */
	public void setNumSelected(boolean isOption,String key,long id){
		int index = -1;
		// first entry whose combined id and key match
		for(int i = 0 ; i < list.size() ; i++){
			if(id == list.get(i).secondId+list.get(i).id && key.endsWith(";"+list.get(i).secondSkuId+list.get(i).id+";")){
				index = i;
				break;
			}
		}
		// No matching entry means nothing is changed and nothing is redrawn.
		if(index == -1){
			return;
		}
		if(isOption){
			int stockNum,currentNum = 0;
			Sku sku = productDetail.skuMap.get(key);
			if(list.get(index).selectedNum.get(key) != null){
				currentNum = list.get(index).selectedNum.get(key);
			}
			// Increments are capped at the SKU's stock, so the key must be in skuMap.
			stockNum = sku.stockNum;
			if(currentNum<stockNum){
				currentNum = currentNum+1;
			}else{
				currentNum = stockNum;
			}
			list.get(index).selectedNum.put(key, currentNum);
		}else{
			int currentNum = 0;
			if(list.get(index).selectedNum.get(key) != null){
				// A decrement with no stored count leaves the map untouched instead of writing 0.
				currentNum = list.get(index).selectedNum.get(key);
				if(currentNum>0){
					currentNum = currentNum-1;
				}else{
					currentNum = 0;
				}
				if(currentNum == 0){
					list.get(index).selectedNum.put(key, 0);
				}else{
					list.get(index).selectedNum.put(key, currentNum);
				}
			}
			
		}
		notifyDataSetChanged();
	}
	
	
	public void setOnClickItemListener(SingleSpecificationAdapter.OnClickItemListener onClickItemListener){
		this.mOnClickItemListener = onClickItemListener;
	}
	
	/**
	 * Rebuilds the prefix, id and name for the new first option and filters list into showlist
	 * again; stored counts in selectedNum are kept.
	 */
	public void setOneP(int oneP){
		this.oneP = oneP;
		parentIdKey = productDetail.skuMetaPropertyList.get(0).id+":"+productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(this.oneP).id+";";
		firstSkuId = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(this.oneP).id;
		
		skuName = productDetail.skuMetaPropertyList.get(0).skuPropertyList.get(this.oneP).description+";";
		showlist.clear();

		for (ShowSkuPropertyInfo showSkuPropertyInfo : list) {
			String allKey = parentIdKey +showSkuPropertyInfo.secondSkuId+showSkuPropertyInfo.id+";";
			Log.e("allKey--22->>>",allKey);
			if(skuIds.contains(allKey)){
				showlist.add(showSkuPropertyInfo);
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public ShowSkuPropertyInfo getItem(int position) {
		return showlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in showlist and change after setOneP.
		return position;
	}
	

}
