/*
 * Parses a category list response: each element of the itemList array becomes a SortItemListInfo,
 * appended to list in array order. getInfo gives a lazily made shared builder.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class SortDateInfo extends Entity implements Entity.Builder<SortDateInfo> {

	private static SortDateInfo sortDateInfo;

	public ArrayList<SortItemListInfo> list = new ArrayList<SortItemListInfo>();

	public static Builder<SortDateInfo> getInfo() {
		if (sortDateInfo == null) {
			sortDateInfo = new SortDateInfo();
		}
		return sortDateInfo;
	}

	@Override
	public SortDateInfo create(JSONObject jSONObject) {
		SortDateInfo sortDateInfo = new SortDateInfo();
		JSONArray jsonArray = jSONObject.optJSONArray("itemList");
		// A missing, non-array or empty itemList leaves list empty rather than null. A non-object
		// element passes null to SortItemListInfo.create, whose first opt call then throws.
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				sortDateInfo.list.add(new SortItemListInfo().create(object));
			}

		}
		return sortDateInfo;

	}
}
