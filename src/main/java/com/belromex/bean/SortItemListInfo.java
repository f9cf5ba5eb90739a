/*
 * Maps one category JSON object to its id, title, English title and picture string. Each is read
 * with optString, so absent keys become empty strings. getInfo returns a lazily made shared
 * builder, and create returns a new object on each call and needs a non-null argument.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SortItemListInfo extends Entity implements Entity.Builder<SortItemListInfo>{

	public String categoryID;
	public String categoryTitle;
	public String categoryEnglishTitle;
	public String pic;

	private static SortItemListInfo sortItemListInfo;
	
	public static Builder<SortItemListInfo> getInfo(){
		if(sortItemListInfo==null){
			sortItemListInfo = new SortItemListInfo();
		}
		return sortItemListInfo;
	}
	
	@Override
	public SortItemListInfo create(JSONObject jSONObject) {
		SortItemListInfo sortItemListInfo = new SortItemListInfo();
		sortItemListInfo.categoryTitle = jSONObject.optString("categoryTitle");
		sortItemListInfo.pic = jSONObject.optString("pic");
		sortItemListInfo.categoryID = jSONObject.optString("categoryID");
		sortItemListInfo.categoryEnglishTitle = jSONObject.optString("categoryEnglishTitle");

		return sortItemListInfo;
	}

}
