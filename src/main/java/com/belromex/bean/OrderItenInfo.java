/*
 * Parses one order line item from JSON: id, item name, image key, SKU name, purchase order serial
 * number, item id and SKU id. getInfo returns one lazily created shared builder, and create
 * returns a new instance.
 */
package com.belromex.bean;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderItenInfo extends Entity implements
	Entity.Builder<OrderItenInfo> {

	/**
	 * type defaults to 1, and create does not read it from JSON.
	 */
	public int type=1;

	/**
	 * The string fields start as empty strings, and create overwrites them with optString, which
	 * also gives an empty string for a missing key.
	 */
	public String id = "";

	public String itemName = "";

	public String itemImageKey = "";

	public String itemSkuName = "";

	public String purchaseOrderSerialNumber = "";
	
	public String itemId = "";
	
	public String itemSkuId = "";
	
	/**
	 * create does not set EvaluateMessageInfos, comment or reDo. They keep their defaults: an
	 * empty list, a new CommentInfo and false.
	 */
	public ArrayList<EvaluateMessageInfo> EvaluateMessageInfos=new ArrayList<EvaluateMessageInfo>();
	
	public CommentInfo comment=new CommentInfo();
	
	public boolean reDo=false;
	
	public static Builder<OrderItenInfo> getInfo()

	{

		if (orderItenInfo == null) {

			orderItenInfo = new OrderItenInfo();

		}

		return orderItenInfo;

	}

	private static OrderItenInfo orderItenInfo;

	@Override
	public OrderItenInfo create(JSONObject jsonObject) {

		OrderItenInfo orderDao = new OrderItenInfo();

		orderDao.id = jsonObject.optString("id");

		orderDao.itemName = jsonObject.optString("itemName");

		orderDao.itemImageKey = jsonObject.optString("itemImageKey");

		orderDao.itemSkuName = jsonObject.optString("itemSkuName");

		orderDao.purchaseOrderSerialNumber = jsonObject
				.optString("purchaseOrderSerialNumber");
		
		orderDao.itemId= jsonObject.optString("itemId");
		
		orderDao.itemSkuId=jsonObject.optString("itemSkuId");

		return orderDao;
	}
}
