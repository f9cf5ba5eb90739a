/*
 * Parses one line of an order-submit request: the sku id, the quantity and two prices go from a
 * JSON object into a new instance.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单中商品信息项（对应提交订单请求）
 */
public class OrderSumitItemInfo extends Entity implements
	Builder<OrderSumitItemInfo> {

    private static OrderSumitItemInfo info;

    public long itemskuid;// 商品 SKU id
    public int value;// 购买数量
    public Double marketPrice;// 商品价格
    public Double onSalePrice;// 商品价格

    public static Builder<OrderSumitItemInfo> getInfo() {
	if (info == null) {
	    info = new OrderSumitItemInfo();
	}
	return info;
    }

    @Override
    public OrderSumitItemInfo create(JSONObject jsonObject) {
	OrderSumitItemInfo itemInfo = new OrderSumitItemInfo();
	itemInfo.itemskuid = jsonObject.optLong("itemskuid");
	itemInfo.value = jsonObject.optInt("value");
	// optDouble yields NaN for missing keys, which autoboxes to a non-null Double, so instances
	// returned by create never hold null prices.
	itemInfo.marketPrice = jsonObject.optDouble("marketPrice");
	itemInfo.onSalePrice = jsonObject.optDouble("onSalePrice");
	return itemInfo;
    }
}
