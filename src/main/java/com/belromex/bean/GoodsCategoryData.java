/*
 * Parses a goods category response into an update time string and a list of navigation bar
 * categories, each built by GoodsCategoryInfo.create.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class GoodsCategoryData extends Entity implements Builder<GoodsCategoryData> {

	public String updateTime = "";
	/**
	 * Unlike most list fields here, this one has no initializer, so it stays null when
	 * navigationBarList is missing from the JSON.
	 */
	public ArrayList<GoodsCategoryInfo> navigationBarList;

	private static GoodsCategoryData newSortInfo;

	public static Builder<GoodsCategoryData> getInfo(){
		if(newSortInfo==null){
			newSortInfo = new GoodsCategoryData();
		}
		return newSortInfo;
	}

	@Override
	public GoodsCategoryData create(JSONObject object) {
		GoodsCategoryData mGoodsCategoryData = new GoodsCategoryData();
		mGoodsCategoryData.updateTime = object.optString("updateTime");
		JSONArray jsonArray = object.optJSONArray("navigationBarList");
		if(jsonArray != null){
			// Each parse makes a new list and assigns it to the result, so results from separate
			// calls never share one list.
			navigationBarList = new ArrayList<GoodsCategoryInfo>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				navigationBarList.add(new GoodsCategoryInfo().create(jsonObject));
			}

			mGoodsCategoryData.navigationBarList = navigationBarList;
		}

		return mGoodsCategoryData;
	}

}
