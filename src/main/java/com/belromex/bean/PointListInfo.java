/*
 * Parses one entry of the points list: item count, creation time, item name, trade number, points
 * number, memo, dispute number, type and image key. getInfo returns one lazily created shared
 * builder, and create fills a new instance.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PointList 积分列表
 * 
 * 
 */
public class PointListInfo extends Entity<PointListInfo> implements
	Entity.Builder<PointListInfo> {

	public int itemNum;

	/**
	 * A boxed Long, but create always sets it from optLong, so after create it is 0 rather than
	 * null when the key is missing.
	 */
	public Long createdAt;

	public String itemName;

	public String tradeNo;

	public int num;

	public String memo;

	public String disputeNo;

	public String type;

	public String itemImageKey;

	public static Builder<PointListInfo> getInfo()

	{

		if (pointListInfo == null) {

			pointListInfo = new PointListInfo();

		}

		return pointListInfo;

	}

	private static PointListInfo pointListInfo;

	@Override
	public PointListInfo create(JSONObject jsonObject) {

		PointListInfo pointListInfo = new PointListInfo();

		// optInt gives 0 for a missing or non-numeric itemNum, and the same holds for num.
		pointListInfo.itemNum = jsonObject.optInt("itemNum");

		pointListInfo.createdAt = jsonObject.optLong("createdAt");

		pointListInfo.itemName = jsonObject.optString("itemName");

		pointListInfo.tradeNo = jsonObject.optString("tradeNo");

		pointListInfo.num = jsonObject.optInt("num");

		pointListInfo.memo = jsonObject.optString("memo");

		pointListInfo.disputeNo = jsonObject.optString("disputeNo");

		pointListInfo.type = jsonObject.optString("type");

		pointListInfo.itemImageKey = jsonObject.optString("itemImageKey");

		return pointListInfo;

	}

}
