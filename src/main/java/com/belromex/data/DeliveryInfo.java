/*
 * Holds a logistics tracking result that Gson maps from JSON onto the same field names, including
 * the "data" list of LogisticsDetailInfo entries.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class DeliveryInfo extends Entity implements Entity.Builder<DeliveryInfo> {
    private static DeliveryInfo info;

    public static Builder<DeliveryInfo> getInfo() {
        if (info == null) {
            info = new DeliveryInfo();
        }
        return info;
    }

    public String message="";
    public String ischeck="";
    public String condition="";
    public int state=-1;
    public String com="";
    public String status="";
    public String nu="";

    public ArrayList<LogisticsDetailInfo> data=new ArrayList<>();

    @Override
    public DeliveryInfo create(JSONObject object) {
        DeliveryInfo deliveryInfo=new DeliveryInfo();

            // Null input returns the default instance, with empty strings, state -1 and an empty
            // list; otherwise Gson re-parses the object's text and that result replaces the
            // default instance.
            if(null!=object){
                Gson gson = new Gson();
                deliveryInfo = gson.fromJson(object.toString(), DeliveryInfo.class);
            }
        return deliveryInfo;
    }
}
