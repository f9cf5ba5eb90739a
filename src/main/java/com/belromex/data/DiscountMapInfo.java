/*
 * Parses one discount entry (activity name and id, item ids, amount, free-delivery flag, rule id)
 * from JSON by hand; getInfo gives a shared builder.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class DiscountMapInfo extends Entity implements Entity.Builder<DiscountMapInfo>{
	public 	String activeName;
	public long activityId;
	public String itemIds;
	public	double discountAmount;
	public boolean isDeliveryFreeFee;
	private long ruleId;
	private static DiscountMapInfo info;
	
	public static Builder<DiscountMapInfo> getInfo() {
		if(info == null){
			info = new DiscountMapInfo();
		}
		return info;
	}
	
	@Override
	public DiscountMapInfo create(JSONObject json) {
		DiscountMapInfo info = new DiscountMapInfo();
		// A null json yields an instance with all defaults: null strings, zeros and false.
		if(json != null){
			info.activeName = json.optString("activeName");
			// Read from the key "activity" as an int and widened to long; a missing key gives 0.
			info.activityId =json.optInt("activity");
			info.itemIds =json.optString("itemIds");
			info.discountAmount  = json.optDouble("discountAmount");
			info.isDeliveryFreeFee = json.optBoolean("isDeliveryFreeFee");
			info.ruleId =json.optInt("ruleId");
		}
		return info;
	}
	
	
}
