/*
 * Parses one group of a promotion schedule: id, the special, promotion and schedule ids, name,
 * status, sequence and two timestamps. getInfo returns one lazily created shared builder, and
 * create fills a new instance.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PromotionScheduleGroupListInfo
 * 
 * 
 */
public class PromotionScheduleGroupListInfo extends Entity implements
		Entity.Builder<PromotionScheduleGroupListInfo> {

	/**
	 * A boxed Long, but create always sets it from optLong, so after create it holds 0 rather than
	 * null when the key is missing.
	 */
	public Long id;

	/**
	 * specialId, promotionId and scheduleId are strings, so numeric JSON ids are turned into text
	 * by optString.
	 */
	public String specialId;

	public String promotionId;

	public String scheduleId;

	public String name;

	public String status;

	public String sequence;

	/**
	 * createdAt and updatedAt are read with optLong, so they are 0 when absent or non-numeric.
	 */
	public long createdAt;

	public long updatedAt;

	public static Builder<PromotionScheduleGroupListInfo> getInfo() {

		if (promotionScheduleGroupListInfo == null) {

			promotionScheduleGroupListInfo = new PromotionScheduleGroupListInfo();
		}
		return promotionScheduleGroupListInfo;
	}

	private static PromotionScheduleGroupListInfo promotionScheduleGroupListInfo;

	@Override
	public PromotionScheduleGroupListInfo create(JSONObject jsonObject) {
		PromotionScheduleGroupListInfo promotionScheduleGroupListInfo = new PromotionScheduleGroupListInfo();

		promotionScheduleGroupListInfo.id = jsonObject.optLong("id");

		promotionScheduleGroupListInfo.promotionId = jsonObject
				.optString("promotionId");

		promotionScheduleGroupListInfo.scheduleId = jsonObject
				.optString("scheduleId");

		promotionScheduleGroupListInfo.specialId = jsonObject
				.optString("specialId");

		promotionScheduleGroupListInfo.name = jsonObject.optString("name");

		promotionScheduleGroupListInfo.status = jsonObject.optString("status");

		promotionScheduleGroupListInfo.sequence = jsonObject
				.optString("sequence");

		promotionScheduleGroupListInfo.createdAt = jsonObject
				.optLong("createdAt");

		promotionScheduleGroupListInfo.updatedAt = jsonObject
				.optLong("updatedAt");

		return promotionScheduleGroupListInfo;

	}
}
