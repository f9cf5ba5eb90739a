/*
 * Wraps one seller block of an order: create takes the nested seller object and delegates its
 * parsing to SubmitSellerInfo, replacing the default seller instance.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单商家项信息（对应已提交订单或已完成订单）
 */
public class OrderSellerItemInfo extends Entity implements Builder<OrderSellerItemInfo> {
	public SubmitSellerInfo seller=new SubmitSellerInfo();
	private static OrderSellerItemInfo info = new OrderSellerItemInfo();

	public OrderSellerItemInfo() {

	}

	public Builder<OrderSellerItemInfo> getInfo() {
		if (info == null) {
			info = new OrderSellerItemInfo();
		}
		return info;
	}
	@Override
	public OrderSellerItemInfo create(JSONObject jsonObject) {
		OrderSellerItemInfo  info=new OrderSellerItemInfo();
		// optJSONObject returns null when seller is missing or not an object, and that null is
		// passed on to SubmitSellerInfo.create.
		JSONObject  object=jsonObject.optJSONObject("seller");
		info.seller=new SubmitSellerInfo().create(object);
		return info;
	}

}
