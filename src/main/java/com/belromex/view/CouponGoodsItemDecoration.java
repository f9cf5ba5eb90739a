package com.belromex.view;

/**
 * The gaps of the coupon goods grid: the same two-column spacing as the scan results.
 */
public class CouponGoodsItemDecoration extends ScanResultGridItemDecoration {

    public CouponGoodsItemDecoration(int space, int rowSpace) {
        super(space, rowSpace);
    }
}
