/*
 * Parses one delivery address from JSON into plain fields, covering codes and names for country,
 * province, city, area and town, contact numbers, consignee and timestamps. getInfo lazily creates
 * one shared instance that AddressInfoList and other callers use only to call create, which builds
 * a new object each time. isChecked is local selection state that create always resets.
 */
package com.belromex.data;

import android.text.TextUtils;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class AddressInfo extends Entity implements Entity.Builder<AddressInfo> {

    /**
     * Boxed, but create always sets it through optLong, which yields 0 when "id" is missing, so it
     * is not null after parsing.
     */
    public Long id;
    public String countryCode;
    public String mobile;
    public long accountId;
    public String telPhone;
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public String townCode;
    public String country;
    public String province;
    public String city;
    public String area;
    public String town;
    public String address;
    public boolean isDefault;
    public String phone;
    public String zip;
    public String consignee;
    public int status;
    public String createdAt;
    public String updatedAt;
    public String userName;

    /**
     * Not part of the JSON; create sets it to false, so a freshly parsed address always starts
     * unselected.
     */
    public boolean isChecked;
    private static AddressInfo info;

    public static Entity.Builder<AddressInfo> getInfo() {
        if(info==null){
            info = new AddressInfo();
        }
        return info;
    }

    @Override
    public AddressInfo create(JSONObject obj) {
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.id = obj.optLong("id");
        addressInfo.countryCode = obj.optString("countryCode");
        addressInfo.mobile = obj.optString("mobile");
        addressInfo.address = obj.optString("address");
        addressInfo.isDefault = obj.optBoolean("isDefault");
        addressInfo.accountId = obj.optLong("accountId");
        addressInfo.telPhone = obj.optString("telPhone");
        addressInfo.countryCode = obj.optString("countryCode");
        addressInfo.provinceCode= obj.optString("provinceCode");
        addressInfo.cityCode = obj.optString("cityCode");
        addressInfo.areaCode = obj.optString("areaCode");
        addressInfo.townCode = obj.optString("townCode");
        addressInfo.country = obj.optString("country");
        addressInfo.province = obj.optString("province");
        addressInfo.city = obj.optString("city");
        addressInfo.area = obj.optString("area");
        // org.json's optString returns the text "null" when the key holds JSON null, so both that
        // text and an empty value are folded to "" below; a reply with "town": null therefore
        // leaves town as "" instead of the word null.
        addressInfo.town = obj.optString("town","");
        if(TextUtils.isEmpty(addressInfo.town)||addressInfo.town.equals("null")){
            addressInfo.town="";
        }

        // The remaining strings keep whatever optString gives, so a JSON null there still arrives
        // as the text "null".
        addressInfo.phone = obj.optString("phone");
        addressInfo.zip = obj.optString("zip");
        addressInfo.consignee = obj.optString("consignee");
        addressInfo.status = obj.optInt("status");
        addressInfo.createdAt = obj.optString("createdAt");
        addressInfo.updatedAt = obj.optString("updatedAt");
        addressInfo.userName = obj.optString("userName");
        addressInfo.isChecked = false;
        return addressInfo;
    }
}
