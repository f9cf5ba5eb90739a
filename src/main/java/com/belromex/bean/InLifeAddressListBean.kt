/*
 * Plain holder for an address entry's text, name and phone, all nullable.
 */
package com.belromex.bean

class InLifeAddressListBean {
    var address: String? = null
    var name: String? = null
    var phone: String? = null
}
