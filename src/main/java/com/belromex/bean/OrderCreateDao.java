/*
 * Holds the data for creating an order: recipient name, mobile number, address, totals, points and
 * the cart products. getDao lazily creates one shared instance and returns it as the builder.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderCreateDao extends Entity implements
		Entity.Builder<OrderCreateDao> {

	public static Builder<OrderCreateDao> getDao()

	{

		if (orderCreateDao == null) {

			orderCreateDao = new OrderCreateDao();

		}

		return orderCreateDao;

	}

	private static OrderCreateDao orderCreateDao;

	public String userName;

	public String mobile;

	public String address;

	public int totals;

	public int point;

	/**
	 * Starts as an empty list so products can be added without a null check.
	 */
	public ArrayList<CartProductDao> cartProductDaos = new ArrayList<CartProductDao>();

	@Override
	public OrderCreateDao create(JSONObject jsonObject) {

		return null;
	}

}
