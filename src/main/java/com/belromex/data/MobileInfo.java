/*
 * Holds device, system, app and network details as strings, filled from a JSON object by Gson;
 * getInfo lazily creates one shared instance that is used only for its create method.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MobileInfo extends Entity implements Entity.Builder<MobileInfo>{
	private static MobileInfo info;
	@Override
	public MobileInfo create(JSONObject jsonObject) {
		MobileInfo user = new MobileInfo();
		Gson gson = new Gson();
		// Every field is a String, so keys missing from the JSON leave them null.
		user = gson.fromJson(jsonObject.toString(), MobileInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MobileInfo> getInfo() {
		if (info == null) {
			info = new MobileInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	
	public String channelSource;
	public String uniqueKey;
	public String name;//用户名
	public String ip;
	public String systemLanguage;
	
	public String osName;//操作系统名称
	public String osVersion;//手机系统版本号
	public String appVersion;//app版本号
	
	public String model;//手机型号
	public String screenResolution;//屏幕分辨率大小
	public String screenDpi;//屏幕界面分辨率
	public String screenSize;//屏幕尺寸
	public String memory;//内存
	public String operator;//运营商
	

}
