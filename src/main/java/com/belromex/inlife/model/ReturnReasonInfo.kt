/*
 * Mutable holder pairing an item name with a nullable checked flag.
 */
package com.belromex.inlife.model

class ReturnReasonInfo {
    var itemName: String? = null
    var checked: Boolean? = null
}
