/*
 * Maps one order line item from a JSON object into public fields using org.json opt getters, so
 * missing keys never throw: strings become empty, whole numbers 0 and doubles NaN. create always
 * builds and returns a fresh instance. The static instance returned by getInfo is the Builder
 * callers use to reach create, and its own fields stay at their defaults. The class is also
 * Serializable, so parsed instances can be passed around in serialized form.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单商品项信息（对应已提交订单或已完成订单）
 */
public class OrderItemInfo extends Entity implements Builder<OrderItemInfo>, java.io.Serializable {
	/**
	 * Boxed Long, but create assigns optLong's primitive result, so after parsing it is never
	 * null; a missing id yields 0.
	 */
	public Long id;//订单条目的id
	public long itemSnapshotId;// 商品快照id
	public String itemImageKey;// 商品图片key
	public String itemName;// 商品名称
	public Long itemId;// 商品ID
	public String itemSkuName;//商品sku名称
	public double originalPrice;// 原价
	public double singleUnitPrice;// 实际单价
	public double unitPrice;// 标价
	public int number;// 数量
	public int customerServiceFlag;

	/** 如果是0，表示当前不可申请售后 ，1表示当前可申请售后*/
	public int disputeState;
	public String disputeStateName;
	public int deliveryStatus;//如果是8，表示当前状态为不可售后，0-->7 都是是可以售后 其中7表示已同意售后信息，但是到跳转到另外一个页面上

	public String disputeNo;//售后码
	public String sevenDispute;
	public long comboId;
	private static OrderItemInfo info = new OrderItemInfo();

	public OrderItemInfo() {

	}
	public Builder<OrderItemInfo> getInfo() {
		if (info == null) {
			info = new OrderItemInfo();
		}
		return info;
	}
	@Override
	public OrderItemInfo create(JSONObject jsonObject) {
		OrderItemInfo info = new OrderItemInfo();
		info.id = jsonObject.optLong("id");
		info.itemSnapshotId = jsonObject.optLong("itemSnapshotId");
		info.itemImageKey = jsonObject.optString("itemImageKey");
		info.itemName = jsonObject.optString("itemName");
		info.itemId = jsonObject.optLong("itemId");
		info.itemSkuName = jsonObject.optString("itemSkuName");
		// optDouble yields NaN, not 0, when the key is missing or not numeric, so arithmetic on an
		// absent price gives NaN.
		info.originalPrice = jsonObject.optDouble("originalPrice");
		info.singleUnitPrice = jsonObject.optDouble("singleUnitPrice");
		info.unitPrice = jsonObject.optDouble("unitPrice");
		info.number = jsonObject.optInt("number");
		info.customerServiceFlag = jsonObject.optInt("customerServiceFlag");
		info.disputeState = jsonObject.optInt("disputeState");
		info.deliveryStatus = jsonObject.optInt("deliveryStatus");
		info.disputeStateName =jsonObject.optString("disputeStateName");
		info.disputeNo=jsonObject.optString("disputeNo");
		info.sevenDispute = jsonObject.optString("sevenDispute");
		info.comboId = jsonObject.optLong("comboId");
		return info;
	}

}
