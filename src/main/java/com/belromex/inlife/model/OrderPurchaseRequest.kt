package com.belromex.inlife.model

/**
 * 提交订单请求
 * cartLineIds 购物车ID
 */
data class OrderPurchaseRequest (
    var addressId: String="",//地址ID
    var cartLineIds: List<String> = ArrayList(),
    var shopId: Long,//门店ID
    var tokenId: Long=0//优惠券ID
)
