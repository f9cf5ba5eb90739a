/*
 * Holds one message parsed by Gson from a JSON object, with fields spanning text content, a
 * product and a delivery order; getInfo lazily makes one shared instance used as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MessageInfo extends Entity implements Entity.Builder<MessageInfo>{
	private static MessageInfo info;
	@Override
	public MessageInfo create(JSONObject jsonObject) {
		MessageInfo user = new MessageInfo();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageInfo.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageInfo> getInfo() {
		if (info == null) {
			info = new MessageInfo();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
	public long id;
	public String title;
	public int status;
	public long publishDate;
	public String url;
	public String content;
	
	public String summary;
	public String descr;
	/**
	 * Boxed Long, so itemId stays null when the key is missing, while the primitive long id
	 * becomes 0.
	 */
	public Long itemId;
	public String name;//: 商品名称
	public double price;//:求购的最低价
	public String img;//:    商品图片
	public String orderNo;//:  派送单名称
	public int itemNo;//:   派送单的商品种类
	
}
