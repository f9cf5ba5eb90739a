/*
 * Models one cart line parsed from JSON, plus client-side UI state. create builds a fresh instance
 * on each call through the builder returned by getInfo. It copies server fields with org.json's
 * opt getters, so missing keys become 0, false, an empty string or NaN instead of throwing. The
 * flags isBigDisCount, editable, isDisplay and isInvalid and the promotion fields cartMessage,
 * activeName and activeId are not read from JSON and keep their field defaults.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

/**
 * 购物车信息
 */
public class CartListInfo extends Entity implements Entity.Builder<CartListInfo> {

    private static CartListInfo cartLineListInfo;

    public static Builder<CartListInfo> getInfo() {
        if (cartLineListInfo == null) {
            cartLineListInfo = new CartListInfo();
        }
        return cartLineListInfo;
    }

    /**
     * 购物车ID
     */
    public long id;

    /**
     * 商品ID
     */
    public Long itemId;

    /**
     * 商品SKU ID
     */
    public long itemSkuId;

    /**
     * 商品数量
     */
    public int number;

    /**
     * 商品图
     */
    public String itemImageKey;

    /**
     * 商品名称
     */
    public String itemName;

    /**
     * 市场价
     */
    public double marketPrice;

    /**
     * 是否失效
     */
    public boolean invalid;

    /**
     * 商品合计金额
     */
    public double amount;

    /**
     * 商品在售价格
     */
    public double onSalePrice;

    public double totalSalePrice;
    public double discountPrice;
    public String imgUrl;
    public boolean isBigDisCount;

    /**
     * 产品SKU编码
     */
    public String skuCode;

    /**
     * 属性名
     */
    public String propertyNames;

    public int stockNum;
    public long skuId;

    public boolean isFavorite;
    public boolean isChecked = false;
    public boolean editable = false;
    public boolean isDisplay;


    public double price;

    /**
     * Separate from invalid, which create reads from JSON; create leaves this one false.
     */
    public boolean isInvalid = false;

    public String errorMsg;

    public int limitingNumber;

    public String cartMessage;

    public String activeName;

    public long activeId;

    @Override
    public CartListInfo create(JSONObject object) {
        CartListInfo cartLineListInfo = new CartListInfo();
        cartLineListInfo.id = object.optLong("id");
        // optLong returns a primitive that is autoboxed, so itemId is never null after create; a
        // missing key gives 0.
        cartLineListInfo.itemId = object.optLong("itemId");
        cartLineListInfo.itemSkuId = object.optLong("itemSkuId");
        cartLineListInfo.number = object.optInt("number");
        cartLineListInfo.itemImageKey = object.optString("itemImageKey");
        cartLineListInfo.itemName = object.optString("itemName");
        cartLineListInfo.marketPrice = object.optDouble("marketPrice");
        cartLineListInfo.invalid = object.optBoolean("invalid");
        cartLineListInfo.amount = object.optDouble("amount");
        cartLineListInfo.onSalePrice = object.optDouble("onSalePrice");
        // Missing or non-numeric price keys give NaN through optDouble, for example totalSalePrice
        // and discountPrice when the server omits them.
        cartLineListInfo.totalSalePrice = object.optDouble("totalSalePrice");
        cartLineListInfo.discountPrice = object.optDouble("discountPrice");
        cartLineListInfo.imgUrl = object.optString("imgUrl");
        cartLineListInfo.skuCode = object.optString("skuCode");
        cartLineListInfo.propertyNames = object.optString("propertyNames");
        cartLineListInfo.stockNum = object.optInt("stockNum");
        cartLineListInfo.isFavorite = object.optBoolean("isFavorite");
        cartLineListInfo.price = object.optDouble("price");
        cartLineListInfo.errorMsg = object.optString("errorMsg");
        cartLineListInfo.limitingNumber = object.optInt("limitingNumber");
        // Every parsed line starts unselected, whatever the payload holds.
        cartLineListInfo.isChecked = false;
        // skuId mirrors itemSkuId only when it is nonzero: with itemSkuId 1234 skuId becomes 1234,
        // and with 0 skuId keeps its default 0, so the two are equal either way after create.
        if (cartLineListInfo.itemSkuId != 0) {
            cartLineListInfo.skuId = cartLineListInfo.itemSkuId;
        }
        return cartLineListInfo;
    }

}
