package com.belromex.inlife.model

/**
 * 礼品卡购买账单
 */
data class GiftBuyRecordItemBean(
    var status: Int = 0
)
