/*
 * Holds one page of invoices as nested data classes: the page carries a boolean flag and a mutable
 * list of invoice items, and each item lists its order items.
 */
package com.belromex.inlife.model

data class InvoiceListBean(
    var page: Page
){
    data class Page(
        var hasNextPage: Boolean,
        var list: MutableList<Item>
    ) {
        data class Item(
            var invoiceContext: String,
            var invoiceTitle: String,
            var invoiceType: Int,
            var orderItemList: List<OrderItem>,
            var orderNo: String,
            var payAmount: String,
            var sellerName: String
        ) {
            data class OrderItem(
                var iconImageKey: String,
                var itemName: String
            )
        }
    }
}
