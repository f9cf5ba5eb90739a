/*
 * Deprecated row model for the closing row of an order: it carries the item count, the amount and
 * three flags for dispute and comment buttons, and fixes viewType to 2 so a list adapter can tell
 * it from the rows built with 0 and 1. The order id and status pass through to the base class.
 */
package com.belromex.testData;

/**
 * 底部bean包括订单商品数量、金额
 * 是否有维权,是否需要评论，是否已经评论过
 */
@Deprecated
public class OrderItemBottomBean extends OrderItemBean {

    private int totalNum;
    private double orderAmount;
    private boolean isDispute; //是否有维权按钮
    private boolean showCommentButton; //是否需要显示评论按钮
    private boolean alreadyComment; //是否已经评论

    /**
     * Passes orderId and status23 to the base; the remaining arguments map one-to-one onto fields.
     */
    public OrderItemBottomBean(long orderId, int status23, int totalNum, double orderAmount,
                               boolean isDispute, boolean showCommentButton, boolean alreadyComment) {
        super(orderId, status23);
        // Set after super so it overrides the base default of 0; setViewType can still change it
        // later.
        this.viewType = 2;
        this.totalNum = totalNum;
        this.orderAmount = orderAmount;
        this.isDispute = isDispute;
        this.showCommentButton = showCommentButton;
        this.alreadyComment = alreadyComment;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isAlreadyComment() {
        return alreadyComment;
    }

    public boolean isDispute() {
        return isDispute;
    }

    public boolean isShowCommentButton() {
        return showCommentButton;
    }

    public void setAlreadyComment(boolean alreadyComment) {
        this.alreadyComment = alreadyComment;
    }

    /**
     * Writes the isDispute field, which isDispute() returns.
     */
    public void setDispute(boolean dispute) {
        isDispute = dispute;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setShowCommentButton(boolean showCommentButton) {
        this.showCommentButton = showCommentButton;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
