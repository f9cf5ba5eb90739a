/*
 * Holds one SKU's stock and prices; create reads only id, skuCode, stockNum and marketPrice from
 * the JSON.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class Sku extends Entity implements Entity.Builder<Sku> {
    private static Sku info;
    public long id;
    public String skuCode;
    public int stockNum;
    public double marketPrice;
    public double salePrice;
    public double memberPrice;
    public boolean isImage;
    public String description = "";
    public String value = "";

    public String skuPropertyMapsKey;

    public static Builder<Sku> getInfo() {
	if (info == null) {
	    info = new Sku();
	}
	return info;
    }

    @Override
    public Sku create(JSONObject jsonObject) {
	// Fields not read below keep their defaults: description and value are "", the other prices
	// 0.0 and isImage false.
	Sku info = new Sku();
	info.id = jsonObject.optLong("id");
	info.skuCode = jsonObject.optString("skuCode");
	info.stockNum = jsonObject.optInt("stockNum");
	// optDouble yields NaN, not 0, when marketPrice is absent.
	info.marketPrice = jsonObject.optDouble("marketPrice");

	return info;
    }
}
