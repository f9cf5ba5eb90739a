/*
 * Parses a submitted order: the id and scalar flags come straight from opt getters, the user block
 * is delegated to OrderInfo, and each sellers element becomes an OrderSellerItemInfo appended in
 * array order.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单中User信息项（对应已提交订单或已完成订单）
 */
public class OrderSubmitInfo extends Entity implements Builder<OrderSubmitInfo> {

	public Long id;// 订单ID
	public OrderInfo user = new OrderInfo();
	public ArrayList<OrderSellerItemInfo> sellers = new ArrayList<OrderSellerItemInfo>();
	public String buyDirectly;// 是否直接购买
	public int points;
	public long RPid;

	private static OrderSubmitInfo info = new OrderSubmitInfo();

	public OrderSubmitInfo() {
	}

	public static Builder<OrderSubmitInfo> getInfo() {
		if (info == null) {
			info = new OrderSubmitInfo();
		}
		return info;
	}

	@Override
	public OrderSubmitInfo create(JSONObject jsonObject) {
		OrderSubmitInfo info = new OrderSubmitInfo();
		// A missing user object gives null here, which is passed to OrderInfo.create as is.
		JSONObject userJson = jsonObject.optJSONObject("user");
		info.id = jsonObject.optLong("id");
		info.user = new OrderInfo().create(userJson);
		info.buyDirectly = jsonObject.optString("buyDirectly");
		info.points = jsonObject.optInt("points");
		info.RPid = jsonObject.optLong("RPid");
		JSONArray sellerJson = jsonObject.optJSONArray("sellers");
		// The null check in the loop condition lets a missing sellers array end with an empty list
		// instead of throwing.
		for (int i = 0; sellerJson != null && i < sellerJson.length(); i++) {
			JSONObject jsonObject1 = sellerJson.optJSONObject(i);
			info.sellers.add(new OrderSellerItemInfo()
					.create(jsonObject1));

		}
		return info;
	}

}
