/*
 * Holds a product meta property with its name, image key, sequence and the values listed in
 * itemPropertyList. Gson parses the whole object at once and builds a ProductMetaProperty for each
 * array element; without that key the list stays empty.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductMetaPropertyInfo extends Entity implements Entity.Builder<ProductMetaPropertyInfo> {
      private static ProductMetaPropertyInfo info;
	public String id;
	public String name;
	public String imageKey;
	public int sequence;
	public ArrayList<ProductMetaProperty> itemPropertyList = new ArrayList<ProductMetaProperty>();
	
	public static Builder<ProductMetaPropertyInfo> getInfo(){
		if(info == null){
			info = new ProductMetaPropertyInfo();
		}
		return info;
	}

	@Override
	public ProductMetaPropertyInfo create(JSONObject t) {
		ProductMetaPropertyInfo info = new ProductMetaPropertyInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductMetaPropertyInfo.class);
		return info;
	}
}
