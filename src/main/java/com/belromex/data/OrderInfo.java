/*
 * Holds a delivery address and the cart lines for order confirmation, built from a JSON object by
 * create; address parts are read with optString, and the confirmOrderLineList array is turned into
 * CartProductInfo objects through that class's shared builder.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class OrderInfo extends Entity implements Entity.Builder<OrderInfo> {
    private static OrderInfo info;

    public static Builder<OrderInfo> getInfo() {
        if (info == null) {
            info = new OrderInfo();
        }
        return info;
    }

    public String name;//(String)-收货人姓名
    public String phone;//(String)-手机

    public String address;//(String)-收货人地址
    public String countryCode;//country_code(String)-国家码
    public String provinceCode;//province_code(String)-省份码
    public String cityCode;//city_code(String)-城市码

    public String areaCode;//area_code(String)-区县码
    public String townCode;//town_code(String)-乡镇码

    /**
     * Not null after create: it keeps its empty initial list when confirmOrderLineList is absent.
     */
    public ArrayList<CartProductInfo> cartProductInfoList = new ArrayList<CartProductInfo>();//(JsonArray)-确认订单时与确认订单对应的（CartProductObject）列表

    @Override
    public OrderInfo create(JSONObject jsonObject) {
        OrderInfo user = new OrderInfo();
        // A missing key gives an empty string rather than null.
        user.name = jsonObject.optString("name");
        user.phone = jsonObject.optString("phone");
        user.address = jsonObject.optString("address");
        user.countryCode = jsonObject.optString("countryCode");
        user.provinceCode = jsonObject.optString("provinceCode");
        user.cityCode = jsonObject.optString("cityCode");
        user.areaCode = jsonObject.optString("areaCode");
        user.townCode = jsonObject.optString("townCode");
        JSONArray array = jsonObject.optJSONArray("confirmOrderLineList");
        if (array != null) {
            int length = array.length();
            // Replaces the list with a new empty one before filling; on a fresh OrderInfo this has
            // the same effect as appending to the initial list.
            user.cartProductInfoList = new ArrayList<CartProductInfo>();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.optJSONObject(i);
                // Goes through CartProductInfo.getInfo() rather than a new CartProductInfo, unlike
                // the nested parsing in OrderDetailInfo.
                user.cartProductInfoList.add(CartProductInfo.getInfo().create(obj));
            }
        }
        return user;
    }
}
