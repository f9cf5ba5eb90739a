package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

/**
 * 商铺信息
 */

public class ProductShopVo extends Entity {

	/**
	 * A plain holder with no builder. shopId is text, and the scores are floats.
	 */
	public String shopId;

	public String shopName;

	public String shopLogo;

	public float creditLevel;
	public float serviceLevel;
	public float deliveryLevel;
	public float matchLevel;
}
