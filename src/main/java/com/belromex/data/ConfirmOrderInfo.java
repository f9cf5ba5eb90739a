/*
 * Holds the server's reply to an order submission: serial number, success flag, message, the
 * parcels to be ordered and the invalid lines. create reads "parcels" into ParcelsInfo entries and
 * "invalid" into ParcelItemInfo entries, each built from a fresh instance of its class. getInfo
 * returns the shared instance created when the class loads.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 提交订单信息
 */

public class ConfirmOrderInfo extends Entity implements Entity.Builder<ConfirmOrderInfo> {
    private static ConfirmOrderInfo info = new ConfirmOrderInfo();

    public static Builder<ConfirmOrderInfo> getInfo() {
        if (info == null) {
            info = new ConfirmOrderInfo();
        }
        return info;
    }

    /**
     * 订单号
     */
    public String serialNumber;

    /**
     * 成功与否
     */
    public boolean success;

    /**
     * 消息提示
     */
    public String msg;

    //无效rows
    public ArrayList<ParcelItemInfo> invalid = new ArrayList<>();
    //待下单rows
    public ArrayList<ParcelsInfo> parcelsInfos = new ArrayList<>();


    @Override
    public ConfirmOrderInfo create(JSONObject object) {
        ConfirmOrderInfo info = new ConfirmOrderInfo();
        info.serialNumber = object.optString("serialNumber");
        // optBoolean gives false when "success" is absent, so a missing flag reads as failure.
        info.success = object.optBoolean("success");
        info.msg = object.optString("msg");
        // A missing or non-array "parcels" key leaves parcelsInfos empty; elements that are not
        // objects reach ParcelsInfo.create as null.
        JSONArray ja = object.optJSONArray("parcels");
        if (null != ja) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jb = ja.optJSONObject(i);
                info.parcelsInfos.add(new ParcelsInfo().create(jb));
            }
        }
        JSONArray j = object.optJSONArray("invalid");
        if (null != j) {
            for (int i = 0; i < j.length(); i++) {
                JSONObject js = j.optJSONObject(i);
                info.invalid.add(new ParcelItemInfo().create(js));
            }
        }
        return info;
    }
}
