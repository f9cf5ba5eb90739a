/*
 * Holds a success flag and a number, defaulting to false and zero.
 */
package com.belromex.data

class CartCountResponse {
    var success: Boolean = false

    var number: Int = 0
}
