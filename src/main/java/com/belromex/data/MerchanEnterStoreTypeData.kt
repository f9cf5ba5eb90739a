/*
 * Serializable wrapper whose contentJson entity holds a list of store types.
 */
package com.belromex.data

import java.io.Serializable

class MerchanEnterStoreTypeData : Serializable {
    var contentJson: DataEntity? = null

    class DataEntity : Serializable {
        var storeType: ArrayList<StoreType>? = null

    }

    /**
     * Declared beside DataEntity rather than inside it; its strings default to empty and its id to
     * -1.
     */
    class StoreType : Serializable {
        var name: String? = ""
        var id: Int? = -1
        var pic: String? = ""
        var color: String? = ""
        var desc: String? = ""

    }
}
