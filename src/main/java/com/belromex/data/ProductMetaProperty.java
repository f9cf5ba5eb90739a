/*
 * Holds one property value of a product: its id, the id of the meta property it belongs to, the
 * value and a sequence number. Gson parses it from JSON by matching keys to field names.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductMetaProperty extends Entity implements Entity.Builder<ProductMetaProperty> {
      private static ProductMetaProperty info;
	public long id;
	public long itemMetaPropertyId;
	public String value;
	public int sequence;
	
	
	public static Builder<ProductMetaProperty> getInfo(){
		if(info == null){
			info = new ProductMetaProperty();
		}
		return info;
	}

	@Override
	public ProductMetaProperty create(JSONObject t) {
		ProductMetaProperty info = new ProductMetaProperty();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductMetaProperty.class);
		return info;
	}
}
