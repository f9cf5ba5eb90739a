/*
 * Collects the parameters of a coupon-related order submission: address, quantity, SKU IDs, coupon
 * IDs keyed by string, red-bag ID, points choice, delivery and invoice maps, and a buy-directly
 * flag. create ignores its JSON argument and returns a blank instance.
 */
package com.belromex.data;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 优惠券提交信息
 */
public class CouponsSubmitInfo extends Entity implements Entity.Builder {

    public Long addressId;
    public Integer numberWants;
    public Long itemSkuId;
    public HashSet<Long> itemSkuIds;
    public HashMap<String, Long> couponIds;
    public Long defaultRedbagId;
    public Boolean selectedPoints;
    public HashMap<String, String> delivery;
    public HashMap<String, String> invoiceTitle;
    public Boolean buyDirectly;

    /**
     * Only the four collections are initialized, so they can be filled at once; the boxed fields
     * stay null until set.
     */
    public CouponsSubmitInfo() {
        couponIds = new HashMap<>();
        itemSkuIds = new HashSet<>();
        delivery = new HashMap<>();
        invoiceTitle = new HashMap<>();
    }


    private static CouponsSubmitInfo orderShowInfo;


    @Override
    public Object create(JSONObject object) {
        CouponsSubmitInfo couponsSubmitInfo = new CouponsSubmitInfo();
        return couponsSubmitInfo;
    }
}
