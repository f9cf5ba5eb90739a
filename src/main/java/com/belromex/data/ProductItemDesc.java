/*
 * Holds a product's description text, read from the desc key of a JSON object; a missing key gives
 * an empty string rather than null.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductItemDesc extends Entity implements Entity.Builder<ProductItemDesc> {
    private static ProductItemDesc info ; 
	public String desc ;
    
	public static Builder<ProductItemDesc> getInfo() {
		if (info == null) {
			info = new ProductItemDesc();
		}

		return info;
	}
	
	@Override
	public ProductItemDesc create(JSONObject t) {
		
		ProductItemDesc info = new ProductItemDesc();
		info.desc = t.optString("desc");
		return info;
	}

}
