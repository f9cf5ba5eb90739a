/*
 * Pairs a SKU id with its combo price for a combo detail.
 */
package com.belromex.bean;

/**
 * 套餐详情
 */
public class ComboDetailsInfo {
	public String itemSkuId;
	public double comboPrice;

}
