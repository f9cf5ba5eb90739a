/*
 * Groups GiftListtemBean records into two mutable lists, disable and usable, and both must be
 * given at construction.
 */
package com.belromex.inlife.model

data class GiftListBean(
    var disable: MutableList<GiftListtemBean>,
    var usable: MutableList<GiftListtemBean>)
