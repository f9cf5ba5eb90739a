/*
 * Parses one seller's block of a checkout from JSON: the total, coupon id, seller details, item
 * lines, delivery options, discounts, available coupons and the default coupon, each nested part
 * handed to its own type's create. checkMap and the three SparseArrays keyed by int are not read
 * here and are left empty, while couponsFree is set to the empty string. getInfo lazily makes one
 * shared builder instance.
 */
package com.belromex.data;

import android.util.SparseArray;

import com.belromex.bean.SellerListInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public 	class ItemDateMapInfo extends Entity  implements Entity.Builder<ItemDateMapInfo>{
	private static ItemDateMapInfo itemDateMapInfo;
	public HashMap<Integer,Boolean> checkMap = new HashMap<Integer,Boolean>();
	//总金额
	public double totalAmount;
	//优惠券id
	public Long couponId;
	//商品配送信息
	public ArrayList<DeliveryMapInfo> deliveryMapInfos = new ArrayList<DeliveryMapInfo>();
	//优惠信息
	public ArrayList<DiscountMapInfo> discountMapInfos = new ArrayList<DiscountMapInfo>();
	//优惠券
	public ArrayList<CouponsListInfo> couponVOS = new ArrayList<CouponsListInfo>();
	public SparseArray<Integer> deliveryTypeList = new SparseArray<Integer>();
	public SparseArray<Double> deliveryFeeList = new SparseArray<Double>();
	public SparseArray<String> deliverysList = new SparseArray<String>();
	public ArrayList<ItemDataInfo> itemData = new ArrayList<ItemDataInfo>();//商品信息
	public CouponsListInfo defaultCouponVo;
	public	SellerListInfo sellerMap;//商家信息
	public	String couponsFree;//选择的优惠券价格
	public static Builder<ItemDateMapInfo> getInfo() {
		if(itemDateMapInfo == null){
			itemDateMapInfo = new ItemDateMapInfo();
		}
		return itemDateMapInfo;
	}
	
	@Override
	public ItemDateMapInfo create(JSONObject json) {
		ItemDateMapInfo itemDateMapInfo = new ItemDateMapInfo();
		itemDateMapInfo.totalAmount = json.optDouble("totalAmount");
		// couponId is boxed from optLong, so a missing key gives 0 rather than null.
		itemDateMapInfo.couponId = json.optLong("couponId");

		// sellerMap stays null when the key is missing or not an object.
		JSONObject object=json.optJSONObject("sellerMap");
		if (object != null) {
			itemDateMapInfo.sellerMap=new SellerListInfo().create(object);
		}
		// Each array below is optional; a missing key leaves its list empty, and elements keep the
		// JSON order.
		JSONArray jsonArrays=json.optJSONArray("itemData");
		if (jsonArrays != null) {
			for (int i = 0; i < jsonArrays.length(); i++) {
				JSONObject jsonObject=jsonArrays.optJSONObject(i);
				itemDateMapInfo.itemData.add(new ItemDataInfo().create(jsonObject));
			}
		}
		// The key deliveryMap fills deliveryMapInfos, and discountList fills discountMapInfos.
		JSONArray jsonArrays1=json.optJSONArray("deliveryMap");
		if (jsonArrays1 != null) {
			for (int i = 0; i < jsonArrays1.length(); i++) {
				JSONObject jsonObject1=jsonArrays1.optJSONObject(i);
				itemDateMapInfo.deliveryMapInfos.add(new DeliveryMapInfo().create(jsonObject1));
			}
		}
		JSONArray jsonArrays2=json.optJSONArray("discountList");
		if (jsonArrays2 != null) {
			for (int i = 0; i < jsonArrays2.length(); i++) {
				JSONObject jsonObject2=jsonArrays2.optJSONObject(i);
				itemDateMapInfo.discountMapInfos.add(new DiscountMapInfo().create(jsonObject2));
			}
		}
		
		JSONArray jsonArrays3=json.optJSONArray("couponVOS");
		if (jsonArrays3 != null) {
			for (int i = 0; i < jsonArrays3.length(); i++) {
				JSONObject jsonObject3=jsonArrays3.optJSONObject(i);
				itemDateMapInfo.couponVOS.add(new CouponsListInfo().create(jsonObject3));
			}
		}
		
		// Read from defaultCouponVO; stays null when absent.
		JSONObject jsonObject4=json.optJSONObject("defaultCouponVO");
		if (jsonObject4 != null) {
			itemDateMapInfo.defaultCouponVo = new CouponsListInfo().create(jsonObject4);
		}
		// Each parse starts with no chosen coupon price, held as the empty string rather than
		// null.
		itemDateMapInfo.couponsFree = "";
		return itemDateMapInfo;
	}

}
