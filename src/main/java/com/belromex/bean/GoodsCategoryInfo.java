/*
 * Parses one goods category: its title, its id and the sub categories under it, each built by
 * GoodsCategorySubInfo.create. create returns a fresh object and does not read the receiver's
 * fields.
 */
package com.belromex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class GoodsCategoryInfo extends Entity implements Builder<GoodsCategoryInfo> {


	private static NewSortCatagoryInfo newSortCatagoryInfo;

	public String title;
	public String categoryId;
	/**
	 * Starts empty and stays empty when subCategories is absent. categoryId is read with
	 * optString, so a numeric id arrives in its string form.
	 */
	public List<GoodsCategorySubInfo> subCategories = new ArrayList<GoodsCategorySubInfo>();

	public static Builder<NewSortCatagoryInfo> getInfo(){
		if(newSortCatagoryInfo==null){
			newSortCatagoryInfo = new NewSortCatagoryInfo();
		}
		return newSortCatagoryInfo;
	}

	@Override
	public GoodsCategoryInfo create(JSONObject jsonObject) {
		GoodsCategoryInfo mGoodsCategoryInfo = new GoodsCategoryInfo();
		mGoodsCategoryInfo.title = jsonObject.optString("title");
		mGoodsCategoryInfo.categoryId = jsonObject.optString("categoryId");

		JSONArray mJSONArray = jsonObject.optJSONArray("subCategories");
		if (mJSONArray != null) {
			for (int i = 0; i < mJSONArray.length(); i++) {
				JSONObject mJsonObject = mJSONArray.optJSONObject(i);
				GoodsCategorySubInfo mSubCategoryInfo = new GoodsCategorySubInfo().create(mJsonObject);
				mGoodsCategoryInfo.subCategories.add(mSubCategoryInfo);
			}
		}
		return mGoodsCategoryInfo;
	}

}
