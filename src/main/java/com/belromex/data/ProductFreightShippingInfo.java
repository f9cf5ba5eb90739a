/*
 * Holds freight and shipping data for a product: a shipping flag, template, vendor, price, the
 * buyer's city and the item's origin province and city, plus a list of addresses. Gson fills it
 * from a JSON object, mapping keys to fields by name and each addressList element to a
 * ProductAddressInfo.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 运费信息
 *
 */
public class ProductFreightShippingInfo extends Entity implements Entity.Builder<ProductFreightShippingInfo> {
    private static ProductFreightShippingInfo info;
	public int shippingFlag;
	public String shippingTemplateId;
	public String vendor;
	public double price;
	/**
	 * An int here, unlike the boolean buy in ProductFeesInfo.
	 */
	public int buy;
	public String city;
	public String cityCode;
	public String itemProvince; 
	public String itemCity;
	public String itemProvinceCode;
	public String itemCityCode;
	public ArrayList<ProductAddressInfo> addressList = new ArrayList<ProductAddressInfo>();
	
	
	public static Builder<ProductFreightShippingInfo> getInfo() {
		if (info == null) {
			info = new ProductFreightShippingInfo();
		}

		return info;
	}

	@Override
	public ProductFreightShippingInfo create(JSONObject t) {
		ProductFreightShippingInfo info = new ProductFreightShippingInfo();
		Gson gson = new Gson();
		info = gson.fromJson(t.toString(), ProductFreightShippingInfo.class);
		return info;
	}
}
