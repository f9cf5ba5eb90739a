/*
 * Builds one seller's group in the cart: seller details come from sellerInfo, and each element of
 * cartLineList becomes a CartLineListInfo. The remaining collections and reducePrice are not read
 * from JSON and start empty or zero on every object that create returns. getInfo hands out a
 * lazily made shared builder.
 */
package com.belromex.bean;

import android.util.SparseArray;

import com.belromex.data.CartListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ShoppingCartInfo extends Entity implements
		Entity.Builder<ShoppingCartInfo> {

	public SellerListInfo sellerListInfo = new SellerListInfo();
	public ArrayList<CartLineListInfo> cartLineListInfos = new ArrayList<CartLineListInfo>();
	public ArrayList<CartListInfo> allCartListInfo = new ArrayList<CartListInfo>();
	public SparseArray<Integer> actPMap = new SparseArray<Integer>();
	public SparseArray<Integer> actSMap = new SparseArray<Integer>();
	public double reducePrice;
	private static ShoppingCartInfo cartInfo;

	public static Builder<ShoppingCartInfo> getInfo() {
		if (cartInfo == null) {
			cartInfo = new ShoppingCartInfo();
		}
		return cartInfo;
	}

	@Override
	public ShoppingCartInfo create(JSONObject jSONObject) {
		ShoppingCartInfo cartInfo = new ShoppingCartInfo();
		JSONObject object = jSONObject.optJSONObject("sellerInfo");
		// SellerListInfo.create accepts null, so a missing sellerInfo yields a seller with empty
		// fields instead of an exception.
		cartInfo.sellerListInfo = new SellerListInfo().create(object);
		// When "cartLineList" is missing, null or not an array, optJSONArray returns null and the
		// seller group has no cart lines.
		JSONArray array = jSONObject.optJSONArray("cartLineList");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			cartInfo.cartLineListInfos.add(new CartLineListInfo().create(json));
		}
		// These assignments repeat the field initializers. The returned group therefore starts
		// with no cart lists, empty SparseArray maps from int keys to Integer values, and
		// reducePrice 0.
		cartInfo.allCartListInfo = new ArrayList<CartListInfo>();
		cartInfo.actPMap = new SparseArray<Integer>();
		cartInfo.actSMap = new SparseArray<Integer>();
		cartInfo.reducePrice = 0;
		return cartInfo;
	}

}
