/*
 * Holds one string key and its GoodDetailData.SkuMapItem value as a mutable pair, and both start
 * as null.
 */
package com.belromex.inlife.model;

public class SkuMapModel {
	private String mapKey;
	private GoodDetailData.SkuMapItem mapValue;
	


	
	public String getMapKey() {
		return mapKey;
	}
	public GoodDetailData.SkuMapItem getMapValue() {
		return mapValue;
	}
	
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}
	public void setMapValue(GoodDetailData.SkuMapItem mapValue) {
		this.mapValue = mapValue;
	}
	
	
	
 
	
}
