/*
 * Nests one header's id and title under data, next to a code string and a succeed flag.
 */
package com.belromex.inlife.model

data class InvoiceIdBean(var code: String, var succeed: Boolean, var data: Data) {
    data class Data(var invoiceHeader: InvoiceHeader) {
        data class InvoiceHeader(var id: Long, var invoiceTitle: String)
    }
}
