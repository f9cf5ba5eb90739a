/*
 * Holds one mutable selection flag, which is false unless a value is passed.
 */
package com.belromex.inlife.model

data class GiftItemBean(

    var isSelected: Boolean = false

)
