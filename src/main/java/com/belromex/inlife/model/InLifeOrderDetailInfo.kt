/*
 * Holds one order's detail as mutable fields: the order with its items, delivery address, payment
 * and discounts, dispute fields, and delivery tracking that nests a further record. Every field
 * has a default (zero, empty string, empty list or a new nested object), so each class can be
 * built with no arguments and filled field by field. Only comment, orderPayment, the four delivery
 * coordinate strings and defaultAffirmTimeStr can hold null, so only those need null checks. The
 * nested types are data classes with value equality and copy; the outer class is not. Item entries
 * reuse OrderPurchaseInfo.PurchaseItem rather than a type declared here.
 */
package com.belromex.inlife.model

/**
 * A plain class, so two instances with the same field values are still unequal under equals, and
 * it has no copy method; compare or clone its nested data-class parts instead.
 */
class InLifeOrderDetailInfo {
    /**
     * Defaults to 0, the same value a missing code would leave, so 0 alone cannot tell "no dispute
     * code" from an unfilled instance.
     */
    var disputeCode: Long = 0
    /**
     * Held as a bare Int whose codes are not defined in this class; 0 is both the default and
     * whatever value the code set assigns to it.
     */
    var disputeStatus: Int = 0
    /**
     * Starts as a new, empty OrderDetailInfo, so this reference is never null; its nested
     * orderPayment, however, is null until set.
     */
    var order: OrderDetailInfo = OrderDetailInfo()
    /**
     * An empty string is the default, so callers that branch on this value also meet the empty
     * case on a fresh instance.
     */
    var showType: String = ""
    var spliceResult: String = ""
    //配送信息
    var distributionOrderDetail: DistributionOrderDetail = DistributionOrderDetail()

    //订单详情
    data class OrderDetailInfo(
            var id: Long = 0,
            var serialNumber: String = "",
            var userAccountId: Long = 0,
            var shopName: String = "",
            var shippingFee: Double = 0.0,
            var deductionAmount: Double = 0.0,
            var orderAmount: Double = 0.0,
            var deliveryFee: Double = 0.0,
            var totalAmountByItems: Double = 0.0,
            var totalAmount: Double = 0.0,
            var status: Int = 0,
            var statusName: String = "",
            var cancelReason: String = "",
            var comment: String? = null,
            var time: String = "",
            var orderFrom: Int = 0,
            var isNeedInvoice: Int = 0,
            var taxCode: String = "",
            var invoiceContext: String = "",
            var invoiceTitle: String = "",
            var invoiceType: Int = 0,
            var createdAt: Long = 0,
            var updatedAt: Long = 0,
            //商品信息
            var orderItemList: ArrayList<OrderPurchaseInfo.PurchaseItem> = ArrayList(),
            //收货地址信息
            var orderAddress: OrderAddress = OrderAddress(),
            //支付信息
            var orderPayment: OrderPayment? = null,
            //联系人
            var mobile: String = "",
            var phoneAreaNumber: String = "",
            var phoneNumber: String = "",
            //优惠券或其他折扣
            var orderDiscountList: ArrayList<OrderDiscountList> = ArrayList()
    )

    //订单地址信息
    data class OrderAddress(
            var id: Long = 0,
            var purchaseOrderId: Long = 0,
            var countryCode: String = "",
            var countryName: String = "",
            var provinceCode: String = "",
            var provinceName: String = "",
            var cityCode: String = "",
            var cityName: String = "",
            var areaCode: String = "",
            var areaName: String = "",
            var townCode: String = "",
            var townName: String = "",
            var address: String = "",
            var poiName: String = "",
            var doorNumber: String = "",
            var phone: String = "",
            var mobile: String = "",
            var receiverLat: String = "",
            var receiverLng: String = "",
            var zip: String = "",
            var consignee: String = ""
    )

    //优惠券或其他折扣
    data class OrderDiscountList(
            var id: Long = 0,
            var purchaseOrderId: Long = 0,
            var discountType: Int = 0,
            var amount: Double = 0.0,
            var createdAt: Long = 0,
            var updatedAt: Long = 0
    )

    //支付信息
    data class OrderPayment(
            var id: Long = 0,
            var purchaseOrderId: Long = 0,
            var paymentType: Int = 0,
            var paymentSn: String = "",
            var payAmount: Double = 0.0,
            var status: Int = 0,
            var outTradeNo: String = "",
            var createdAt: Long = 0
    )

    //配送信息
    data class DistributionOrderDetail(
            var id: Long = 0,
            var distributionNo: String = "",
            var distributionWay: Int = 0,
            var distributionStatus: Int = 0,
            var deliverymanId: Long = 0,
            var deliverymanName: String = "",
            var deliverymanTel: String = "",
            var distributionDistance: Double = 0.0,
            var distributionFee: Double = 0.0,
            var distributionDate: Long = 0,
            var consumeTime: Long = 0,
            var createdAt: Long = 0,
            var updatedAt: Long = 0,
            var destinationLng: String? = "0.0",
            var destinationLat: String? = "0.0",
            var deliverymanLng: String? = "0.0",
            var deliverymanLat: String? = "0.0",
            var defaultAffirmTimeStr: String? = null,
            var dada: DadaInfo = DadaInfo()
    )

    /**
     * Coordinates here are Strings defaulting to "", unlike the "0.0" defaults in
     * DistributionOrderDetail, so parsing an unfilled value as a number fails here but yields 0.0
     * there. Distance is an Int, while distributionDistance is a Double. Times are Strings, not
     * the Long timestamps used in the other classes.
     */
    data class DadaInfo(
            var orderId: String = "",
            var statusCode: Int = 0,
            var statusMsg: String = "",
            var transporterName: String = "",
            var transporterPhone: String = "",
            var transporterLng: String = "",
            var transporterLat: String = "",
            var deliveryFee: Double = 0.0,
            var tips: Double = 0.0,
            var couponFee: Double = 0.0,
            var actualFee: Double = 0.0,
            var distance: Int = 0,
            var createTime: String = "",
            var acceptTime: String = "",
            var fetchTime: String = "",
            var finishTime: String = "",
            var cancelTime: String = "",
            var orderFinishCode: String = ""
    )

}
