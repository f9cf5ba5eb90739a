/*
 * Parses a cart response into valid and invalid cart entries, plus an account id and a nickname.
 * getInfo lazily creates a shared instance that is used only to call create, which always returns
 * a fresh object. Valid entries go through NewShoppingCartInfo.create and invalid ones through
 * CartListInfo.create, and both keep their JSON order.
 */
package com.belromex.data;

import com.belromex.bean.NewShoppingCartInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class NewShoppingCartDataInfo extends Entity implements Entity.Builder<NewShoppingCartDataInfo>

{
    private static NewShoppingCartDataInfo info;

    public static Builder<NewShoppingCartDataInfo> getInfo() {
        if (info == null) {
            info = new NewShoppingCartDataInfo();
        }
        return info;
    }

    /**
     * Filled from the JSON key validList, while invalidListInfo comes from invalidList.
     */
    public ArrayList<NewShoppingCartInfo> shoppingCartInfos = new ArrayList<NewShoppingCartInfo>();
    public ArrayList<CartListInfo> invalidListInfo = new ArrayList<CartListInfo>();
    public long accountId;
    public String nickName;
    /**
     * create never sets maxDate, so it stays 0 after parsing.
     */
    public long  maxDate;
    @Override
    public NewShoppingCartDataInfo create(JSONObject data) {
        NewShoppingCartDataInfo info = new NewShoppingCartDataInfo();
        // Null data gives an instance with accountId 0, nickName null and both lists empty,
        // instead of throwing.
        if (data != null) {
            info.accountId = data.optLong("accountId");
            // optString gives "" when nickName is missing.
            info.nickName = data.optString("nickName");
            JSONArray array = data.optJSONArray("validList");
            NewShoppingCartInfo shoppingCartInfo;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObject = array.optJSONObject(i);
                    shoppingCartInfo = new NewShoppingCartInfo().create(itemObject);
                    info.shoppingCartInfos.add(shoppingCartInfo);
                }
            }


            array = data.optJSONArray("invalidList");
            CartListInfo cartListInfo;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObject = array.optJSONObject(i);
                    cartListInfo = new CartListInfo().create(itemObject);
                    info.invalidListInfo.add(cartListInfo);
                }
            }

        }
        return info;
    }
}
