/*
 * Holds a current payment and an order payment history entry, both of the same mutable record type
 * whose fields default to zero or empty strings.
 */
package com.belromex.inlife.model

class InlifePayMentInfo {

    /**
     * Each property starts as its own default PayMent, so it is non-null before any data is
     * assigned.
     */
    var payment: PayMent = PayMent()

    var orderPaymentHistory: PayMent = PayMent()

    /**
     * Data class equality and copy cover all twelve constructor fields.
     */
    data class PayMent(var id: Int = 0,
                       var purchaseOrderId: Long = 0L,
                       var orderNo: String = "",
                       /**支付方式  */
                       var paymentType: String = "",
                       /**支付编号*/
                       var paymentSn: String = "",
                       /**支付的实付金额  */
                       var payAmount: Double = 0.0,
                       /**第三方支付流水号  */
                       var outTradeNo: String = "",
                       /**支付流程状态  */
                       var status: Int = 0,
                       /**退款状态  */
                       var refundStatus: Int = 0,
                       /**第三方支付完成时间  */
                       var thirdPartyPaidAt: String = "",
                       var createAt: String = "",
                       var updateAt: String = ""
    )

}
