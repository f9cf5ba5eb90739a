/*
 * Wraps a time, a result flag and a list of delivery messages, parsed in one Gson pass that also
 * builds each MessageDelivery; getInfo gives a shared parser instance.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageTypeDeliveryInfo extends Entity implements Entity.Builder<MessageTypeDeliveryInfo>{
	private static MessageTypeDeliveryInfo info;
	@Override
	public MessageTypeDeliveryInfo create(JSONObject jsonObject) {
		MessageTypeDeliveryInfo user = new MessageTypeDeliveryInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageTypeDeliveryInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageTypeDeliveryInfo> getInfo() {
		if (info == null) {
			info = new MessageTypeDeliveryInfo();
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
	public ArrayList<MessageDelivery> messages;
	
}
