/*
 * Holds one size as a key and value pair read from a JSON object; a missing key gives 0 and a
 * missing value an empty string.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductSize extends Entity implements  Entity.Builder<ProductSize> {
	public static ProductSize info;

	public long key;
	public String value = "";
	
	public static Builder<ProductSize> getInfo() {
		if(info == null){
			info = new ProductSize();
		}
		
		return info;
	}

	@Override
	public ProductSize create(JSONObject t) {
		ProductSize info = new ProductSize();
		info.value = t.optString("value");
		info.key = t.optLong("key");
		
		return info;
	}

}
