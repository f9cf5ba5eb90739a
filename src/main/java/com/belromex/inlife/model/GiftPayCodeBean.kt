/*
 * Wraps one GiftCardPay record; every field, including balance, face value and dates, is held as a
 * String.
 */
package com.belromex.inlife.model

data class GiftPayCodeBean(
        var giftCardPay: GiftCardPay
) {
    data class GiftCardPay(
            var balance: String,
            var canDeposit: String,
            var cardNo: String,
            var disableDate: String,
            var enableDate: String,
            var faceValue: String,
            var payCode: String
    )
}
