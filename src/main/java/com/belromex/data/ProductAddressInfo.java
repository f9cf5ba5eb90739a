/*
 * Address data for the product detail page, filled by Gson from the JSON text by field name, so
 * keys such as provinceCode and defaultFlag must match exactly; missing keys leave 0 or null.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 产品详细页面用的地址信息
 */
public class ProductAddressInfo extends Entity implements
	Builder<ProductAddressInfo> {
    /**
     * Static, so Gson skips it; it is used only by getInfo.
     */
    private static ProductAddressInfo info;
    public int buy;
    public String city;
    public String cityCode;
    public int defaultFlag;
    public long id;
    public String province;
    public String provinceCode;

    public static Builder<ProductAddressInfo> getInfo() {
	if (info == null) {
	    info = new ProductAddressInfo();
	}
	return info;
    }

    @Override
    public ProductAddressInfo create(JSONObject jsonObject) {
		ProductAddressInfo ninfo=new ProductAddressInfo();
		Gson gson=new Gson();
		ninfo= gson.fromJson(jsonObject.toString(), ProductAddressInfo.class);
		return  ninfo;
    }
}
