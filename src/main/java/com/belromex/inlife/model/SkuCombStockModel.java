/*
 * A plain record that pairs a SKU id with one property's id, name and value. Every getter returns
 * its field as stored, including null.
 */
package com.belromex.inlife.model;

import java.io.Serializable;

/**
 * Serializable so instances can go through Java serialization. All four fields are Strings, which
 * serialize as well.
 */
public class SkuCombStockModel implements Serializable {
	private String skuId;
	private String skuMetaPropertyId;
	private String skuMetaPropertyName;
	private String value;


	public String getSkuId() {
		return skuId;
	}

	public String getSkuMetaPropertyId() {
		return skuMetaPropertyId;
	}

	public String getSkuMetaPropertyName() {
		return skuMetaPropertyName;
	}

	public String getValue() {
		return value;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSkuMetaPropertyId(String skuMetaPropertyId) {
		this.skuMetaPropertyId = skuMetaPropertyId;
	}

	public void setSkuMetaPropertyName(String skuMetaPropertyName) {
		this.skuMetaPropertyName = skuMetaPropertyName;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
