/*
 * Builds the product detail model. When the item is marked off shelf, the result has only itemOff
 * set and every other field at its initial value. Otherwise Gson fills all fields from the JSON
 * text by name, and ProductItemSize then parses itemSize again. Gson therefore builds nested types
 * such as Sku, ItemImage and CouponsListInfo directly, without calling their own create.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.data.Entity.Builder;

/**
 * @Description 产品详情
 */
public class ProductDetail extends Entity implements Builder<ProductDetail> {
    /**
     * Static, so Gson skips it; it is shared only through getInfo.
     */
    private static ProductDetail info;// 单实例化标示用

    public boolean fullCutActivity;// 是否满减活动
    public float matchScore;
    public String scheduleId;
    public ProductItemDesc itemDesc;// 商品简介
    public ProductDetailIBrand brand;// 品牌名称
    public int imageCount;// 图片数量
    public long now;
    public ProductShopVo shopOverviewVo;// 店铺Vo
    public ProductItemSize itemSize;// 可选的商品型号信息
    public Sku sku;// sku信息
    /**
     * Keyed by string; Gson fills it from a JSON object whose values match Sku's fields.
     */
    public HashMap<String, Sku> skuMap = new HashMap<String, Sku>();
    public String message = "";// 不可购买的信息提示text
    public boolean itemOff;// 商品是否无效，true-无效(下架或者删除)，false-在架或者有效
    public ProductFreightShippingInfo shippingVo;// 邮费信息Vo
    public ProductDetailItem item;// 商品详情
    public ArrayList<ItemImage> itemImageList = new ArrayList<ItemImage>();// 商品图片list
    public ArrayList<SkuMetaPropertyInfo> skuMetaPropertyList = new ArrayList<SkuMetaPropertyInfo>();
    public ArrayList<ProductMetaPropertyInfo> itemMetaPropertyList = new ArrayList<ProductMetaPropertyInfo>();
    public ArrayList<CouponsListInfo> couponBatchList = new ArrayList<CouponsListInfo>();// 优惠券信息
    public ArrayList<PinGroupInfo> collectivePage = new ArrayList<PinGroupInfo>();// 正在拼的团
    public ProductEvaluatItem comment = new ProductEvaluatItem();// 用户评价
    public ProductLimitDeal timeLimitDeals;// 限时抢购
    public int count;
    public String itemUrl;
    
    public static Builder<ProductDetail> getInfo() {
	if (info == null) {
	    info = new ProductDetail();
	}
	return info;
    }

    @Override
    public ProductDetail create(JSONObject jsonObject) {
	ProductDetail info = new ProductDetail();

	// optBoolean with default false sends a missing itemOff to the Gson branch. With
	// {"itemOff":true}, parsing is skipped, so item and sku stay null and the lists stay empty.
	if (jsonObject.optBoolean("itemOff", false)) {
	    info.itemOff = true;
	} else {
	    if (jsonObject.optJSONObject("item") != null) {
		info.item = ProductDetailItem.getInfo()
			.create(jsonObject.optJSONObject("item"));
	    }
	    Gson gson=new Gson();
	    info=gson.fromJson(jsonObject.toString(), ProductDetail.class);
	    // itemSize 需单独解析，覆盖 Gson 的结果
	    info.itemSize = ProductItemSize.getInfo().create(jsonObject.optJSONObject("itemSize"));
	}
	return info;
    }
}
