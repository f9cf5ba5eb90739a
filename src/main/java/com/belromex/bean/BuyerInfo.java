/*
 * Maps a buyer profile from JSON: a quick-register flag and ten string fields, among them names,
 * birthday, sex, home and residence with their codes, and a wechatNumber. getInfo gives one shared
 * factory, and create returns a fresh profile per call.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class BuyerInfo extends Entity implements Entity.Builder<BuyerInfo> {

    private static BuyerInfo buyerInfo;

    public boolean isQuickRegister;
    public String birthday;
    public String homeCode;
    public String headImg;
    public String nickName;
    public String sex;
    public String name;
    public String residenceCode;
    public String residence;
    public String home;
    public String wechatNumber;

    public static Builder<BuyerInfo> getInfo() {
        if (buyerInfo == null) {
            buyerInfo = new BuyerInfo();
        }
        return buyerInfo;
    }

    @Override
    public BuyerInfo create(JSONObject jsonObj) {
        BuyerInfo buyer = new BuyerInfo();
        // optBoolean is false when the key is missing and also accepts the strings "true" or
        // "false" in any case, so a profile without the flag reads as not quick-registered.
        buyer.isQuickRegister = jsonObj.optBoolean("isQuickRegister");
        buyer.birthday = jsonObj.optString("birthday");
        buyer.homeCode = jsonObj.optString("homeCode");
        buyer.wechatNumber = jsonObj.optString("wechatNumber");
        buyer.headImg = jsonObj.optString("headImg");
        buyer.nickName = jsonObj.optString("nickName");
        buyer.sex = jsonObj.optString("sex");
        buyer.name = jsonObj.optString("name");
        buyer.residenceCode = jsonObj.optString("residenceCode");
        buyer.residence = jsonObj.optString("residence");
        buyer.home = jsonObj.optString("home");
        return buyer;
    }
}
