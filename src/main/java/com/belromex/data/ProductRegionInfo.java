/*
 * Wraps the list of sales regions in a response. Gson parses the JSON object and fills saleRegions
 * with one ProductRegion per element, each with its own nested regions, and leaves the list empty
 * if the key is missing.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductRegionInfo extends Entity implements Entity.Builder<ProductRegionInfo> {
	private static ProductRegionInfo info;
	public ArrayList<ProductRegion> saleRegions = new ArrayList<ProductRegion>();
	
	
	public static Builder<ProductRegionInfo> getInfo(){
		if(info == null){
			info = new ProductRegionInfo();
		}
		return info;
	}
	
	
	@Override
	public ProductRegionInfo create(JSONObject t) {
		ProductRegionInfo info = new ProductRegionInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductRegionInfo.class);
		return info;
	}
}
