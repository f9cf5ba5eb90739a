package com.belromex.inlife.model

/**
 * 结算请求
 *
 * stockOutDisposeType 缺货处理方式
 */
data class OrderConfirmRequest (
    var addressId: String="", // 地址ID
    var comment: String="",//订单备注
    var orderFrom: Long=0,//订单来源
    var shopId: Long=0,//门店ID
    var redbagId: Long=0,//	红包ID
    var tokenId: Long=0,//	优惠券ID
    var stockOutDisposeType: String="1",// 缺货处理方式
    var cardUse: Boolean=true,
    var invoiceHeaderId: Long=0
)
