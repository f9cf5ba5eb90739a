/*
 * Deprecated row model for the opening row of an order, with viewType fixed at 0, adding creation
 * time, a status description, the seller nickname and the seller type to the base order id and
 * numeric status.
 */
package com.belromex.testData;

/**
 * 顶部bean
 * 相关字段：订单创建日期，订单状态，卖家昵称，卖家类型
 */
@Deprecated
public class OrderItemTopBean extends OrderItemBean {
    private long createdAt;  //订单创建日期
    /**
     * Display text for the status, held apart from the numeric status in the base class.
     */
    private String statusName;       //订单状态描述
    private String sellerNickName; //卖家昵称
    /**
     * The default 1 is replaced by the only constructor, which always assigns the sellerType
     * argument, so it never survives construction.
     */
    private int sellerType = 1;      //卖家类型

    public OrderItemTopBean(long orderId, int status23, long createdAt, String statusName, String sellerNickName, int sellerType) {
        super(orderId, status23);
        this.viewType = 0;
        this.createdAt = createdAt;
        this.statusName = statusName;
        this.sellerNickName = sellerNickName;
        this.sellerType = sellerType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSellerNickName() {
        return sellerNickName;
    }

    public int getSellerType() {
        return sellerType;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setSellerNickName(String sellerNickName) {
        this.sellerNickName = sellerNickName;
    }

    public void setSellerType(int sellerType) {
        this.sellerType = sellerType;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
