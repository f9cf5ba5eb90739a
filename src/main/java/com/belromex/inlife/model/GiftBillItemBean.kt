/*
 * Describes one gift card bill entry, keeping its amount and dates as plain strings, not parsed
 * values.
 */
package com.belromex.inlife.model

data class GiftBillItemBean(
    var amount: String,
    var billNo: String,
    var cardNo: String,
    var createdAt: String,
    var occurDate: String,
    var sellerId: Long,
    var status: String,
    var summary: String
)
