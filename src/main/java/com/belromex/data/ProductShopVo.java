/*
 * Holds a shop's name, logo, rating levels, city and licence image, with a getter for each; shopId
 * is the only field without a getter. The class has no builder, so its fields are set by the code
 * that creates it.
 */
package com.belromex.data;

import org.kymjs.kjframe.data.Entity;

/**
 * 商铺信息
 */

public class ProductShopVo extends Entity {

	public String shopId;

	public String shopName;

	public String shopLogo;

	public float creditLevel;
	public float serviceLevel;
	public float deliveryLevel;
	public float matchLevel;
	public String companyCity;
	public String licImg;

	public String getShopName() {
		return shopName;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public float getCreditLevel() {
		return creditLevel;
	}

	public float getServiceLevel() {
		return serviceLevel;
	}

	public float getDeliveryLevel() {
		return deliveryLevel;
	}

	public float getMatchLevel() {
		return matchLevel;
	}

	public String getCompanyCity() {
		return companyCity;
	}

	public String getLicImg() {
		return licImg;
	}
}
