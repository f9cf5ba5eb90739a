/*
 * Parses a sort response into an update time and a list of categories, each built by
 * NewSortCatagoryInfo.create. getInfo lazily makes one shared instance that serves as the builder,
 * and create returns a new object.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class NewSortInfo extends Entity implements Entity.Builder<NewSortInfo> {

	public String updateTime="";

	public static Builder<NewSortInfo> getInfo() {

		if (newSortInfo == null) {
			newSortInfo = new NewSortInfo();
		}
		return newSortInfo;
	}

	private static NewSortInfo newSortInfo;
	public ArrayList<NewSortCatagoryInfo> arrayList;

	@Override
	public NewSortInfo create(JSONObject jsonObject) {
		NewSortInfo newSortInfo = new NewSortInfo();

		newSortInfo.updateTime = jsonObject.optString("updateTime");
		JSONArray optJSONArray = jsonObject.optJSONArray("categoryList");
		if (optJSONArray != null) {

			// The list is built on the builder's own field and then handed to the result, so the
			// shared builder keeps a reference to the latest list. When categoryList is absent,
			// the result's arrayList stays null.
			this.arrayList=new ArrayList<NewSortCatagoryInfo>();
			for (int i = 0; i < optJSONArray.length(); i++) {

				JSONObject optJSONObject = optJSONArray.optJSONObject(i);

				this.arrayList.add(new NewSortCatagoryInfo()
						.create(optJSONObject));

			}

			newSortInfo.arrayList=this.arrayList;

		}

		return newSortInfo;
	}
}
