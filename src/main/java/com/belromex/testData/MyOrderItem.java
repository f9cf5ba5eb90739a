/*
 * Maps one order JSON object onto the public fields with Gson, which matches JSON keys to field
 * names exactly and skips the static field. The lazily made getInfo instance only serves as the
 * builder, and each create returns a freshly parsed object. Gson also fills orderItems with
 * testData OrderProduct objects directly, without calling that class's create.
 */
package com.belromex.testData;

import com.google.gson.Gson;
import com.belromex.data.DeliveryOrder;

import java.util.ArrayList;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;

public class MyOrderItem extends Entity implements Entity.Builder<MyOrderItem> {
    private static MyOrderItem myOrderItem;
    public int status;
    public boolean showCommentButton;
    public double totalPrice;
    public long createdAt;
    public long brandId;
    /**
     * sellerType and the two lists keep these initial values when their key is absent, because
     * Gson builds the object through the implicit no-arg constructor.
     */
    public int sellerType = 1;
    public String brandCname;
    public String statusName;
    public boolean isDispute;
    public String saleOrderSerialNumber;
    public String sellerNickName;
    public long orderAddressId;
    public long orderId;
    public long sellerAccountId;
    public String serialNumber;
    public int status23;
    public boolean isChoose;
    public boolean alreadyComment;
    public long sellerShopId;
    public double orderAmount;
    public String brandLogo;
    public ArrayList<OrderProduct> orderItems = new ArrayList<>();
    public ArrayList<DeliveryOrder> deliveryOrderList = new ArrayList<>();

    public static Builder<MyOrderItem> getInfo() {
        if (myOrderItem == null) {
            myOrderItem = new MyOrderItem();
        }
        return myOrderItem;
    }

    @Override
    public MyOrderItem create(JSONObject jsonObject) {
        MyOrderItem myOrderItem = new MyOrderItem();
        Gson gson = new Gson();
        MyOrderItem baseInfo = gson
                .fromJson(jsonObject.toString(), MyOrderItem.class);
        return baseInfo;
    }

}
