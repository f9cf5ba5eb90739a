/*
 * Wraps one gift card's number, end date, face value and two balance strings.
 */
package com.belromex.inlife.model

data class GiftBindBean(
    var giftCard: GiftCard
) {
    data class GiftCard(
        var balance: String,
        var cardNo: String,
        var endDate: String,
        var faceValue: String,
        var zjBalance: String
    )
}
