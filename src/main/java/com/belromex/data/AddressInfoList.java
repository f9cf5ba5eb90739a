/*
 * Parses an address list reply: it reads the default address id and a result flag, then builds an
 * AddressInfo for each entry of "addressList" in array order. getInfo returns one lazily created
 * shared instance used only as the factory.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class AddressInfoList extends Entity implements Entity.Builder<AddressInfoList>{

    public ArrayList<AddressInfo> addressInfos = new ArrayList<AddressInfo>();
    public static AddressInfoList info;
   public long defaultAddressId;
    public boolean result;

    public static Entity.Builder<AddressInfoList> getInfo() {
        if(info==null){
            info = new AddressInfoList();
        }
        return info;
    }

    @Override
    public AddressInfoList create(JSONObject obj) {
        AddressInfoList orderInfoList = new AddressInfoList();
        JSONArray list = obj.optJSONArray("addressList");
        // optLong gives 0 when "defaultAddressId" is absent, so 0 means no default was sent.
        orderInfoList.defaultAddressId = obj.optLong("defaultAddressId");
        orderInfoList.result = obj.optBoolean("result");
        if (list != null) {
            int length = list.length();
            // The list is new and already empty here, so this clear leaves it unchanged; a missing
            // "addressList" keeps it empty too.
            orderInfoList.addressInfos.clear();
            for (int i = 0; i < length; i++) {
                JSONObject o = list.optJSONObject(i);
                // Each element goes through the shared AddressInfo factory, so town values of
                // "null" are already folded to "".
                orderInfoList.addressInfos.add(AddressInfo.getInfo().create(o));
            }
        }
        return orderInfoList;
    }
}
