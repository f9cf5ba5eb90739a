/*
 * Holds a product as shown in lists and carts, and builds it field by field from a JSON object
 * with org.json's opt getters, so missing keys give 0, NaN for doubles or an empty string instead
 * of an exception. The nested detail, size SKUs, colour SKUs and activity entries are each handed
 * to their own class's builder, and a list is replaced only when its JSON array is present.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

/**
 * Maps the class to the t_product table with id as its key column for the framework's database
 * layer.
 */
@Table(name = "t_product")
public class ProductInfo extends Entity implements Entity.Builder<ProductInfo> {
	private static ProductInfo product;
	@Id
	public int id;
	public long shopId;
	public String pName;
	public String pic;
	public String size;
	public String color;
	public int productNum;// 产品数量
	public ArrayList<ActivityInfo> activityInfo = new ArrayList<ActivityInfo>();

	public String[] pics;
	public ProductDetail detail;
	public double price;
	public double priceOrigin;
	public double preferential;
	public int soldNum;
	public int favorite;
	public int skuid;

	public ArrayList<SkuInfo> skuSizeList = new ArrayList<SkuInfo>();
	
	public ArrayList<SkuInfo> skuColorList = new ArrayList<SkuInfo>();
	/**
	 * isChecked, editable and skuid are not read from JSON by create; they keep their defaults
	 * until set elsewhere.
	 */
	public boolean isChecked = false;
	public boolean editable = false;

	public static Builder<ProductInfo> getInfo() {
		if (product == null) {
			product = new ProductInfo();
		}
		return product;
	}

	@Override
	public ProductInfo create(JSONObject t) {
		ProductInfo info = new ProductInfo();

		info.id = t.optInt("id");
		info.shopId = t.optInt("shopId");
		info.pName = t.optString("pName");
		info.pic = t.optString("pic");
		// Splits the comma-separated pic string into pics, so "a.jpg,b.jpg" gives two entries; a
		// missing pic yields a one-element array holding an empty string.
		info.pics = t.optString("pic").split(",");
		info.size = t.optString("size");
		info.color = t.optString("color");
		info.productNum = t.optInt("productNum");
		info.price = t.optDouble("price");
		info.priceOrigin = t.optDouble("priceOrigin");
		info.preferential = t.optDouble("preferential");
		info.soldNum = t.optInt("soldNum");
		info.favorite = t.optInt("favorite");
		// detail stays null when the JSON has no detail object.
		JSONObject detailObj = t.optJSONObject("detail");
		if (detailObj != null) {
			info.detail = ProductDetail.getInfo().create(
					detailObj);
		}

		// Without the array the list keeps its initial empty list, so callers can iterate without
		// a null check; elements are added in JSON order.
		JSONArray skuSizeArray = t.optJSONArray("skuSizeList");
		if (skuSizeArray != null) {
			int size = skuSizeArray.length();
			info.skuSizeList = new ArrayList<SkuInfo>();
			for (int i = 0; i < size; i++) {
				JSONObject obj = skuSizeArray.optJSONObject(i);
				info.skuSizeList.add(SkuInfo.getInfo().create(obj));
			}

		}
		
		
		JSONArray skuColorArray = t.optJSONArray("skuColorList");
		if (skuColorArray != null) {
			int size = skuColorArray.length();
			info.skuColorList = new ArrayList<SkuInfo>();
			for (int i = 0; i < size; i++) {
				JSONObject obj = skuColorArray.optJSONObject(i);
				info.skuColorList.add(SkuInfo.getInfo().create(obj));
			}

		}
		
		
		JSONArray activityInfo = t.optJSONArray("activityInfo");
		if (activityInfo != null) {
			int size = activityInfo.length();
			info.activityInfo = new ArrayList<ActivityInfo>();
			for (int i = 0; i < size; i++) {
				JSONObject obj = activityInfo.optJSONObject(i);
				info.activityInfo.add(ActivityInfo.getInfo().create(obj));
			}

		}
		
		return info;
	}

}
