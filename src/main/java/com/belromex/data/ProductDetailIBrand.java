/*
 * Holds a product's brand record and builds it from a JSON object by handing the object's text to
 * Gson, which fills each field whose name matches a JSON key.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 产品品牌信息
 */
public class ProductDetailIBrand extends Entity implements Entity.Builder<ProductDetailIBrand> {
public long id;
public String cName;
public String eName;
public String logo;
public String description;
public int status;
public int collection;
public long updatedAt;
public String categoryName;
public long mainCategoryId;
public long createdAt;

/**
 * Shared instance used only to reach create; Gson skips static fields, so it never takes part in
 * parsing.
 */
private static ProductDetailIBrand info;
	public static Builder<ProductDetailIBrand> getInfo(){
		if(info==null){
			info = new ProductDetailIBrand();
		}
		return info;
	}
	
	@Override
	public ProductDetailIBrand create(JSONObject t) {
		ProductDetailIBrand info = new ProductDetailIBrand();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductDetailIBrand.class);
		return info;
	}
}
