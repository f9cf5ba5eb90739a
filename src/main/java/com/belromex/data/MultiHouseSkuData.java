/*
 * Maps a JSON object onto this class by Gson reflection, so JSON keys must match field names, and
 * a nested info object is parsed recursively into the same type.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class  MultiHouseSkuData extends  Entity implements Entity.Builder<MultiHouseSkuData> {

	public MultiHouseSkuData info;
	public String warehouseId;

	public Sku sku;

	public HashMap<String ,Sku> skuMap =  new  HashMap<>();
	@Override
	public MultiHouseSkuData create(JSONObject data) {
		MultiHouseSkuData info  =  new  MultiHouseSkuData();
		Gson gson = new Gson();
		info = gson.fromJson(data.toString(),MultiHouseSkuData.class);
		return info;
	}
}
