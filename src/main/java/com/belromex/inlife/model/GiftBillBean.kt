/*
 * Holds one page of gift card bill entries, with a flag for whether more pages follow.
 */
package com.belromex.inlife.model

/**
 * 礼品卡账单
 */
data class GiftBillBean(var bills: Bills) {

    data class Bills(var hasNextPage: Boolean, var list: MutableList<GiftBillItemBean>)
}
