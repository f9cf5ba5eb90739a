/*
 * Maps one sub-category JSON object to its picture, title and id strings, and absent keys give
 * empty strings. The static getInfo lazily makes a shared builder, and create builds a new object
 * for each non-null input.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SubCategoryInfo extends Entity implements Entity.Builder<SubCategoryInfo> {

    public String subCatPic;
    public String subCatTitle;
    public String subCatId;
	private static SubCategoryInfo subCategoryInfo;

	public static Builder<SubCategoryInfo> getInfo(){
		if(subCategoryInfo==null){
			subCategoryInfo = new SubCategoryInfo();
		}
		return subCategoryInfo;
    }
	
	@Override
	public SubCategoryInfo create(JSONObject jSONObject) {
		SubCategoryInfo subCategoryInfo = new SubCategoryInfo();
		subCategoryInfo.subCatPic = jSONObject.optString("subCatPic");
		subCategoryInfo.subCatTitle = jSONObject.optString("subCatTitle");
		subCategoryInfo.subCatId = jSONObject.optString("subCatId");
		return subCategoryInfo;
	}
}
