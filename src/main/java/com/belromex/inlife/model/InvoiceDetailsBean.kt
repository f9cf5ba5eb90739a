/*
 * Holds invoice detail data as nested mutable data classes, where the outer bean wraps one Result
 * carrying the order, its invoice record and header details.
 */
package com.belromex.inlife.model

/**
 * Every field is a non-null var without defaults, so each value must be supplied at construction.
 */
data class InvoiceDetailsBean(var result: InvoiceDetailsBean.Result) {

    /**
     * Order items reuse the item type nested in InvoiceListBean.
     */
    data class Result(
        var createdAt: Long,
        var invoice: Invoice,
        var invoiceContext: String,
        var invoiceHeader: InvoiceHeader,
        var invoiceType: Int, //发票种类(0:普通发票;1:增值税专用发票)
        var orderItemList: MutableList<InvoiceListBean.Page.Item.OrderItem>,
        var orderNo: String,
        var payAmount: String,
        var sellerName: String,
        var hasInvoiceHeader: Boolean,
        var status: Int //发票状态(0:未开具;1:已开具;-1:失败)
    ) {

        /**
         * Carries its own invoiceType code beside the one in Result.
         */
        data class InvoiceHeader(
            var invoiceType: Int,  //发票类型(0:普通发票;1:增值税专用发票)
            var headerType: Int,   //发票抬头类型（0：个人，1：企业）
            var invoiceTitle: String, //发票抬头个人或单位名称
            var taxCode: String,//发票抬头纳税人识别号
            var companyAddress: String, //发票抬头单位地址
            var telephone: String, //发票抬头企业电话
            var bank: String, //发票抬头开户银行
            var bankNo: String, //发票抬头银行账号
            var createdAt: Long

        )

        data class Invoice(
            var pdfUrl: String, //发票pdf地址
            var createdAt: Long, // 记录创建时间
            var invoiceAt: Long  //发票申请时间
        )

    }


}
