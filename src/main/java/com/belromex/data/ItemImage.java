/*
 * Maps one item image record (id, order, status, item id, image key) from JSON with Gson; getInfo
 * lazily makes one shared builder.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemImage extends Entity implements  Entity.Builder<ItemImage> {
	private static ItemImage info;
	public int id;
	public int sequence;
	public int status;
	public String itemId;
	public String imageKey;
	
	public static Builder<ItemImage> getInfo() {
		if(info == null){
			info = new ItemImage();
		}
		return info;
	}
	
	@Override
	public ItemImage create(JSONObject json) {
		ItemImage info = new ItemImage();
		Gson gson=new Gson();
		// json must not be null, since its text is passed to Gson.
		info = gson.fromJson(json.toString(), ItemImage.class);
		return info;
	}

}
