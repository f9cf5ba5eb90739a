/*
 * Pairs a success flag with a message whose getter turns a stored null into an empty string.
 */
package com.belromex.data

class IndexAddToCartResponse {
    var msg: String? = null
        get() = field ?: ""
    var success = false
}
