/*
 * Describes one sell message row in t_m_sell, filled by field name by Gson from a JSON object,
 * with one shared, lazily built instance serving as the parser.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

/**
 * Keyed by id as received.
 */
@Table(name="t_m_sell")
public class MessageSell extends Entity implements Entity.Builder<MessageSell>{
	private static MessageSell info;
	@Override
	public MessageSell create(JSONObject jsonObject) {
		MessageSell user = new MessageSell();
		Gson gson = new Gson();
		user = gson.fromJson(jsonObject.toString(), MessageSell.class);
		return user;
	}

	/**
	 * 拿到当前类创建者
	 */
	public static Builder<MessageSell> getInfo() {
		if (info == null) {
			info = new MessageSell();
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
	public String content;
	public int status;
	/**
	 * Boxed Long, so a missing itemId stays null rather than 0.
	 */
	public Long itemId;
	public String name;//: 商品名称
	public String img;//:    商品图片
	public long publishDate;
	
}
