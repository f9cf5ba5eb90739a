/*
 * Deprecated row model for one product line of an order, with viewType fixed at 1, holding an
 * OrderProduct and its index.
 */
package com.belromex.testData;

/**
 * 中间bean 用于展示商品
 */
@Deprecated
public class OrderItemMiddleBean extends OrderItemBean {

    /**
     * Index of the product within the order's product list, kept apart from the inherited row
     * position.
     */
    private int listOfIndex;       //商品列表序号
    private OrderProduct orderProduct;

    public OrderItemMiddleBean(long orderId, int status23, OrderProduct orderProduct, int listOfIndex) {
        super(orderId, status23);
        this.viewType = 1;
        this.orderProduct = orderProduct;
        this.listOfIndex = listOfIndex;
    }

    public int getListOfIndex() {
        return listOfIndex;
    }

    public OrderProduct getOrderProduct() {
        return orderProduct;
    }

    public void setListOfIndex(int listOfIndex) {
        this.listOfIndex = listOfIndex;
    }

    public void setOrderProduct(OrderProduct orderProduct) {
        this.orderProduct = orderProduct;
    }
}
