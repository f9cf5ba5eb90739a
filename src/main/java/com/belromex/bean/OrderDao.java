/*
 * Wraps one OrderCreateDao. getDao lazily creates a single shared instance and returns it on each
 * call.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderDao extends Entity implements Entity.Builder<OrderDao> {

	public static Builder<OrderDao> getDao()

	{

		if (orderDao == null) {

			orderDao = new OrderDao();

		}

		return orderDao;

	}

	private static OrderDao orderDao;

	public OrderCreateDao orderCreateDao;

	@Override
	public OrderDao create(JSONObject jsonObject) {

		return null;
	}

}
