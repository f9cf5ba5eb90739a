/*
 * Groups the items of one parcel: create reads parcelNumber and turns each element of the parcel
 * array into a ParcelItemInfo, keeping array order.
 */
package com.belromex.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 包裹详情中的包裹信息实体类
 */
public class ParcelsInfo extends Entity implements Builder<ParcelsInfo> {

    private static ParcelsInfo info = new ParcelsInfo();
    public String parcelNumber;// 包裹编号
    public ArrayList<ParcelItemInfo> parcelInfos = new ArrayList<ParcelItemInfo>();
    /**
     * Not read from JSON; create leaves it false.
     */
    public boolean isInvalid;

    public static Builder<ParcelsInfo> getInfo() {
	if (info == null) {
	    info = new ParcelsInfo();
	}
	return info;
    }

    @Override
    public ParcelsInfo create(JSONObject jsonObject) {
	ParcelsInfo parcelsInfo = new ParcelsInfo();
	parcelsInfo.parcelNumber = jsonObject.optString("parcelNumber");
	
	// The array key is parcel, not parcelInfos; a missing or non-array value leaves the list
	// empty.
	JSONArray itemArray=jsonObject.optJSONArray("parcel");
	if(itemArray!=null){
		for(int i=0;i<itemArray.length();i++){
			JSONObject jo=itemArray.optJSONObject(i);
			parcelsInfo.parcelInfos.add(new ParcelItemInfo().create(jo));
		}
	}
	return parcelsInfo;
    }
}
