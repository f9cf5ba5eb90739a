package com.belromex.data

/**
 * Amounts are Double values in yuan. Fields keep their zero or empty defaults when the data leaves
 * them out.
 */
class PromoteDetailInfo {
    var id: Long = 0L//推广明细ID
    var status: Double = 0.toDouble()//'佣金状态: 1未到账/还在售出的情况下 2已到账/已结算',
    var sellerAccountId: Long = 0L//推广者ID/商家的ID',
    var userAccountId: Long = 0L//购买者ID',
    var serialNumber: String = ""
    var accountId: Long = 0L// '推广时所用的推广码所属的伙伴人ID',
    var commission: Double = 0.toDouble()//':金额: 单位元'
    var percent: Double = 0.toDouble()//'佣金分配比例'
    var itemId: Long = 0L//'商家明品ID',
    var itemSkuId: Long = 0L//'商家明品具体规格ID'
    var orderNo: String = ""//'订单号',
    var orderItemId: Long = 0L//'子订单ID',
    var unitPrice: Double = 0.toDouble()
    var number: Long = 0L//'购买数量',
    var actualAmount: Double = 0.toDouble()//'实付总金额',
    var itemName: String = ""//'官方商品名',
    var iconImageKey: String = ""//'商品首页图',
    var itemSkuName: String = ""//'官方商品规格'
}
