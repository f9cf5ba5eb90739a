/*
 * Holds a create-address flag, false by default, and a nullable seller account id.
 */
package com.belromex.inlife.model

class VerifyAddressInfo {
    var isCreateAddress: Boolean = false
    var sellerAccountId: String? = null
}
