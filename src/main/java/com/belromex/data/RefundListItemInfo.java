/*
 * Builds one RefundListItemInfo from a JSON object by reading each field with the org.json opt
 * getters, then nests a RefundListDisputeItemInfo built by that class's create. Fields typed
 * String are read with optString, so keys such as orderDisputeLogList or disputeEvidenceList that
 * hold arrays or objects end up as their JSON text, not as parsed lists. getInfo only supplies a
 * shared builder, and create returns a fresh instance on each call.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundListItemInfo extends Entity implements Entity.Builder<RefundListItemInfo> {
    private static RefundListItemInfo info = new RefundListItemInfo();

    public long organiserAccountId;
    public String qualityResult;
    public String refundAt;
    public String disputeNo;
    public long reasonId;
    public String memo;
    public String orderNo;
    public String orderDisputeLogList;
    public String reason;
    public long adjustAccountId;
    public String disputeDelivery;
    public long accusedAccountId;
    public String timeOutAt;
    public String disputeRefund;
    /**
     * Every instance starts with its own empty RefundListDisputeItemInfo, so disputeItem is
     * non-null even when the JSON lacks that key.
     */
    public RefundListDisputeItemInfo disputeItem = new RefundListDisputeItemInfo();
    public String disputeEvidenceList;
    public String disputeCommentList;
    public long id;
    public int type;
    /**
     * Read with optInt, which truncates a fractional number: 12.9 in the JSON becomes 12.
     */
    public int totalAmount;
    public long createAt;
    public boolean received;
    public int paymentType;
    public int status;
    public int operatorType;
    public long updateAt;
    public int responsible;
    public int serviceType;
    public int flag;
    public String statusName;

    public static Builder<RefundListItemInfo> getInfo() {
        if (info == null) {
            info = new RefundListItemInfo();
        }
        return info;
    }

    @Override
    public RefundListItemInfo create(JSONObject jsonObject) {
	RefundListItemInfo info = new RefundListItemInfo();
	
	// optString returns an empty string for a missing key, so absent text fields come out as ""
	// and not null.
	info.refundAt = jsonObject.optString("refundAt");
	info.disputeNo = jsonObject.optString("disputeNo");
	info.orderDisputeLogList = jsonObject.optString("orderDisputeLogList");
	info.disputeCommentList = jsonObject.optString("disputeCommentList");
	info.orderNo = jsonObject.optString("orderNo");
	info.timeOutAt = jsonObject.optString("timeOutAt");
	info.disputeRefund = jsonObject.optString("disputeRefund");
	info.disputeEvidenceList = jsonObject.optString("disputeEvidenceList");
	info.qualityResult = jsonObject.optString("qualityResult");
	info.memo = jsonObject.optString("memo");
	info.reason = jsonObject.optString("reason");
	info.disputeDelivery = jsonObject.optString("disputeDelivery");
	// Missing ids and timestamps fall back to 0 through optLong, and received falls back to false.
	info.organiserAccountId = jsonObject.optLong("organiserAccountId");
	info.reasonId = jsonObject.optLong("reasonId");
	info.id = jsonObject.optLong("id");
	info.createAt = jsonObject.optLong("createAt");
	info.adjustAccountId = jsonObject.optLong("adjustAccountId");
	info.updateAt = jsonObject.optLong("updateAt");
	info.accusedAccountId = jsonObject.optLong("accusedAccountId");
	info.received = jsonObject.optBoolean("received");

	info.type = jsonObject.optInt("type");
	info.totalAmount = jsonObject.optInt("totalAmount");
	info.operatorType = jsonObject.optInt("operatorType");
	info.status = jsonObject.optInt("status");
	info.responsible = jsonObject.optInt("responsible");
	info.paymentType = jsonObject.optInt("paymentType");
	info.serviceType = jsonObject.optInt("serviceType");
	info.statusName = jsonObject.optString("statusName");
	info.flag = jsonObject.optInt("flag");

	// This is null when disputeItem is absent or not an object. In that case the initialiser
	// value is kept; otherwise it is replaced by RefundListDisputeItemInfo.create.
	JSONObject object = jsonObject.optJSONObject("disputeItem");

	if (object != null) {
	    info.disputeItem = new RefundListDisputeItemInfo().create(object);
	}

	return info;
    }
}
