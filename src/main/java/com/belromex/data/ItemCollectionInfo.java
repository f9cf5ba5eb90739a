/*
 * Parses a page of collected items from JSON: the image and item domain strings, the page size and
 * count, and each pageInfo element as a CollectionItemInfo in order; getInfo lazily makes one
 * shared builder.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemCollectionInfo extends Entity  implements Entity.Builder<ItemCollectionInfo> {
	private static ItemCollectionInfo collectionInfo;
	public String imageUrl;
	public	String itemDomain;
	public	ArrayList<CollectionItemInfo> infoList = new ArrayList<CollectionItemInfo>();
	public	int pageSize;
	public	int pageCount;
	
	public static Builder<ItemCollectionInfo> getInfo() {
		if(collectionInfo == null){
			collectionInfo = new ItemCollectionInfo();
		}
		return collectionInfo;
	}
	
	@Override
	public ItemCollectionInfo create(JSONObject json) {
		ItemCollectionInfo collectionInfo = new ItemCollectionInfo();
		collectionInfo.imageUrl = json.optString("imageUrl");
		collectionInfo.itemDomain = json.optString("itemDomain");
		JSONArray jsonArray =json.optJSONArray("pageInfo");
		// The null check sits in the loop condition, so a missing pageInfo key leaves infoList
		// empty instead of throwing.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject jb =jsonArray.optJSONObject(i);
			collectionInfo.infoList.add(new CollectionItemInfo().create(jb));
		}
		// Missing pageSize or pageCount reads as 0.
		collectionInfo.pageSize = json.optInt("pageSize");
		collectionInfo.pageCount = json.optInt("pageCount");
		return collectionInfo;
	}

}
