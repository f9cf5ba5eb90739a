/*
 * Maps a refund detail JSON object onto a flat RefundResultInfo: scalar fields come from opt
 * getters, plus a list of delivery supplier strings and a list of RefundLogJsonInfo entries, one
 * per element of refundLogJson. getInfo keeps one lazily made instance as the builder, and create
 * returns a new object on each call. The two lists create builds are first stored in the builder's
 * own fields and then shared with the result.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundResultInfo extends Entity implements Entity.Builder<RefundResultInfo> {

	public int refundNum;
	public String refundItemName;
	public int disputeStatus;
	public String refundNo;
	public String refundType;
	public String disputeOperatorType;
	public double refundAmount;
	public String refundReason;
	public String itemSku;	
	public String refundStatus;
	public long seconds;
	public String deliveryMemo;
	public String deliveryArea;
	public boolean canEdit;
	public boolean canCancel;
	public String refundItemImageUrl;
	public String refundHeader;

	private static RefundResultInfo refundResultInfo;
	public ArrayList<String> deliverySupplierList;


	public static Builder<RefundResultInfo> getInfo() {
		if (refundResultInfo == null) {
			refundResultInfo = new RefundResultInfo();
		}
		return refundResultInfo;
	}


	@Override
	public RefundResultInfo create(JSONObject jSONObject) {
		RefundResultInfo refundResultInfo = new RefundResultInfo();
		refundResultInfo.refundNum = jSONObject.optInt("refundNum");
		refundResultInfo.refundItemName = jSONObject.optString("refundItemName");
		refundResultInfo.refundType = jSONObject.optString("refundType");
		refundResultInfo.refundNo = jSONObject.optString("refundNo");
		refundResultInfo.disputeStatus = jSONObject.optInt("disputeStatus");
		refundResultInfo.refundReason = jSONObject.optString("refundReason");
		refundResultInfo.itemSku = jSONObject.optString("itemSku");
		refundResultInfo.refundStatus = jSONObject.optString("refundStatus");
		refundResultInfo.disputeOperatorType = jSONObject.optString("disputeOperatorType");
		// optDouble gives NaN, not 0, when refundAmount is absent or not numeric, so a check
		// against 0 does not catch a missing amount.
		refundResultInfo.refundAmount = jSONObject.optDouble("refundAmount");
		refundResultInfo.seconds = jSONObject.optLong("seconds");
		refundResultInfo.deliveryMemo= jSONObject.optString("deliveryMemo");
		// deliveryArea is filled from the key deliveryAddress.
		refundResultInfo.deliveryArea = jSONObject.optString("deliveryAddress");
		// canEdit and canCancel stay false unless their keys are present.
		if(jSONObject.has("canEdit")){
			refundResultInfo.canEdit = jSONObject.optBoolean("canEdit");
		}

		if(jSONObject.has("canCancel")){
				refundResultInfo.canCancel = jSONObject.optBoolean("canCancel");
			}

		refundResultInfo.refundItemImageUrl =  jSONObject.optString("refundItemImageUrl");
		// Each element is read with optString, so a number such as 3 is kept as the string "3".
		// Without the key, deliverySupplierList stays null.
		if(jSONObject.has("deliverySupplierList")) {
			JSONArray array = jSONObject.optJSONArray("deliverySupplierList");
			if (array != null) {
				deliverySupplierList = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					String  supplierList =array.optString(i);
					deliverySupplierList.add(supplierList);
				}
				refundResultInfo.deliverySupplierList = deliverySupplierList;
			}
		}

		// Each element goes through a fresh RefundLogJsonInfo builder. A non-object element passes
		// null into its create, which then throws NullPointerException at its first opt call.
		JSONArray array = jSONObject.optJSONArray("refundLogJson");
		if (array != null) {
			refundLogJsonInfos = new ArrayList<RefundLogJsonInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				refundLogJsonInfos.add(new RefundLogJsonInfo().create(json));
			}
			refundResultInfo.refundLogJsonInfos = refundLogJsonInfos;
		}
		refundResultInfo.refundHeader = jSONObject.optString("refundHeader");

		return refundResultInfo;
	}


	/**
	 * Null when refundLogJson is missing or is not an array.
	 */
	public ArrayList<RefundLogJsonInfo> refundLogJsonInfos;

}
