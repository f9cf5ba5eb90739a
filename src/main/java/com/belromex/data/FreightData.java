/*
 * Turns a freight response JSON object into FreightData, including one ItemFreightDateMapInfo per
 * element of its item array. getInfo lazily creates one shared instance that serves as the
 * builder. create never fills that instance but returns a new object on each call.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class FreightData extends Entity implements Entity.Builder<FreightData> {
	private static FreightData freightData;
	public String msg;// 消息提示，是否成功，失败原因等
	public String errorCode;// 错误码
	public String success;// 是否成功
	public String cartLineId;
	public String addressId;// 配送地址id
	public ArrayList<ItemFreightDateMapInfo> itemDateMap = new ArrayList<ItemFreightDateMapInfo>();// 运费日期集合

	public static Builder<FreightData> getInfo() {
		if (freightData == null) {
			freightData = new FreightData();
		}
		return freightData;
	}

	@Override
	public FreightData create(JSONObject jsonObject) {
		FreightData freightData = new FreightData();
		if (jsonObject != null) {
			// optString gives "" for a missing key, so these fields end up empty rather than null;
			// a null jsonObject leaves them all null.
			freightData.msg = jsonObject.optString("msg");
			freightData.errorCode = jsonObject.optString("errorCode");
			freightData.success = jsonObject.optString("success");
			freightData.cartLineId = jsonObject.optString("cartLineId");
			freightData.addressId = jsonObject.optString("addressId");
			// The JSON key is itemDataMap while the field is itemDateMap; a missing or non-array
			// value leaves the list empty.
			JSONArray itemDataJa = jsonObject.optJSONArray("itemDataMap");
			if (itemDataJa != null) {
				ItemFreightDateMapInfo itemFreightDateMapInfo = null;
				for (int i = 0; i < itemDataJa.length(); i++) {
					JSONObject jb = itemDataJa.optJSONObject(i);
					itemFreightDateMapInfo = new ItemFreightDateMapInfo()
							.create(jb);
					freightData.itemDateMap.add(itemFreightDateMapInfo);
				}
			}
		}
		return freightData;
	}
}
