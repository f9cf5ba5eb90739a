/*
 * Holds a product group with an id, a banner and its products, built by hand from a JSON object.
 * Each element of the productList array is parsed through ProductInfo's builder; without that
 * array productList stays an empty list.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductItemInfo extends Entity implements Entity.Builder<ProductItemInfo> {
	private static ProductItemInfo product;
	public int id;
	public String banner;
	public ArrayList<ProductInfo> productList = new ArrayList<ProductInfo>();

	public static Builder<ProductItemInfo> getInfo() {
		if (product == null) {
			product = new ProductItemInfo();
		}
		return product;
	}

	@Override
	public ProductItemInfo create(JSONObject t) {
		ProductItemInfo info = new ProductItemInfo();

		info.id = t.optInt("id");
		info.banner = t.optString("banner");
		// Despite its name, skuSizeArray holds the productList array.
		JSONArray skuSizeArray = t.optJSONArray("productList");
		if (skuSizeArray != null) {
			int size = skuSizeArray.length();
			info.productList = new ArrayList<ProductInfo>();
			for (int i = 0; i < size; i++) {
				JSONObject obj = skuSizeArray.optJSONObject(i);
				info.productList.add(ProductInfo.getInfo().create(obj));
			}

		}

		return info;
	}

}
