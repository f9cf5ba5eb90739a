/*
 * Holds invoice headers in two mutable lists, one of companies and one of individuals, each entry
 * carrying a mutable isSelect flag that starts false.
 */
package com.belromex.inlife.model

import java.io.Serializable

data class InvoiceHeadListBean(
    var companyList: MutableList<Company>,
    var individualList: MutableList<Individual>
) : Serializable {
    /**
     * Must stay Serializable, because one non-serializable element would make serializing the
     * outer bean fail.
     */
    data class Company(
        var bank: String,
        var bankNo: String,
        var companyAddress: String,
        var headerType: String,
        var id: Long,
        var invoiceTitle: String,
        var invoiceType: String,
        var taxCode: String,
        var telephone: String,
        var isSelect: Boolean = false
    ): Serializable

    data class Individual(
        var id: Long,
        var invoiceTitle: String,
        var invoiceType: String,
        var isSelect: Boolean = false
    ): Serializable
}
