/*
 * Serializable holder of the shipping fee and maximum refund amount, both defaulting to zero.
 */
package com.belromex.inlife.model

import java.io.Serializable

class ReturnPriceInfo :Serializable{
    var shippingFee:Double = 0.0//运费
    var maxRefundAmount:Double = 0.0//最大退款金额
}
