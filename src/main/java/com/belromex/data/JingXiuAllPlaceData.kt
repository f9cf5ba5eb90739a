/*
 * Serializable wrapper whose contentJson entity carries a nullable list of place records.
 */
package com.belromex.data

import java.io.Serializable

class JingXiuAllPlaceData : Serializable {
    var contentJson: DataEntity? = null

    class DataEntity : Serializable {
        var placeList: List<JingXiuPlaceInfo>? = null

    }
}
