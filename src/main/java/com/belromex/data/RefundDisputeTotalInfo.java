/*
 * Holds refund dispute totals (an info text, the item dispute total and the delivery total),
 * parsed by Gson from a JSON object by field name. The shared builder is held in
 * refundDisputeTotalInfo, separate from the instance field info, and Gson skips it as a static
 * field.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundDisputeTotalInfo extends Entity implements Entity.Builder<RefundDisputeTotalInfo> {

	private static RefundDisputeTotalInfo refundDisputeTotalInfo;
	public String info;
	public double itemDisputeTotal;
	public double totalDelivery;

	public static Builder<RefundDisputeTotalInfo> getInfo() {
		if (refundDisputeTotalInfo == null) {
			refundDisputeTotalInfo = new RefundDisputeTotalInfo();
		}
		return refundDisputeTotalInfo;
	}

	@Override
	public RefundDisputeTotalInfo create(JSONObject t) {
		RefundDisputeTotalInfo info = new RefundDisputeTotalInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), RefundDisputeTotalInfo.class);
		return info;
	}
}
