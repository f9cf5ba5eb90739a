/*
 * Holds one item of a refund dispute: the order and dispute numbers, the item and SKU, quantity,
 * prices, delivery fee, status and timestamps. Values are copied key by key from a JSON object
 * with org.json's opt getters, so missing keys give 0, NaN or an empty string.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class RefundListDisputeItemInfo extends Entity implements Entity.Builder<RefundListDisputeItemInfo>  {

	public long itemId;
	public int number;
	public String itemImageUrl;
	public String itemName;
	public double total;
	public double unitPrice;
	/**
	 * Created eagerly, so the null check in getInfo never fires.
	 */
	private static RefundListDisputeItemInfo info = new RefundListDisputeItemInfo();
	public int status;
	public long updateAt;
	public long itemSkuId;
	public long id;
	public String orderNo;
	public String disputeNo;
	public double deliveryFee;
	public long createdAt;
	public String itemSku;
	public long orderItemId;
	
	
	/**
	 * Unlike the other builders, getInfo is an instance method, so a caller needs an instance
	 * first.
	 */
	public Builder<RefundListDisputeItemInfo> getInfo() {
		if(info == null){
			info = new RefundListDisputeItemInfo();
		}
		return info;
	}
	
	@Override
	public RefundListDisputeItemInfo create(JSONObject t) {
		RefundListDisputeItemInfo info = new RefundListDisputeItemInfo();
		info.total  					= t.optDouble("total");
		info.itemImageUrl 		= t.optString("itemImageUrl");
		info.itemName 				= t.optString("itemName");
		info.status 						= t.optInt("status");
		info.orderItemId 			= t.optLong("orderItemId");
		info.id 							= t.optLong("id");
		info.unitPrice 					= t.optDouble("unitPrice");
		info.number 					= t.optInt("number");
		info.itemId 						= t.optLong("itemId");
		info.updateAt 					= t.optLong("updateAt");
		info.orderNo 					= t.optString("orderNo");
		info.itemSku 					= t.optString("itemSku");
		// createdAt is read from the key createAt.
		info.createdAt	 	 			= t.optLong("createAt");
		info.itemSkuId 				= t.optLong("itemSkuId");
		info.disputeNo 				= t.optString("disputeNo");
		info.deliveryFee  			= t.optDouble("deliveryFee");
		return info;
	}

}
