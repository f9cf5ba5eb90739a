/*
 * Holds one product's detail record, filled from a JSON object by Gson, which maps each JSON key
 * onto the public field of the same name. Keys with no matching field are ignored, and fields with
 * no key keep their defaults.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 详情商品信息
 */
public class ProductDetailItem extends Entity implements Entity.Builder<ProductDetailItem> {
	/**
	 * A boxed Long, so id stays null when the JSON has no id, while the primitive fields stay 0.
	 */
	public Long id;
	public String name;
	public int unit;
	public double salePrice;
	public int stockNum;
	public int soldNum;
	public long saleBegin;
	public long saleEnd;
	public int saleMinNum;
	public int saleMaxNum;
	public int saleType;
	public int status;
	public int commentCount;
	public double marketPrice;
	public double costPrice;
	public long categoryId;
	public String brandName;
	public long brandId;
	public double wirelessPrice;
	public int favoritesNum;
	public int clickCount;
	public double lowPrice;
	public double highPrice;
	public int activityStatus;
	public String brief;
	public String iconImageKey;
	public long sellerAccountId;
	public long sellerCategoryId;
	public long autoShelvesTime;
	public String articleNumber;
	public int deliveryType;
	public int average;
	public long flag;
	public int type;
	
	private static ProductDetailItem info;
	public static Builder<ProductDetailItem> getInfo(){
		if(info==null){
			info = new ProductDetailItem();
		}
		return info;
	}
	
	@Override
	public ProductDetailItem create(JSONObject t) {
		ProductDetailItem info = new ProductDetailItem();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductDetailItem.class);
		return info;
	}

}
