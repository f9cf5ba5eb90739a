/*
 * Wraps one GiftCard under cardBindVerify; its balances, value and date are strings.
 */
package com.belromex.inlife.model

data class GiftVerBean(
        var cardBindVerify: GiftCard
) {
    data class GiftCard(
        var balance: String,
        var cardNo: String,
        var endDate: String,
        var faceValue: String,
        var zjBalance: String
    )
}
