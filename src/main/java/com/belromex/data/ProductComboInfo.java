/*
 * Builds a product detail object from JSON. When itemOff is true, the result has only itemOff set
 * and every other field at its initial value. Otherwise Gson fills this class from the whole JSON
 * by field name, after which itemSize and comboInfo are built by their own types' create methods.
 */
package com.belromex.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class ProductComboInfo extends Entity implements Entity.Builder<ProductComboInfo> {
    private static ProductComboInfo info;

    public double minDiscountPrice;//大套餐的优惠价
    public double maxDiscountPrice;//大套餐的优惠价
    public double maxMemberPrice;
    public double minMemberPrice;
    public static Builder<ProductComboInfo> getInfo() {
        if (info == null) {
            info = new ProductComboInfo();
        }
        return info;
    }

    public ProductDetailIBrand brand;
    public ProductDetailItem item;
    public ProductItemDesc itemDesc;

    public double saleMaxPrice;//大套餐的最大销售特价
    public double saleMinPrice;//大套餐的最小销售特价
    public boolean fullCutActivity;
    public ProductFreightShippingInfo shippingVo;
    public ProductLimitDeal timeLimitDeals;
    public ArrayList<SkuMetaPropertyInfo> skuMetaPropertyList = new ArrayList<SkuMetaPropertyInfo>();
    public ArrayList<ProductMetaPropertyInfo> itemMetaPropertyList = new ArrayList<ProductMetaPropertyInfo>();
    public ProductItemSize itemSize;
    public HashMap<String ,Sku> skuMap =  new  HashMap<>();
    public String message = "";
    public String  itemUrl;
    public boolean itemOff;
    public ProductShopVo shopOverviewVo;
    public int imageCount;
    public ArrayList<ItemImage> itemImageList = new ArrayList<ItemImage>();
    public Sku sku;
    public ArrayList<CouponsListInfo> couponBatchList = new ArrayList<CouponsListInfo>();
    public ProductEvaluatItem comment = new ProductEvaluatItem();

    public String scheduleId;

    public ComboInfo comboInfo;
    public long now;
    public int count;
    public String lessPriceFlag = "";

    public float matchScore;//资质契合度

    @Override
    public ProductComboInfo create(JSONObject data) {
        ProductComboInfo info = new ProductComboInfo();
        // optBoolean with fallback false treats a missing or non-boolean itemOff as false, so full
        // parsing goes ahead.
        if (data.optBoolean("itemOff", false)) {
            info.itemOff = true;
        } else {
            info.item = ProductDetailItem.getInfo().create(data.optJSONObject("item"));
            Gson gson = new Gson();
            // Gson builds a new instance that replaces info; fields whose keys are absent keep
            // their initializers, such as the empty lists and message "".
            info = gson.fromJson(data.toString(),
                    ProductComboInfo.class);
            // Rebuilt with ProductItemSize's own create after Gson, so this value replaces
            // whatever Gson put there.
            info.itemSize = ProductItemSize.getInfo().create(data.optJSONObject("itemSize"));
            // The JSON key combo does not match the field name comboInfo, so Gson leaves that
            // field alone, and it is parsed here only when the key exists.
            if (data.has("combo")) {
                info.comboInfo = (ComboInfo) ComboInfo.getInfo().create(data.optJSONObject("combo"));
            }
        }
        return info;
    }
}
