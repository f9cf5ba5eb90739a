/*
 * Builds an account record from a JSON object, field by field, and is also mapped to a database
 * table through the kjframe Table annotation. create does more than parse: it writes the nick name
 * and password it reads into the shared UserConstant, so each parse changes app-wide user state.
 * getInfo lazily makes one shared instance that is only used to call create.
 */
package com.belromex.data;

import com.belromex.app.UserConstant;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Table;

@Table(name = "t_account")
public class AccountInfo extends Entity implements Entity.Builder<AccountInfo> {

    /**
     * -1 is the value of an account built with new and not yet parsed; create overwrites it with
     * optLong, which gives 0 when "id" is missing, so a parsed account never keeps -1.
     */
    public long id = -1;
    public String nickName;
    public int parentId;
    public String headImg;
    /**
     * Starts as an empty string rather than null; create replaces it with optString, which also
     * yields an empty string when "mobile" is absent.
     */
    public String mobile = "";
    public String email;
    public String wechat;
    public String password;
    public String salt;
    public int errorCount;
    /**
     * authoritiesText and enabled are private and set only by create, so outside code sees them
     * only through toString.
     */
    private String authoritiesText;
    private boolean enabled;
    public String sourceType;
    public long flag;
    public int status;
    public String createdAt;
    public String updateAt;
    private static AccountInfo info;

    public static Builder<AccountInfo> getInfo() {
        if (info == null) {
            info = new AccountInfo();
        }
        return info;


    }

    @Override
    public AccountInfo create(JSONObject obj) {
        AccountInfo info = new AccountInfo();
        // Fetched before parsing so the values just read can be stored into it as soon as they are
        // parsed.
        UserConstant userConstant = UserConstant.getUserConstant();
        info.id = obj.optLong("id");
        info.nickName = obj.optString("nickName");
        // Written right after parsing, so an account object that is later discarded has still
        // updated the shared nick name.
        userConstant.setNickName(info.nickName);
        info.parentId = obj.optInt("parentId");
        info.headImg = obj.optString("headImg");
        info.mobile = obj.optString("mobile");
        info.email = obj.optString("email");
        info.wechat = obj.optString("wechat");
        info.password = obj.optString("password");
        userConstant.setPassword(info.password);
        info.salt = obj.optString("salt");
        info.errorCount = obj.optInt("errorCount");
        info.sourceType = obj.optString("sourceType");
        info.authoritiesText = obj.optString("authoritiesText");
        info.enabled = obj.optBoolean("enabled");
        info.flag = obj.optLong("flag");
        info.status = obj.optInt("status");
        info.createdAt = obj.optString("createdAt");
        info.updateAt = obj.optString("updateAt");
        // Every other field falls back to 0, false or an empty string when its key is absent.
        return info;

    }

    /**
     * Prints every field, private ones included, in declaration order.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", parentId=" + parentId +
                ", headImg='" + headImg + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", wechat='" + wechat + '\'' +
                ", password='" + password + '\'' +
                ", salt='" + salt + '\'' +
                ", errorCount=" + errorCount +
                ", authoritiesText='" + authoritiesText + '\'' +
                ", enabled=" + enabled +
                ", sourceType='" + sourceType + '\'' +
                ", flag=" + flag +
                ", status=" + status +
                ", createdAt='" + createdAt + '\'' +
                ", updateAt='" + updateAt + '\'' +
                '}';
    }
}
