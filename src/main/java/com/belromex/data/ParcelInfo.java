/*
 * Describes one delivery parcel; create turns the JSON back into text and lets Gson fill fields by
 * name, including parcelItems as ParcelItem objects and result as a DeliveryInfo.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单包裹实体类
 */
public class ParcelInfo extends Entity implements Builder<ParcelInfo> {
    /**
     * Static, so Gson neither reads nor writes it; it is used only by getInfo.
     */
    private static ParcelInfo parcelInfo;
    public String orderNo;// 包裹编号
    public String supplierName;// 供应商

    public String labelNum;
    public ArrayList<ParcelItem> parcelItems = new ArrayList<ParcelItem>();
    public DeliveryInfo result;// 投递详情
    public static Builder<ParcelInfo> getInfo() {
	if (parcelInfo == null) {
	    parcelInfo = new ParcelInfo();
	}
	return parcelInfo;
    }



    @Override
    public ParcelInfo create(JSONObject jsonObject) {
    	ParcelInfo ninfo=new ParcelInfo();
    	Gson gson=new Gson();
    	ninfo= gson.fromJson(jsonObject.toString(), ParcelInfo.class);
    	return  ninfo;
	
    }

}
