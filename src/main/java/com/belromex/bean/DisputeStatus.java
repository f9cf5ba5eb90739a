/*
 * Lists the refund dispute states, each with a numeric code and a Chinese display label. The codes
 * 0 to 4 follow declaration order, so each code matches its constant's ordinal.
 */
package com.belromex.bean;

public enum DisputeStatus {
    REFUND_CLOSED(0,"退款关闭"),
    REFUND_AWAIT( 1,"待门店处理退款"),
    REFUND_COMPLETED( 2,"退款完成"),
    REFUND_MODIFY_AWAIT( 3,"待买家修改申请"),
    BUYER_RETURNS_AWAIT( 4,"待买家退货");
    private Integer index;
    private String name;
    DisputeStatus(Integer index, String name){
        this.index=index;
        this.name=name;
    }

    public Integer getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
