/*
 * Builds order-confirmation data from a server response. create copies the status fields, walks
 * each JSON array into typed lists of addresses, item entries and usable and unusable red bags,
 * and reads the points, default red bag, invoice title and delivery objects. Each nested element
 * is parsed by its own type's create. The red bag amount, red bag id and coupon map are reset to
 * zero or empty on every create rather than read from JSON. Each section checks for null on its
 * own, so sections do not depend on one another.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单中订单信息项（对应已提交订单或已完成订单
 */
public class OrderShowInfo extends Entity implements Builder<OrderShowInfo> {

	/**
	 * Static, returned by getInfo as the shared builder; create never touches it and returns a new
	 * instance instead.
	 */
	private static OrderShowInfo orderShowInfo;
	public String msg;
	public String errorCode;
	public boolean success;
	public long defaultRedBagId;
	public ArrayList<AddressInfo> userAddressMap = new ArrayList<AddressInfo>();
	public ArrayList<RegionListMapInfo> regionListMap = new ArrayList<RegionListMapInfo>();
	public PointVoInfo pointVoInfo;// 积分信息
	public LuckyMoneyInfo defalutRedBag;// 默认使用的红包信息
	public ArrayList<LuckyMoneyInfo> redbagList = new ArrayList<LuckyMoneyInfo>();// 可用红包列表
	public ArrayList<LuckyMoneyInfo> disabledRedBagVOList = new ArrayList<LuckyMoneyInfo>();// 不可用红包列表

	public ArrayList<ItemDateMapInfo> itemDateMap = new ArrayList<ItemDateMapInfo>();
	public ArrayList<ItemDateMapInfo> invalidateItemDataMapList = new ArrayList<ItemDateMapInfo>();

	public double radbagFree;
	public Long redbagId;
	public HashMap<Integer, Long> couponsMap = new HashMap<Integer, Long>();
	public int curentPosition = 0;
	public HashMap<String, String> invoiceTitle = new HashMap<String, String>();
	public HashMap<String, String> delivery = new HashMap<String, String>();

	public OrderShowInfo() {

	}

	public static Builder<OrderShowInfo> getInfo() {
		if (orderShowInfo == null) {
			orderShowInfo = new OrderShowInfo();
		}
		return orderShowInfo;
	}

	@Override
	public OrderShowInfo create(JSONObject jsonObject) {
		OrderShowInfo orderShowInfo = new OrderShowInfo();
		// A null response returns an instance with empty lists, while pointVoInfo and
		// defalutRedBag stay null.
		if (jsonObject != null) {
			orderShowInfo.msg = jsonObject.optString("msg");
			orderShowInfo.errorCode = jsonObject.optString("errorCode");
			orderShowInfo.success = jsonObject.optBoolean("success");
			orderShowInfo.defaultRedBagId = jsonObject.optLong("defaultRedBagId");// 默认可用红包

			JSONArray userMap = jsonObject.optJSONArray("userAddressMap");
			if (userMap != null) {
				for (int i = 0; i < userMap.length(); i++) {
					JSONObject userObject = userMap.optJSONObject(i);
					orderShowInfo.userAddressMap.add(new AddressInfo().create(userObject));
				}
			}

			// The JSON key is itemDataMap while the field is itemDateMap; renaming either side
			// breaks the mapping.
			JSONArray itemDateArray = jsonObject.optJSONArray("itemDataMap");
			if (itemDateArray != null) {
				for (int i = 0; i < itemDateArray.length(); i++) {
					JSONObject itemDateObject = itemDateArray.optJSONObject(i);
					orderShowInfo.itemDateMap.add(new ItemDateMapInfo().create(itemDateObject));
				}
			}

			JSONArray luckyArray = jsonObject.optJSONArray("redbagList");
			if (luckyArray != null) {
				for (int i = 0; i < luckyArray.length(); i++) {
					JSONObject luckyObject = luckyArray.optJSONObject(i);
					orderShowInfo.redbagList
							.add(new LuckyMoneyInfo().create(luckyObject));
				}
			}

			JSONArray invalidateItemDataMapListArray = jsonObject.optJSONArray("invalidateItemDataMapList");
			if (invalidateItemDataMapListArray != null) {
				for (int i = 0; i < invalidateItemDataMapListArray.length(); i++) {
					JSONObject itemDataMapListObject = invalidateItemDataMapListArray.optJSONObject(i);
					orderShowInfo.invalidateItemDataMapList.add(new ItemDateMapInfo()
							.create(itemDataMapListObject));
				}
			}

			JSONArray disabledRedBagVOListArray = jsonObject.optJSONArray("disabledRedBagVOList");
			if (disabledRedBagVOListArray != null) {
				for (int i = 0; i < disabledRedBagVOListArray.length(); i++) {
					// 不可用红包列表
					JSONObject disabledRedBagVOListObject = disabledRedBagVOListArray.optJSONObject(i);
					orderShowInfo.disabledRedBagVOList
							.add(new LuckyMoneyInfo().create(disabledRedBagVOListObject));
				}
			}

			// No null check here: PointVoInfo.create returns a default instance for a null object,
			// so pointVoInfo is non-null whenever the response is non-null.
			JSONObject pointvoJsonObject = jsonObject.optJSONObject("pointVO");
			orderShowInfo.pointVoInfo = new PointVoInfo()
					.create(pointvoJsonObject);

			// Unlike pointVO, a missing defaultRedBag leaves defalutRedBag null, while
			// defaultRedBagId above still becomes 0.
			JSONObject defalutObjecte = jsonObject.optJSONObject("defaultRedBag");
			if (defalutObjecte != null) {
				orderShowInfo.defalutRedBag = new LuckyMoneyInfo()
						.create(defalutObjecte);
			}
			// These three are never read from the response: each create resets the amount to 0,
			// the id to 0L and the coupon map to a fresh empty map.
			orderShowInfo.radbagFree = 0;
			orderShowInfo.redbagId = 0l;
			orderShowInfo.couponsMap = new HashMap<Integer, Long>();
			
			// Copies every key of the invoiceTitle object into the map; optString turns non-string
			// values into text, so {"k":1} stores k -> "1". A JSONObject keeps one value per key,
			// so no duplicates arrive.
			JSONObject invoiceObject = jsonObject.optJSONObject("invoiceTitle");
			if(invoiceObject!=null){
				
				 Iterator<String> invoiceObjectIterator = invoiceObject.keys();  
				 while(invoiceObjectIterator.hasNext()) {  
				 	   String key = invoiceObjectIterator.next();  
				 	   String value = invoiceObject.optString(key);  
				 	  orderShowInfo.invoiceTitle.put(key, value);
				 }
			}
			
			// Same flattening as invoiceTitle: every delivery entry becomes a string pair in the
			// delivery map.
			JSONObject deliveryObject = jsonObject.optJSONObject("delivery");
			if(deliveryObject!=null){
				
				Iterator<String> deliveryObjectIterator = deliveryObject.keys();  
				while(deliveryObjectIterator.hasNext()) {  
				 	   String key = deliveryObjectIterator.next();  
				 	   String value = deliveryObject.optString(key);  
				 	   orderShowInfo.delivery.put(key, value);
				}
			}
		}
		return orderShowInfo;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing OrderShowInfo; the outer create
	 * never fills regionListMap, so it stays empty after parsing.
	 */
	class RegionListMapInfo extends Entity implements
			Builder<RegionListMapInfo> {
		private RegionListMapInfo regionListMapInfo;
		public String code;
		public String name;

		public RegionListMapInfo() {

		}

		public Builder<RegionListMapInfo> getInfo() {
			if (regionListMapInfo == null) {
				regionListMapInfo = new RegionListMapInfo();
			}
			return regionListMapInfo;
		}

		@Override
		public RegionListMapInfo create(JSONObject jsonObject) {
			RegionListMapInfo regionListMapInfo = new RegionListMapInfo();

			regionListMapInfo.code = jsonObject.optString("code");
			regionListMapInfo.name = jsonObject.optString("name");

			return regionListMapInfo;
		}

	}

}
