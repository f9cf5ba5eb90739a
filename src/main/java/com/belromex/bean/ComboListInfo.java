/*
 * Parses one combo from JSON: its id, name, type, status, seller and the items it contains. Each
 * item is built through ComboItemListInfo's shared builder. Because the class implements the raw
 * Builder type, create is declared to return Object and callers must cast the result.
 */
package com.belromex.bean;

import com.belromex.data.ComboItemListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class ComboListInfo extends Entity<ComboListInfo> implements Builder {

	public Long id;
	public String name;
	public int type;
	public String sellerAccountId;
	public int status;
	public ArrayList<ComboItemListInfo> listInfos = new ArrayList<ComboItemListInfo>();
	
	private static ComboListInfo comboListInfo;
	public static Builder<ComboListInfo> getInfo() {
		if (comboListInfo == null) {
			comboListInfo = new ComboListInfo();
		}
		return comboListInfo;
	}
	
	@Override
	public Object create(JSONObject jsonObject) {
		ComboListInfo comboListInfo = new ComboListInfo();
		// optLong yields 0 for a missing id, and that value is boxed, so id is never null after
		// create.
		comboListInfo.id = jsonObject.optLong("id");
		comboListInfo.name = jsonObject.optString("name");
		comboListInfo.type = jsonObject.optInt("type");
		comboListInfo.status = jsonObject.optInt("status");
		comboListInfo.sellerAccountId = jsonObject
				.optString("sellerAccountId");

		// A missing comboItemList leaves listInfos empty rather than null.
		JSONArray mItemJSONArray = jsonObject.optJSONArray("comboItemList");
		if (mItemJSONArray != null) {
			for (int i = 0; i < mItemJSONArray.length(); i++) {
				JSONObject mItemJsonObject = mItemJSONArray.optJSONObject(i);
				comboListInfo.listInfos.add(ComboItemListInfo.getInfo().create(mItemJsonObject));
			}
		}
		return comboListInfo;
	}

}
