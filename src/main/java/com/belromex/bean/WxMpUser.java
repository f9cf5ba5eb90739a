/*
 * Maps a user JSON object onto WxMpUser, reading lower-case keys such as openid, headimgurl and
 * unionid into camel-case fields. getInfo lazily makes one shared builder, and create returns a
 * new object and needs a non-null argument.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class WxMpUser extends Entity implements Entity.Builder<WxMpUser> {

    public Boolean subscribe;
    public String openId;
    public String nickname;
    public String sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headImgUrl;
    public Long subscribeTime;
    public String unionId;
    public String remark;
    public Integer groupId;
    public Integer sexId;
    private static WxMpUser wxMpUser;

    public static Builder<WxMpUser> getInfo() {
        if (wxMpUser == null) {
            wxMpUser = new WxMpUser();
        }
        return wxMpUser;
    }

    @Override
    public WxMpUser create(JSONObject jSONObject) {
        WxMpUser wxMpUser = new WxMpUser();
        // subscribe and subscribeTime are boxed from optBoolean and optLong, so create never
        // leaves them null; absent keys give false and 0.
        wxMpUser.subscribe = jSONObject.optBoolean("subscribe");
        wxMpUser.openId = jSONObject.optString("openid");
        wxMpUser.nickname = jSONObject.optString("nickname");
        // sex is kept as a string, so a numeric value arrives in its string form.
        wxMpUser.sex = jSONObject.optString("sex");
        wxMpUser.language = jSONObject.optString("language");
        wxMpUser.city = jSONObject.optString("city");
        wxMpUser.province = jSONObject.optString("province");
        wxMpUser.country = jSONObject.optString("country");
        wxMpUser.headImgUrl = jSONObject.optString("headimgurl");
        wxMpUser.subscribeTime = jSONObject.optLong("subscribeTime");
        wxMpUser.unionId = jSONObject.optString("unionid");

        // remark, groupId and sexId are not read here and stay null.
        return wxMpUser;
    }
}
