/*
 * Holds a product quality item with an id, a picture and a name, set through the three-argument
 * constructor; create ignores its JSON argument and returns null.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductQualityItem extends Entity implements Entity.Builder<ProductQualityItem> {
	public long id;
	public String pic;
	public String name;
	
	public ProductQualityItem(long id,String pic,String name){
		this.id = id;
		this.pic = pic;
		this.name = name;
	}
	
	public ProductQualityItem(){}

	@Override
	public ProductQualityItem create(JSONObject t) {
		return null;
	}
}
