/*
 * Parses a bind response into a result flag, optional error text, an AccountInfo built from the
 * nested account object, red bag details and a set of tag strings. @TargetApi(23) marks the use of
 * android.util.ArraySet, which the platform added at API level 23. getInfo gives a lazily made
 * shared builder, and create returns a new object on each call.
 */
package com.belromex.bean;

import android.annotation.TargetApi;
import android.util.ArraySet;

import com.belromex.data.AccountInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

@TargetApi(23)
public class WxBindResultInfo extends Entity implements
		Entity.Builder<WxBindResultInfo> {

	public AccountInfo account;
	public  String error;
	public boolean result;
	public Boolean redBag;
	public double redBagAmount;
	public ArraySet<String> tags = new ArraySet<>();
	private static WxBindResultInfo wxBindResultInfo;

	public static Builder<WxBindResultInfo> getInfo() {

		if (wxBindResultInfo == null) {
			wxBindResultInfo = new WxBindResultInfo();
		}
		return wxBindResultInfo;
	}

	@Override
	public WxBindResultInfo create(JSONObject jSONObject) {
		WxBindResultInfo wxBindResultInfo = new WxBindResultInfo();
		wxBindResultInfo.result = jSONObject.optBoolean("result");
		// isNull is true both for an absent key and for a JSON null, so error and account stay
		// null in either case.
		if (!jSONObject.isNull("error")) {
			wxBindResultInfo.error = jSONObject.optString("error");
		}
		if (!jSONObject.isNull("account")) {
			JSONObject object = jSONObject.optJSONObject("account");
			wxBindResultInfo.account = AccountInfo.getInfo().create(object);
		}
		wxBindResultInfo.redBag = jSONObject.optBoolean("redBag");
		wxBindResultInfo.redBagAmount = jSONObject.optDouble("redBagAmount");
		JSONArray jsonArray = jSONObject.optJSONArray("tags");
		// The tag set is built in the builder's own tags field and then handed to the result. The
		// two share it until the next create call replaces the builder's field.
		tags = new ArraySet<String>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// ArraySet drops duplicate tags, keeping one copy of each.
				tags.add(jsonArray.optString(i, ""));
			}
		}
		wxBindResultInfo.tags = tags;
		return wxBindResultInfo;
	}

}
