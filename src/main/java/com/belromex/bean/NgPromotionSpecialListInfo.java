/*
 * Reads one promotion special entry from JSON into strings and longs. The strings hold ids, names,
 * texts, image keys, discount, status and sequence, and the longs hold five timestamps. getInfo
 * lazily creates one shared instance as the builder. create copies each key into a new instance
 * and leaves the builder's own fields untouched.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * NgPromotionSpecialListInfo
 * 
 * 
 */
public class NgPromotionSpecialListInfo extends Entity implements
	Entity.Builder<NgPromotionSpecialListInfo> {

	public String id;

	public String promotionId;

	public String scheduleId;

	public String brandId;

	public String name;

	public String description;
	
	public String brief;

	public String groupId;

	public String groupName;

	public String imageKeyApp;

	public String imageKeyPc;

	public String bannerApp;

	public String discount;

	public String status;

	public String sequence;

	/**
	 * startTime, endTime, previewTime, createdAt and updatedAt are read with optLong, so a missing
	 * or non-numeric key gives 0.
	 */
	public long startTime;

	public long endTime;

	public long previewTime;

	public long createdAt;

	public long updatedAt;

	public String sellerAccount;

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static Builder<NgPromotionSpecialListInfo> getInfo() {

		if (promotionSpecialListInfo == null) {

			promotionSpecialListInfo = new NgPromotionSpecialListInfo();
		}
		return promotionSpecialListInfo;
	}

	private static NgPromotionSpecialListInfo promotionSpecialListInfo;

	@Override
	public NgPromotionSpecialListInfo create(JSONObject jsonObject) {
		NgPromotionSpecialListInfo promotionSpecialListInfo = new NgPromotionSpecialListInfo();

		// optString never returns null and gives an empty string for a missing key, so every
		// string field is non-null after create.
		promotionSpecialListInfo.id = jsonObject.optString("id");

		promotionSpecialListInfo.promotionId = jsonObject
			.optString("promotionId");

		promotionSpecialListInfo.scheduleId = jsonObject
			.optString("scheduleId");

		promotionSpecialListInfo.brandId = jsonObject.optString("brandId");

		promotionSpecialListInfo.name = jsonObject.optString("name");

		promotionSpecialListInfo.description = jsonObject
			.optString("description");
		
		promotionSpecialListInfo.brief = jsonObject
				.optString("brief");

		promotionSpecialListInfo.groupId = jsonObject.optString("groupId");

		promotionSpecialListInfo.groupName = jsonObject
			.optString("groupName");

		promotionSpecialListInfo.imageKeyApp = jsonObject
			.optString("imageKeyApp");

		promotionSpecialListInfo.imageKeyPc = jsonObject
			.optString("imageKeyPc");

		promotionSpecialListInfo.bannerApp = jsonObject
			.optString("bannerApp");

		promotionSpecialListInfo.discount = jsonObject.optString("discount");

		promotionSpecialListInfo.status = jsonObject.optString("status");

		promotionSpecialListInfo.sequence = jsonObject.optString("sequence");

		// All five timestamps are taken from the JSON as they are, with no conversion or range
		// check.
		promotionSpecialListInfo.startTime = jsonObject.optLong("startTime");

		promotionSpecialListInfo.endTime = jsonObject.optLong("endTime");

		promotionSpecialListInfo.previewTime = jsonObject
			.optLong("previewTime");

		promotionSpecialListInfo.createdAt = jsonObject.optLong("createdAt");

		promotionSpecialListInfo.updatedAt = jsonObject.optLong("updatedAt");

		promotionSpecialListInfo.sellerAccount = jsonObject
			.optString("sellerAccount");

		return promotionSpecialListInfo;

	}
}
