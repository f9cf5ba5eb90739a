package com.belromex.view;

/** The coupon's goods list: a grid's gaps. */
public class CouponGoodsItemDecoration extends GridItemDecoration {

    public CouponGoodsItemDecoration(int horizontal, int vertical) {
        super(horizontal, vertical);
    }
}
