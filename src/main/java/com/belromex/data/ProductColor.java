/*
 * Parses one product color from a JSON object: description, value and key go into a new instance,
 * and missing strings become empty.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 产品颜色数据实体类
 */
public class ProductColor extends Entity implements Builder<ProductColor> {
    /**
     * Public and static, so any code can replace the shared builder that getInfo returns.
     */
    public static ProductColor info;// 单实例化标示用
    public String description = "";// 颜色描述
    public String value = "";// 颜色值
    public long key;

    public static Builder<ProductColor> getInfo() {
	if (info == null) {
	    info = new ProductColor();
	}
	return info;
    }

    @Override
    public ProductColor create(JSONObject jsonObject) {
	ProductColor info = new ProductColor();
	info.description = jsonObject.optString("description");
	info.value = jsonObject.optString("value");
	info.key = jsonObject.optLong("key");
	return info;
    }
}
