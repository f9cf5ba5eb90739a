/*
 * Parses one group record from JSON into a new instance: ids, counts, status, timestamps, a
 * nickname, an image URL and an order number.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class PinGroupInfo extends Entity implements Entity.Builder<PinGroupInfo> {
    public static PinGroupInfo info;

    public long leaderId;
    public long id;
    public int collectiveNum;
    public int  remain;

    public int status;
    public long collectiveEndDate;
    public String nickname;
    public String orderNo;
    public String headImgUrl;
    public long  now;

    /**
     * Not static: a caller needs an instance to reach the shared one kept in the public static
     * info.
     */
    public Builder<PinGroupInfo> getInfo() {
        if (info == null) {
            info = new PinGroupInfo();
        }
        return info;
    }

    @Override
    public PinGroupInfo create(JSONObject data) {
        PinGroupInfo info = new PinGroupInfo();
        // With null data every field keeps its default, 0 for numbers and null for strings;
        // missing keys give 0 or "" instead.
        if (data != null) {
            info.leaderId = data.optLong("leaderId");
            info.id = data.optLong("id");
            info.collectiveNum = data.optInt("collectiveNum");
            info.remain = data.optInt("remain");
            info.status = data.optInt("status");
            info.collectiveEndDate = data.optLong("collectiveEndDate");
            info.nickname = data.optString("nickname");
            info.headImgUrl = data.optString("headImgUrl");
            info.now = data.optLong("now");
            info.orderNo = data.optString("orderNo");
        }
        return info;
    }
}
