/*
 * Turns one refund log entry JSON object into a RefundLogJsonInfo that holds time, type, title and
 * a list of RefundContentInfo, one per element of its content array. getInfo lazily makes one
 * shared instance that serves as the builder. create returns a new object on each call, but the
 * content list it fills is first stored in the builder's own refundContentInfos field and then
 * shared with the result.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundLogJsonInfo extends Entity implements Entity.Builder<RefundLogJsonInfo> {

	public Long time;
	public  int type;
	private static RefundLogJsonInfo rdOrderDisputeLogJsonInfo;
	public ArrayList<RefundContentInfo> refundContentInfos;
	public String title;

	public static Builder<RefundLogJsonInfo> getInfo() {

		if (rdOrderDisputeLogJsonInfo == null) {
			rdOrderDisputeLogJsonInfo = new RefundLogJsonInfo();
		}
		return rdOrderDisputeLogJsonInfo;
	}

	@Override
	public RefundLogJsonInfo create(JSONObject jSONObject) {
		RefundLogJsonInfo rdOrderDisputeLogJsonInfo = new RefundLogJsonInfo();
		// An absent time key gives 0, boxed into the Long, so time is never null after create.
		rdOrderDisputeLogJsonInfo.time = jSONObject.optLong("time");
		rdOrderDisputeLogJsonInfo.type = jSONObject.optInt("type");
		JSONArray array = jSONObject.optJSONArray("content");
		// When content is missing or is not an array, the result keeps refundContentInfos as null.
		if (array != null) {
			refundContentInfos = new ArrayList<RefundContentInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				refundContentInfos.add(new RefundContentInfo().create(json));
			}
			rdOrderDisputeLogJsonInfo.refundContentInfos = refundContentInfos;
		}
		rdOrderDisputeLogJsonInfo.title = jSONObject.optString("title");
		return rdOrderDisputeLogJsonInfo;
	}

}
