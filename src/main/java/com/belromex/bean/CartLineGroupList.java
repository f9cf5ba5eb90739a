/*
 * Builds one cart line group from a JSON object: the item's seller, SKU and display fields, its
 * price tiers and the cart lines under it. getInfo hands out a lazily created shared instance that
 * serves only as a factory. create never reads that instance's fields and returns a fresh object
 * on each call. Each nested array element is passed to the ItemPricesInfo or CartListInfo builder.
 */
package com.belromex.bean;

import com.belromex.data.CartListInfo;
import com.belromex.data.model.ProductDetail.ItemPricesInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

public class CartLineGroupList extends Entity implements Builder<CartLineGroupList> {

	public long sellerAccountId;
	public long itemSkuId;
	public String itemIconImage;
	public String itemImageKey;
	public String itemName;
	public String skuCode;
	public long itemId;

	/**
	 * Both lists start empty and stay empty when the matching JSON array is absent, so callers
	 * never see null here.
	 */
	public ArrayList<ItemPricesInfo> itemPrices = new ArrayList<ItemPricesInfo>();
	public ArrayList<CartListInfo> cartListInfos = new ArrayList<CartListInfo>();
	
	private static CartLineGroupList cartLineGroupList;
	
	public static Builder<CartLineGroupList> getInfo(){
		if(cartLineGroupList==null){
			cartLineGroupList = new CartLineGroupList();
		}
		return cartLineGroupList;
	}

	@Override
	public CartLineGroupList create(JSONObject object) {
		CartLineGroupList cartLineGroupList = new CartLineGroupList();

		// Missing scalar keys become 0 or an empty string through the opt accessors instead of
		// throwing.
		cartLineGroupList.sellerAccountId = object.optLong("sellerAccountId");
		cartLineGroupList.itemIconImage = object.optString("itemIconImage");
		cartLineGroupList.itemId = object.optLong("itemId");
		cartLineGroupList.itemSkuId = object.optLong("itemSkuId");
		cartLineGroupList.itemImageKey = object.optString("itemImageKey");
		cartLineGroupList.itemName = object.optString("itemName");
		cartLineGroupList.skuCode = object.optString("skuCode");
		JSONArray jsonArray = object.optJSONArray("itemPrices");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				cartLineGroupList.itemPrices.add(new ItemPricesInfo().create(jsonObject));
			}
		}
		
		JSONArray jArray = object.optJSONArray("cartLineVOList");
		if (jArray != null) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.optJSONObject(i);
				cartLineGroupList.cartListInfos.add(new CartListInfo().create(jsonObject));
			}
		}
		
		return cartLineGroupList;
	}

}
