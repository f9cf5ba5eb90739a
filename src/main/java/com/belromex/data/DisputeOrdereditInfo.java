/*
 * Holds the editable state of a dispute or refund: reason, refund amounts, statuses, item data,
 * attempt counts and a list of RefundReason options. create hands the JSON text to Gson, which
 * fills each field whose name matches a key, including the nested reasonList entries. getInfo
 * returns one lazily made shared instance that serves only to call create.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class DisputeOrdereditInfo extends Entity  implements Entity.Builder<DisputeOrdereditInfo> {
	private static DisputeOrdereditInfo ordereditInfo;
	public Long disputeReasonId;
	public String info;

	public String disputeReasonMemo;

	public	String refundNo;
	public	int disputeStatus;

	public	int orderStatus;
	public	String refundItemName;

	public	String itemSku;
	//单品退款金额
	public double refundAmount;
	//退运费金额
	public double disputeDelivery;
	//商品单价
	public double singleUnitPrice;
	//退款单备注
	public String	refundMemo;
	//争议原因 List
	public	ArrayList<RefundReason> reasonList = new ArrayList<RefundReason>();
	/**
	 * result and error are filled only if the response carries keys with exactly these names.
	 */
	public	boolean result;
	public String error;

	public int canDisputeNum;//    剩余可发起次数
	public String  disputeUpdatedAt;
	public int  disputeType;
	public int minDisputeNum;//最小持续发起次数
	public String  refundItemImageUrl;
	public double disputeTotal;
	public String  refundStatus;
	public int  refundNum;
	public Long orderItemId;
	public int disputeOperatorType;
	public String	refundReason;
	public static Builder<DisputeOrdereditInfo> getInfo() {
		if(ordereditInfo == null){
			ordereditInfo = new DisputeOrdereditInfo();
		}
		return ordereditInfo;
	}
	
	@Override
	public DisputeOrdereditInfo create(JSONObject json) {
		DisputeOrdereditInfo info = new DisputeOrdereditInfo();
		Gson gson=new Gson();
		info = gson.fromJson(json.toString(), DisputeOrdereditInfo.class);
		return info;
	}

}
