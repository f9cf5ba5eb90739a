/*
 * Parses a points entry from a JSON object with opt getters into a new instance on each create;
 * the static info only backs getInfo.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 积分信息
 */
public class PointInfo extends Entity implements Builder<PointInfo> {

    private static PointInfo info;

    public int id;
    public String name;
    public int type;
    /**
     * Times are kept as raw strings; no parsing or format check happens here.
     */
    public String beginTime;
    public String endTime;
    public double price;// 价格

    public static Builder<PointInfo> getInfo() {
	if (info == null) {
	    info = new PointInfo();
	}
	return info;
    }

    @Override
    public PointInfo create(JSONObject jsonObject) {
	PointInfo pointInfo = new PointInfo();
	pointInfo.id = jsonObject.optInt("id");
	pointInfo.name = jsonObject.optString("name");
	pointInfo.type = jsonObject.optInt("type");
	pointInfo.beginTime = jsonObject.optString("beginTime");
	pointInfo.endTime = jsonObject.optString("endTime");
	// A missing price becomes NaN, not 0.
	pointInfo.price = jsonObject.optDouble("price");
	return pointInfo;
    }

}
