/*
 * Parses one sub category entry (title, id and picture string) into a new object. getInfo returns
 * a lazily created shared instance whose only use is calling create.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * 商品分类子类
 *
 */
public class GoodsCategorySubInfo extends Entity implements Builder<GoodsCategorySubInfo> {

	public String subTitle;
	public String subCatId;
	public String pic;

	private static GoodsCategorySubInfo subCategoryInfo;
	public static Builder<GoodsCategorySubInfo> getInfo(){
		if(subCategoryInfo==null){
			subCategoryInfo = new GoodsCategorySubInfo();
		}
		return subCategoryInfo;
	}

	@Override
	public GoodsCategorySubInfo create(JSONObject jsonObject) {
		GoodsCategorySubInfo mSubCategoryInfo = new GoodsCategorySubInfo();
		// All three fields are read with optString, so a missing key gives an empty string and a
		// numeric id becomes its string form.
		mSubCategoryInfo.subTitle = jsonObject.optString("subTitle");
		mSubCategoryInfo.subCatId = jsonObject.optString("subCatId");
		mSubCategoryInfo.pic = jsonObject.optString("pic");
		return mSubCategoryInfo;
	}


}
