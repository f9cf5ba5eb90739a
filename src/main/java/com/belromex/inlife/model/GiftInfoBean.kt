/*
 * Wraps one gift card's numeric id, card number and balance string.
 */
package com.belromex.inlife.model

data class GiftInfoBean(
    var giftCard: GiftCard
) {
    data class GiftCard(
        var balance: String,
        var cardNo: String,
        var id: Int
    )
}
