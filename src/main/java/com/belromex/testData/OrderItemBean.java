/*
 * Deprecated serializable base for order list rows, holding the order id, row position, a view
 * type and the order status, which subclasses set through the two-argument constructor.
 */
package com.belromex.testData;

import java.io.Serializable;

/**
 * 基础bean 所有数据必须包涵此两项
 */
@Deprecated
public class OrderItemBean implements Serializable {

    protected long orderId;    //订单id
    protected int position;    //订单项序号
    /**
     * Row layout selector, left at 0 here; OrderItemTopBean sets 0, OrderItemMiddleBean 1 and
     * OrderItemBottomBean 2.
     */
    protected int viewType;

    public OrderItemBean() {
    }

    public OrderItemBean(long orderId, int status23) {
        this.orderId = orderId;
        this.status = status23;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads the status field declared at the end of the class.
     */
    public int getStatus23() {
        return status;
    }

    public int getViewType() {
        return viewType;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus23(int status23) {
        this.status = status23;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    protected int status;       //订单状态

}
