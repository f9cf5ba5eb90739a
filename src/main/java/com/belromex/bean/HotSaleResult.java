/*
 * Unwraps the business-district response by handing its "hotSale" object to HotSaleInfo's shared
 * builder and storing the result.
 */
package com.belromex.bean;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * -------------------------------------------------------
 * 
 * @Title: HotSaleResult.java
 * @Description: (商圈接口)
 */
public class HotSaleResult extends Entity implements Entity.Builder<HotSaleResult>{
	public HotSaleInfo hotSaleInfo;
	
	private static HotSaleResult hotSaleResult;
	/**
     * 返回给上面
     */
    public static Entity.Builder<HotSaleResult> getInfo() {
        if (hotSaleResult == null) {
        	hotSaleResult = new HotSaleResult();
        }
        return hotSaleResult;
    }

	@Override
	public HotSaleResult create(JSONObject jsonObj) {
		HotSaleResult hotSaleResult = new HotSaleResult();
		// HotSaleInfo.create reads from its argument directly, so a response without a "hotSale"
		// object throws NullPointerException.
		hotSaleResult.hotSaleInfo = HotSaleInfo.getInfo().create(jsonObj.optJSONObject("hotSale"));
		return hotSaleResult;
	}

}
