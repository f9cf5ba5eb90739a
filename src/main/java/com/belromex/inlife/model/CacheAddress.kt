/*
 * Holds a cached location choice with its coordinates, city code, seller account and whether the
 * user picked it; it is serializable.
 */
package com.belromex.inlife.model

import java.io.Serializable

class CacheAddress(
        takeAddress: String?,
        address: String?,
        cityCode: String?,
        longitude: Double?,
        latitude: Double?,
        byUserSelected: Boolean,
        sellerAccountId: String?
):Serializable {
    /**
     * Both address getters turn a null into an empty string, so readers never see null here.
     */
    var takeAddress: String? =takeAddress
        get() = field ?: ""
    var address: String?=address
        get() = field ?: ""
    var cityCode: String? = cityCode
    var longitude: Double? = longitude
    var latitude: Double? = latitude
    var byUserSelected: Boolean = byUserSelected
    var sellerAccountId:String?=sellerAccountId
}
