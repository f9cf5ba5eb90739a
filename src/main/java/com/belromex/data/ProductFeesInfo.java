/*
 * Holds one fee line with its name, price and buy flag, parsed from a JSON object by Gson field by
 * name; the static instance only serves as the builder returned by getInfo.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductFeesInfo extends Entity implements Entity.Builder<ProductFeesInfo> {
     private static ProductFeesInfo info;
	public double price;
	public String name;
	public boolean buy;
	
	public static Builder<ProductFeesInfo> getInfo(){
		if(info == null){
			info = new ProductFeesInfo();
		}
		
		return info;
	}

	@Override
	public ProductFeesInfo create(JSONObject t) {
		ProductFeesInfo info = new ProductFeesInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductFeesInfo.class);
		return info;
	}
}
