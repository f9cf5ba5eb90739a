/*
 * Copies an account record from JSON into a WxBindInfo field by field. Numbers are read with
 * optInt and optLong, so absent keys give 0; text is read with optString, giving empty strings;
 * and enabled is read with optBoolean, giving false. getInfo lazily makes one shared builder, and
 * create returns a new object and needs a non-null argument.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class WxBindInfo extends Entity implements Entity.Builder<WxBindInfo> {

    public int id;
    public String uuid;
    public int parentId;
    public String nickName;
    public String headImg;
    public String mobile;
    public String email;
    public String wechat;
    public String password;
    public String authoritiesText;
    public boolean enabled;
    public int errorCount;
    public int sourceType;
    public String mobileResetPassword;
    public String emailResetPassword;
    public int flag;
    public int status;
    public long createdAt;
    public long updatedAt;
    public String displayName;
	private static WxBindInfo wxBindInfo;

	public static Builder<WxBindInfo> getInfo(){
		if(wxBindInfo==null){
			wxBindInfo = new WxBindInfo();
		}
		return wxBindInfo;
    }
	
	@Override
	public WxBindInfo create(JSONObject jSONObject) {
		WxBindInfo wxBindInfo = new WxBindInfo();
		// id and parentId are int, so optInt narrows a number outside int range instead of
		// rejecting it.
		wxBindInfo.id = jSONObject.optInt("id");
		wxBindInfo.uuid = jSONObject.optString("uuid");
		wxBindInfo.parentId = jSONObject.optInt("parentId");
		wxBindInfo.nickName = jSONObject.optString("nickName");
		// headImg is filled from the key hendImg, so a response that carries only headImg leaves
		// it as an empty string.
		wxBindInfo.headImg = jSONObject.optString("hendImg");
		wxBindInfo.mobile = jSONObject.optString("mobile");
		wxBindInfo.email = jSONObject.optString("email");
		wxBindInfo.wechat = jSONObject.optString("wechat");
		wxBindInfo.password = jSONObject.optString("password");
		wxBindInfo.authoritiesText = jSONObject.optString("authoritiesText");
		wxBindInfo.enabled = jSONObject.optBoolean("enabled");
		wxBindInfo.errorCount = jSONObject.optInt("errorCount");
		wxBindInfo.sourceType = jSONObject.optInt("sourceType");
		wxBindInfo.mobileResetPassword = jSONObject.optString("mobileResetPassword");
		wxBindInfo.emailResetPassword = jSONObject.optString("emailResetPassword");
		wxBindInfo.flag = jSONObject.optInt("flag");
		wxBindInfo.status = jSONObject.optInt("status");
		// createdAt and updatedAt are copied as raw long values, with no unit conversion.
		wxBindInfo.createdAt = jSONObject.optLong("createdAt");
		wxBindInfo.updatedAt = jSONObject.optLong("updatedAt");
		wxBindInfo.displayName = jSONObject.optString("displayName");
		return wxBindInfo;
	}
}
