/*
 * Wraps the top-level combo list response: each element of the comboList array becomes a
 * ComboListInfo through that class's shared builder.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class ComboListResultInfo extends Entity<ComboListResultInfo> implements
		Builder {
	public ArrayList<ComboListInfo> listInfos = new ArrayList<ComboListInfo>();
	
	private static ComboListResultInfo comboListResultInfo;
	public static Builder<ComboListResultInfo> getInfo() {
		if (comboListResultInfo == null) {
			comboListResultInfo = new ComboListResultInfo();
		}
		return comboListResultInfo;
	}
	
	@Override
	public Object create(JSONObject jsonObject) {
		ComboListResultInfo comboListResultInfo = new ComboListResultInfo();
		// When comboList is absent, the result holds an empty list.
		JSONArray mItemJSONArray = jsonObject.optJSONArray("comboList");
		if (mItemJSONArray != null) {
			for (int i = 0; i < mItemJSONArray.length(); i++) {
				JSONObject mItemJsonObject = mItemJSONArray.optJSONObject(i);
				// The cast is needed because ComboListInfo.create is declared to return Object.
				comboListResultInfo.listInfos.add((ComboListInfo) ComboListInfo.getInfo().create(mItemJsonObject));
			}
		}
		return comboListResultInfo;
	}

}
