/*
 * Holds one product entry of a collective activity as public fields and turns a JSONObject into a
 * new instance. The shared instance returned by getInfo acts only as the builder: callers call
 * create on it. create re-serializes the JSON and lets Gson fill a fresh CollectiveItem by
 * matching JSON keys to field names. The getters and setters only read and write those same public
 * fields.
 */
package com.belromex.data;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class CollectiveItem extends Entity implements Entity.Builder<CollectiveItem> {
    /**
     * Created when the class loads and reassigned only inside getInfo, so every getInfo call
     * returns this same object; it carries no parsed data of its own.
     */
    private static CollectiveItem orderDetailInfo = new CollectiveItem();

    public static Entity.Builder<CollectiveItem> getInfo() {
        if (orderDetailInfo == null) {
            orderDetailInfo = new CollectiveItem();
        }
        return orderDetailInfo;
    }

    /**
     * Gson fills each public field from the JSON key with exactly the same name; a key absent from
     * the input leaves 0, 0.0 or null.
     */
    public double activityPrice;

    public long collectiveActivityId;
    public long collectiveItemId;

    public int collectiveNum;
    /**
     * createdAt keeps whatever text the key holds, while updatedAt must be a number, or a string
     * Gson can parse as a long, or create throws.
     */
    public String createdAt;

    public double fee;

    public long id;

    public String img;
    public long itemId;

    public String itemName;

    public int limitPurchase;

    public double marketPrice;

    public int saleNum;

    public long sellerAccountId;

    public String sellerAccountName;

    public int status;

    public int stock;

    public long updatedAt;

    public double getActivityPrice() {
        return activityPrice;
    }

    public long getCollectiveActivityId() {
        return collectiveActivityId;
    }

    public int getCollectiveNum() {
        return collectiveNum;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getFee() {
        return fee;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getLimitPurchase() {
        return limitPurchase;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public long getSellerAccountId() {
        return sellerAccountId;
    }

    public String getSellerAccountName() {
        return sellerAccountName;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setCollectiveActivityId(long collectiveActivityId) {
        this.collectiveActivityId = collectiveActivityId;
    }

    public void setCollectiveNum(int collectiveNum) {
        this.collectiveNum = collectiveNum;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLimitPurchase(int limitPurchase) {
        this.limitPurchase = limitPurchase;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public void setSellerAccountId(long sellerAccountId) {
        this.sellerAccountId = sellerAccountId;
    }

    public void setSellerAccountName(String sellerAccountName) {
        this.sellerAccountName = sellerAccountName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public CollectiveItem create(JSONObject jsonObject) {
        // Goes through toString and back rather than reading keys one by one. A value whose JSON
        // type does not fit its field, such as text in stock, makes Gson throw
        // JsonSyntaxException. The builder object itself is left unchanged.
        return new Gson().fromJson(jsonObject.toString(), CollectiveItem.class);
    }
}
