/*
 * Holds an order's delivery mode, delivery status and parcel list, all parsed by Gson from the
 * JSON text. Gson builds the nested parcels directly, so ParcelInfo.create is not called for them.
 * Field names must match the JSON keys, including success and isSingleParcel, which are declared
 * below getInfo.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 订单包裹
 */
public class ParcelLogisticsInfo extends Entity implements
	Builder<ParcelLogisticsInfo> {
    private static ParcelLogisticsInfo parcelLogisticsInfo;
    /**
     * Kept as a String even though its values are digits, while orderDeliveryStatus is an int.
     */
    public String orderDelivery = "";// 投递方式：0-自己取货，1-快递配送，2-宅配商店配送，3-宅配专人配送
    public int orderDeliveryStatus;// 订单投递状态.0-未下单，1-已下单，2-已发货，3-配货中，4-已售货，5-待核实，6-已配送，7-已签收，8-已审核, 9-已妥投，10-零售转配送，11-待提货
    public ArrayList<ParcelInfo> parcels = new ArrayList<ParcelInfo>();

    public static Builder<ParcelLogisticsInfo> getInfo() {
	if (parcelLogisticsInfo == null) {
	    parcelLogisticsInfo = new ParcelLogisticsInfo();
	}
	return parcelLogisticsInfo;
    }
    public boolean success;// 是否请求成功
    public boolean isSingleParcel;// 是否是单包裹
    @Override
    public ParcelLogisticsInfo create(JSONObject jsonObject) {
    	
    	ParcelLogisticsInfo ninfo=new ParcelLogisticsInfo();
    	Gson gson=new Gson();
    	ninfo= gson.fromJson(jsonObject.toString(), ParcelLogisticsInfo.class);
    	return  ninfo;
    }

}
