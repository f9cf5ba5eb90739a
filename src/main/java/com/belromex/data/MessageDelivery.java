/*
 * Describes one delivery message stored in t_m_delivery, created from a JSON object by Gson; the
 * static getInfo instance is shared and used only to call create.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

/**
 * Rows are keyed by the server-supplied id, as auto-increment is off; missing numeric keys parse
 * to 0 and strings to null.
 */
@Table(name="t_m_delivery")
public class MessageDelivery extends Entity implements Entity.Builder<MessageDelivery>{
	private static MessageDelivery info;
	@Override
	public MessageDelivery create(JSONObject jsonObject) {
		MessageDelivery user = new MessageDelivery();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageDelivery.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageDelivery> getInfo() {
		if (info == null) {
			info = new MessageDelivery();
		}
		return info;
	}

	/**
	 * 字段属性
	 */
    @Id(autoIncrement = false)
	public long id;
    public long userId;
	public String title;
	public String name;
	public String img;
	public String orderNo;
	public long publishDate;
	public int itemNo;
	public int status;
	
}
