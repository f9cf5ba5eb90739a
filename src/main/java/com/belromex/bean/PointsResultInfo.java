/*
 * Combines a points account and one page of points records parsed from one JSON object. It
 * delegates to the shared builders of PointsAccountInfo and PointPage.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * PointsResultInfo 积分bean
 * 
 * 
 */
public class PointsResultInfo extends Entity<PointsResultInfo> implements
		Entity.Builder<PointsResultInfo> {

	

	public PointsAccountInfo pointsAccountInfo;
	
	public PointPage pointPage;

	public static Builder<PointsResultInfo> getInfo()

	{

		if (pointsResultInfo == null) {

			pointsResultInfo = new PointsResultInfo();

		}

		return pointsResultInfo;

	}

	private static PointsResultInfo pointsResultInfo;

	@Override
	public PointsResultInfo create(JSONObject jsonObject) {

		PointsResultInfo pointsResultInfo = new PointsResultInfo();
		
		// optJSONObject returns null when pointsAccount or page is missing, and the nested create
		// dereferences it, so both keys must hold JSON objects.
		pointsResultInfo.pointsAccountInfo=PointsAccountInfo.getInfo().create(jsonObject.optJSONObject("pointsAccount"));
		
		pointsResultInfo.pointPage=PointPage.getInfo().create(jsonObject.optJSONObject("page"));


		return pointsResultInfo;

	}

}
