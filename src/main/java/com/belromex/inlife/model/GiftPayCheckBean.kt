/*
 * Wraps one PayCheck record: string balance and amount, plus a pay flag.
 */
package com.belromex.inlife.model

data class GiftPayCheckBean(
        var payCheck: PayCheck
) {
    data class PayCheck(
            var balance: String,
            var pay: Boolean,
            var payAmount: String
    )
}
