/*
 * Builds DeliveryOrder objects from JSON holding purchase and seller order numbers, express number
 * and supplier name; getInfo lazily makes one shared instance, and its create returns a new object
 * each time.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 
 * 采购单 采购单号
 * 
 *         卖家订单号 cgdNum xgsNum express_no
 * 
 */
public class DeliveryOrder extends Entity implements Entity.Builder<DeliveryOrder> {
	private static DeliveryOrder info;
	public long id;
	public String purchaseSerialNumber = "";
	public String sellerSerialNumber = "";
	public String expressNo = "";
	public	String supplierName = "";
	public static Builder<DeliveryOrder> getInfo() {
		if (info == null) {
			info = new DeliveryOrder();
		}
		return info;
	}

	@Override
	public DeliveryOrder create(JSONObject json) {
		DeliveryOrder info = new DeliveryOrder();
		Gson gson=new Gson();
		// Gson matches JSON keys to field names, so absent keys keep the empty-string defaults.
		info = gson.fromJson(json.toString(), DeliveryOrder.class);
		return info;
	}

}
