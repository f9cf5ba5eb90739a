/*
 * Holds one size entry of a product, built by hand from a JSON object; a null object gives a null
 * result.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 商品信息尺码
 */
public class ProductItemSize extends Entity implements Entity.Builder<ProductItemSize> {
public long id;
public String itemId;
public long sizePropertyTemplateId;
public int status;
public String value;
public ArrayList<ArrayList<String>> valueList;

private static ProductItemSize info;
	public static Builder<ProductItemSize> getInfo(){
		if(info==null){
			info = new ProductItemSize();
		}
		return info;
	}
	
	@Override
	public ProductItemSize create(JSONObject t) {
		ProductItemSize info = new ProductItemSize();
		if(t==null){
			info = null;
		}else{
			// The value key holds a JSON array of arrays encoded as a string, so [["S","M"],["L"]]
			// becomes valueList [[S, M], [L]]. If the text is missing or invalid, the exception is
			// caught, valueList keeps any rows already added, and the plain fields below are still
			// filled.
			try{
				info.valueList = new ArrayList<ArrayList<String>>();
				String valueJ = t.optString("value");
				JSONArray arr = new JSONArray(valueJ);
				   for(int i = 0;i< arr.length();i++){
					   ArrayList<String> al = new ArrayList<String>();
					   	for(int j = 0;j< arr.getJSONArray(i).length();j++){
					   		String s = arr.getJSONArray(i).getString(j);
					   		al.add(s);
					   }
					   info.valueList.add(al);
				   }
			}catch(Exception e){
				
			}
			info.id = t.optLong("id");
			info.itemId = t.optString("itemId");
			info.sizePropertyTemplateId = t.optLong("sizePropertyTemplateId");
			info.status=t.optInt("status");
		}
		return info;
	}
}
