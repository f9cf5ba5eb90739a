/*
 * Holds one hot-sale item with its id, three picture links, current and original price and name.
 * create copies these from a JSON object into a new instance supplied by a lazily created shared
 * builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * -------------------------------------------------------
 * 
 * @Title: HotSaleItemListInfo.java
 * @Description: (热销商品的列表)
 * 				商品ID
				商品图片链接
				商品小图片链接
				商品大图片链接
				商品价格
				商品原来的价格
				商品名称
 */
public class HotSaleItemListInfo extends Entity implements Entity.Builder<HotSaleItemListInfo> {
	public String itemId;
	public String pic;
	public String smallPic;
	public String bigPic;
	/**
	 * Both prices use optDouble, so a missing price reads as NaN; with price 59.0 and priceOrigin
	 * NaN, priceOrigin > price is false.
	 */
	public double price;
	public double priceOrigin;
	public String name;
	
	private static HotSaleItemListInfo hotSaleItemListInfo;
	/**
     * 返回给上面
     */
    public static Entity.Builder<HotSaleItemListInfo> getInfo() {
        if (hotSaleItemListInfo == null) {
        	hotSaleItemListInfo = new HotSaleItemListInfo();
        }
        return hotSaleItemListInfo;
    }
    
	@Override
	public HotSaleItemListInfo create(JSONObject jsonObj) {
		// A null jsonObj throws NullPointerException at the first lookup.
		HotSaleItemListInfo hotSaleItemListInfo = new HotSaleItemListInfo();
		hotSaleItemListInfo.itemId = jsonObj.optString("itemId");
		hotSaleItemListInfo.pic = jsonObj.optString("pic");
		hotSaleItemListInfo.smallPic = jsonObj.optString("smallPic");
		hotSaleItemListInfo.bigPic = jsonObj.optString("bigPic");
		hotSaleItemListInfo.price = jsonObj.optDouble("price");
		hotSaleItemListInfo.priceOrigin = jsonObj.optDouble("priceOrigin");
		hotSaleItemListInfo.name = jsonObj.optString("name");
		return hotSaleItemListInfo;
	}

}
