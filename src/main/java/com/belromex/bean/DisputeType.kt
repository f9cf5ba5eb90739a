package com.belromex.bean

/**
 * Kind of a refund dispute, as the server numbers it (disputeType).
 */
enum class DisputeType(val index: Int) {
    CANCEL_ORDER(0),
    REFUND(1),
    REFUND_GOODS(2)
}
