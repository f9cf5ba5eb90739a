/*
 * Parses one cart or order line item from JSON: quantity, prices and totals, item and SKU ids,
 * image and name fields, and error or invalid messages, each read by key; getInfo lazily makes one
 * shared builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemDataInfo extends Entity implements Entity.Builder<ItemDataInfo> {
	private static ItemDataInfo itemDataInfo;
	public int number;//购买数量
	public double price;//实价金额
	public double marketPrice;//市场价格
	public 	double amount;//总金额
	public double discountPrice;//优惠金额
	public String imgUrl;//商品图片
	public long itemId;//商品id
	public long itemSkuId;//商品skuid
	public String propertyNames;//商品属性
	public String itemImangeKey;//商品图片地址
	public String itemName;//商品名称
	public String skuCode;//sku码
	public String rebate;
	public String errorCode;
	public String errorInfo;
	public String invalidMsg;
	public String freightDescription;
	public long cartLineId;
	public static Builder<ItemDataInfo> getInfo() {
		if(itemDataInfo == null){
			itemDataInfo = new ItemDataInfo();
		}
		return itemDataInfo;
	}
	
	@Override
	public ItemDataInfo create(JSONObject json) {
		ItemDataInfo info = new ItemDataInfo();
		info.number=json.optInt("number");
		// optDouble yields NaN, not 0, for a missing key, so price, marketPrice, amount and
		// discountPrice can be NaN and spread through any arithmetic.
		info.price=json.optDouble("price");
		info.marketPrice=json.optDouble("marketPrice");
		info.amount=json.optDouble("amount");
		info.discountPrice=json.optDouble("discountPrice");
		info.imgUrl=json.optString("imgUrl");
		info.itemId=json.optLong("itemId");
		info.itemSkuId=json.optLong("itemSkuId");
		info.propertyNames=json.optString("propertyNames");
		// Stored in itemImangeKey as named, but read from the key itemImageKey.
		info.itemImangeKey=json.optString("itemImageKey");
		info.itemName=json.optString("itemName");
		info.skuCode = json.optString("skuCode");
		info.rebate=json.optString("rebate");
		info.errorCode=json.optString("errorCode");
		info.errorInfo=json.optString("errorInfo");
		info.invalidMsg=json.optString("invalidMsg");
		// The null fallback makes a missing freightDescription null instead of the empty string
		// the other optString reads give.
		info.freightDescription=json.optString("freightDescription", null);
		info.cartLineId=json.optLong("cartLineId");
		return info;
	}

}
