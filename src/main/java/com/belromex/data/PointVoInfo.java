/*
 * Parses the points-redemption block of an order response; OrderShowInfo passes its pointVO object
 * here, and create accepts null.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 积分信息
 */
public class PointVoInfo extends Entity implements Builder<PointVoInfo> {

	private static PointVoInfo info;

	public int points;// 积分
	public int thisEnable;
	public double exchangeAmount;// 兑换金额
	/**
	 * create never sets it, so it stays null after parsing.
	 */
	public String errorMsg;// 错误信息
	public boolean success;

	public static Builder<PointVoInfo> getInfo() {
		if (info == null) {
			info = new PointVoInfo();
		}
		return info;
	}

	@Override
	public PointVoInfo create(JSONObject jsonObject) {
		PointVoInfo pointVoInfo = new PointVoInfo();
		// With a null object the instance keeps its defaults: 0 points, 0 exchange amount and
		// success false.
		if (jsonObject != null) {
			pointVoInfo.points = jsonObject.optInt("points");
			pointVoInfo.thisEnable = jsonObject.optInt("thisEnable");
			pointVoInfo.exchangeAmount = jsonObject
					.optDouble("exchangeAmount");
			pointVoInfo.success = jsonObject.optBoolean("success");
		}

		return pointVoInfo;
	}

}
