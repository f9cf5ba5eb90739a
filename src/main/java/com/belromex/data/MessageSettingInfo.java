/*
 * Holds six notification on/off switches parsed from a JSON object with Gson; getInfo lazily
 * creates one shared instance whose create ignores its own fields, so it only acts as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageSettingInfo extends Entity implements Entity.Builder<MessageSettingInfo>{
	private static MessageSettingInfo info;
	@Override
	public MessageSettingInfo create(JSONObject jsonObject) {
		MessageSettingInfo user = new MessageSettingInfo();
		Gson gson = new Gson();
		// Switches absent from the JSON stay false.
		user = gson.fromJson(jsonObject.toString(), MessageSettingInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageSettingInfo> getInfo() {
		if (info == null) {
			info = new MessageSettingInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public boolean isVibration;// 震动
	public boolean isVoice;// 语音
	public boolean isMessageNotice;// 消息通知
	public boolean isSystemNotice;// 平台通知
	public boolean isDeliveryNotice;// 交割通知
	public boolean isAssetsNotice;// 资产通知
	
}
