/*
 * Wraps a time, a result flag and a list of asset messages, all parsed in one Gson pass that also
 * builds each MessageAsset; getInfo gives a shared parser instance.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageTypeAssetInfo extends Entity implements Entity.Builder<MessageTypeAssetInfo>{
	private static MessageTypeAssetInfo info;
	@Override
	public MessageTypeAssetInfo create(JSONObject jsonObject) {
		MessageTypeAssetInfo user = new MessageTypeAssetInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageTypeAssetInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageTypeAssetInfo> getInfo() {
		if (info == null) {
			info = new MessageTypeAssetInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public long time;
	public boolean result;
	/**
	 * Null, not empty, when the JSON has no messages key.
	 */
	public ArrayList<MessageAsset> messages;
	
}
