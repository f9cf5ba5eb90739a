/*
 * Parses a shopping-cart response into the account id, the nick name, and a ShoppingCartDataInfo
 * built from the nested shoppingCart object. getInfo lazily makes one shared builder, held in a
 * public static field, and create returns a new object.
 */
package com.belromex.bean;

import com.belromex.data.ShoppingCartDataInfo;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ShoppingCarListInfo extends Entity implements Entity.Builder<ShoppingCarListInfo> {
	public static ShoppingCarListInfo shoppingCarListInfo;
	public ShoppingCartDataInfo ShoppingCarDataInfo = new ShoppingCartDataInfo();
	public long accountId;
	public String nickName;

	public static Builder<ShoppingCarListInfo> getInfo() {
		if (shoppingCarListInfo == null) {
			shoppingCarListInfo = new ShoppingCarListInfo();
		}
		return shoppingCarListInfo;
	}

	@Override
	public ShoppingCarListInfo create(JSONObject jSONObject) {
		ShoppingCarListInfo shoppingCarListInfo = new ShoppingCarListInfo();
		shoppingCarListInfo.accountId = jSONObject.optLong("accountId");
		shoppingCarListInfo.nickName = jSONObject.optString("nickName");
		// optJSONObject gives null for a missing or non-object shoppingCart, and that null is
		// passed straight to ShoppingCartDataInfo.create.
		JSONObject object = jSONObject.optJSONObject("shoppingCart");
		shoppingCarListInfo.ShoppingCarDataInfo = new ShoppingCartDataInfo().create(object) ;
		return shoppingCarListInfo;
	}

}
