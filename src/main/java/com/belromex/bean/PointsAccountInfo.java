/*
 * Reads the enablePoints value of a points account as a string. getInfo returns one lazily created
 * shared builder, and create fills a new instance.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PointsAccountInfo 积分账户
 * 
 * 
 */
public class PointsAccountInfo extends Entity<PointsAccountInfo> implements
	Entity.Builder<PointsAccountInfo> {

	/**
	 * Kept as a string. optString turns a numeric value into text and gives an empty string when
	 * the key is missing.
	 */
	public String enablePoints = "";

	public static Builder<PointsAccountInfo> getInfo()

	{

		if (pointsAccountInfo == null) {

			pointsAccountInfo = new PointsAccountInfo();

		}

		return pointsAccountInfo;

	}

	private static PointsAccountInfo pointsAccountInfo;

	@Override
	public PointsAccountInfo create(JSONObject jsonObject) {

		PointsAccountInfo pointsAccountInfo = new PointsAccountInfo();
		pointsAccountInfo.enablePoints = jsonObject.optString("enablePoints");

		return pointsAccountInfo;
	}

}
