/*
 * Describes one chosen address plus a list of addresses, each a serializable record of region
 * codes and names, street details, coordinates kept as strings, contact fields, status and
 * timestamps. Reading addressList never returns null.
 */
package com.belromex.inlife.model

import java.io.Serializable

class AddressListInfo {
    var address: AddressListModel? = null
    /**
     * When the backing field is null the getter hands back a new empty list without storing it, so
     * items added to that returned list are dropped; assign a list first to keep additions.
     */
    var addressList: MutableList<AddressListModel>? = null
        get() =field?: mutableListOf()

    /**
     * As a data class, equality and copy cover every constructor field, and all default to null.
     */
    data class AddressListModel(
            var id: String? = null,
            var accountId: String? = null,
            var countryCode: String? = null,
            var provinceCode: String? = null,
            var cityCode: String? = null,
            var areaCode: String? = null,
            var townCode: String? = null,
            var country: String? = null,
            var province: String? = null,
            var city: String? = null,
            var area: String? = null,
            var town: String? = null,
            var address: String? = null,
            var poiName: String? = null,
            var doorNumber: String? = null,
            var longitude: String? = null,
            var latitude: String? = null,
            var sellerAccountId: String? = null,
            var zip: String? = null,
            var phone: String? = null,
            var mobile: String? = null,
            var consignee: String? = null,
            var status: String? = null,
            var createdAt: String? = null,
            var updatedAt: String? = null

    ): Serializable
}
