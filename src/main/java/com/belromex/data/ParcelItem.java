/*
 * Holds one item inside a parcel; create round-trips the JSON through Gson, which matches keys
 * such as itemNum and itemKey to fields of the same name and leaves unmatched fields null or 0.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 包裹信息
 */
public class ParcelItem extends Entity implements Builder<ParcelItem>{
	private static ParcelItem parcelItem;
	public String itemId;
	public int itemNum;// 数量
	public String itemName;
	public String itemSku;
	public String itemKey;

	public static Builder<ParcelItem> getInfo() {
		if (parcelItem == null) {
			parcelItem = new ParcelItem();
		}
		return parcelItem;
	}
	@Override
	public ParcelItem create(JSONObject jsonObject) {
		ParcelItem ninfo=new ParcelItem();
		Gson gson=new Gson();
		ninfo= gson.fromJson(jsonObject.toString(), ParcelItem.class);
		return  ninfo;
	}

 
}
