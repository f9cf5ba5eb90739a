/*
 * Builds an order summary from a JSON object: total amount, seller data, two item lists, delivery
 * entries and user addresses. The static getInfo gives a lazily made shared instance that serves
 * only as a builder; create always returns a new instance and leaves the shared one untouched.
 * Each nested entry is built by its own type's create method.
 */
package com.belromex.data;

import com.belromex.bean.SellerListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ItemFreightDateMapInfo extends Entity implements Entity.Builder<ItemFreightDateMapInfo> {
    private static ItemFreightDateMapInfo itemDateMapInfo;

    public static Builder<ItemFreightDateMapInfo> getInfo() {
        if (itemDateMapInfo == null) {
            itemDateMapInfo = new ItemFreightDateMapInfo();
        }
        return itemDateMapInfo;
    }

    public ArrayList<AddressInfo> userAddressMap = new ArrayList<AddressInfo>();
    public ArrayList<ItemDataInfo> itemData = new ArrayList<ItemDataInfo>();
    public ArrayList<ItemDataInfo> needWriteItemMap = new ArrayList<ItemDataInfo>();
    public ArrayList<DeliveryMapInfo> deliveryMapInfos = new ArrayList<DeliveryMapInfo>();
    public SellerListInfo sellerMap;

    public double totalAmount;

    @Override
    public ItemFreightDateMapInfo create(JSONObject data) {
        ItemFreightDateMapInfo info = new ItemFreightDateMapInfo();
        // optDouble with no fallback yields NaN, not 0, when totalAmount is missing or not
        // numeric.
        info.totalAmount = data.optDouble("totalAmount");
        JSONObject jsonObject = data.optJSONObject("sellerMap");
        // sellerMap stays null when the key is absent or its value is not an object.
        if (jsonObject != null) {
            info.sellerMap = new SellerListInfo().create(jsonObject);
        }
        JSONArray array = data.optJSONArray("itemData");
        // An absent array leaves the matching list empty rather than null; entries keep their JSON
        // order.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.optJSONObject(i);
                // Entries of itemData and needWriteItemMap are both built as ItemDataInfo.
                ItemDataInfo itemDataInfo = new ItemDataInfo().create(itemObject);
                info.itemData.add(itemDataInfo);
            }
        }
        // The JSON key deliveryMap fills the field deliveryMapInfos; the other three arrays share
        // their field names.
        array = data.optJSONArray("deliveryMap");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.optJSONObject(i);
                DeliveryMapInfo deliveryMapInfo = new DeliveryMapInfo().create(itemObject);
                info.deliveryMapInfos.add(deliveryMapInfo);
            }
        }
        array = data.optJSONArray("needWriteItemMap");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.optJSONObject(i);
                ItemDataInfo itemDataInfo = new ItemDataInfo().create(itemObject);
                info.needWriteItemMap.add(itemDataInfo);
            }
        }

        array = data.optJSONArray("userAddressMap");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.optJSONObject(i);
                AddressInfo item = new AddressInfo().create(itemObject);
                info.userAddressMap.add(item);
            }
        }
        return info;
    }
}
