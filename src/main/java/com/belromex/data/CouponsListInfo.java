/*
 * Represents one coupon in a list, parsed from JSON, with client-side selection and visibility
 * flags. Unlike its sibling classes, getInfo is an instance method, though it still fills the
 * shared static info field. create returns a new instance; couponId, isChecked, isVisibal and
 * isCheck are never read from JSON.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 可用优惠券信息
 */
public class CouponsListInfo extends Entity implements Entity.Builder<CouponsListInfo> {

    /**
     * Needs an existing instance to call; the static field is created once and then reused.
     */
    public Builder<CouponsListInfo> getInfo() {
        if (info == null) {
            info = new CouponsListInfo();
        }
        return info;
    }

    public long id;
    public Long couponId;
    public String batchCode;
    public long startTime;
    public long endTime;
    public long receiveTime;
    public String conditionFullAmount;
    public String denomination;
    public String useTime;
    public String name;
    public String creatorNickName;
    public boolean whetherReceive;
    public boolean isChecked;

    private static CouponsListInfo info;

    public boolean isVisibal = false;

    public boolean isCheck = false;
    public int intPosition;
    @Override
    public CouponsListInfo create(JSONObject object) {
        CouponsListInfo info = new CouponsListInfo();
        // For null input every field keeps its default, so intPosition is 0 rather than the -1 set
        // for parsed coupons.
        if(object!=null){
            info.batchCode = object.optString("batchCode");
            info.id = object.optLong("id");
            info.useTime = object.optString("useTime");
            info.creatorNickName = object.optString("creatorNickName");
            info.name = object.optString("name");
            info.startTime = object.optLong("startTime");
            info.endTime = object.optLong("endTime");
            info.receiveTime = object.optLong("receiveTime");
            info.conditionFullAmount = object.optString("conditionFullAmount");
            info.denomination = object.optString("denomination");
            info.whetherReceive = object.optBoolean("whetherReceive");
            // Parsed coupons start at -1, distinct from the default 0.
            info.intPosition = -1;
        }
        return info;
    }
}
