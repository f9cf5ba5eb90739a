/*
 * Holds one integer status, which defaults to zero when not supplied.
 */
package com.belromex.inlife.model

data class GiftRechargeRecordItemBean(
    var status: Int = 0
)
