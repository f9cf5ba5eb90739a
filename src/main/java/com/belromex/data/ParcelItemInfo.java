/*
 * Parses one item of a delivery parcel by hand with opt getters and delegates the nested result
 * object to DeliveryInfo. create fills only the ids, name, SKU, count, image key, creation time,
 * expansion and result. The price, status, code, parcel id and subtotal fields are not read and
 * keep their defaults.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 快递包裹项
 */
public class ParcelItemInfo extends Entity implements Builder<ParcelItemInfo> {

	private static ParcelItemInfo info;
	public long id;// 包裹id
	public long orderItemId;
	public long itemId;// 商品id
	public String itemName;// 商品名字
	public String itemSku;// 商品sku
	public int itemNum;// 商品数量
	public String itemKey;// 商品图片key
	public long createdAt;
	public String expansion;// 包裹编号

	public double itemPrice;// 商品价格
	public double itemUnitPrice;// 商品单价
	public String deliveryStatus;// 提货状态 0-初始化，1-待提货，2-已提货，3-确认收货，4-撤销提货，5-已过期
	public String disputeStatus;// 是否退货
	public String barCode;// 包裹条形码
	public String parcelCode;// 包裹编码
	public long parcelId;// 包裹id
	public int subtotal;// 金额

	/**
	 * Not part of the JSON; create leaves it false.
	 */
	public boolean isChecked;

	public DeliveryInfo result = new DeliveryInfo();// 投递详情

	public static Builder<ParcelItemInfo> getInfo() {
		if (info == null) {
			info = new ParcelItemInfo();
		}
		return info;
	}

	@Override
	public ParcelItemInfo create(JSONObject jsonObject) {

		ParcelItemInfo parcelItemInfo = new ParcelItemInfo();

		parcelItemInfo.id = jsonObject.optLong("id");
		parcelItemInfo.orderItemId = jsonObject.optLong("orderItemId");
		parcelItemInfo.itemId = jsonObject.optLong("itemId");
		parcelItemInfo.itemName = jsonObject.optString("itemName");
		parcelItemInfo.itemSku = jsonObject.optString("itemSku");
		parcelItemInfo.itemNum = jsonObject.optInt("itemNum");

		
		parcelItemInfo.itemKey = jsonObject.optString("itemKey");
		// The key read is createAt, not createdAt; a response that uses createdAt leaves this 0.
		parcelItemInfo.createdAt = jsonObject.optLong("createAt");
		parcelItemInfo.expansion = jsonObject.optString("expansion");
		
		
		// A missing result gives null here, which is passed straight to DeliveryInfo.create; the
		// field's initial DeliveryInfo is replaced either way.
		JSONObject jsonObject2 = jsonObject.optJSONObject("result");
		parcelItemInfo.result = new DeliveryInfo().create(jsonObject2);
		
		return parcelItemInfo;
	}
}
