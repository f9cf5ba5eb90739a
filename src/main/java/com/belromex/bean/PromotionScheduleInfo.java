/*
 * Reads the start time of a promotion schedule into a new instance. getInfo returns one lazily
 * created shared builder.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PromotionScheduleInfo
 * 
 * 
 */
public class PromotionScheduleInfo extends Entity implements
		Entity.Builder<PromotionScheduleInfo> {

	public long startTime = 0;

	public static Builder<PromotionScheduleInfo> getInfo() {

		if (promotionScheduleInfo == null) {

			promotionScheduleInfo = new PromotionScheduleInfo();
		}
		return promotionScheduleInfo;
	}

	private static PromotionScheduleInfo promotionScheduleInfo;

	@Override
	public PromotionScheduleInfo create(JSONObject jsonObject) {
		PromotionScheduleInfo promotionScheduleInfo = new PromotionScheduleInfo();

		// The has check keeps the default of 0 when startTime is missing. optLong would also give
		// 0 there, so the field reads 0 either way.
		if (jsonObject.has("startTime")) {

			promotionScheduleInfo.startTime = jsonObject.optLong("startTime");

		}

		return promotionScheduleInfo;
	}
}
