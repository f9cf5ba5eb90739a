/*
 * Serializable place record with a name, a display flag and a list of floor records, each with its
 * own name, number, street and display flag.
 */
package com.belromex.data

import java.io.Serializable

class JingXiuPlaceInfo : Serializable {
    /**
     * 地区名称
     */
    var name: String? = null
    var floorList: List<FloorInfo>? = null
    var display: Boolean? = false

    class FloorInfo : Serializable {
        /**
         * 楼层名称
         */
        var name: String? = null

        /**
         * 楼层id（编号）
         */
        var num: String? = null
        var street: String? = null
        var display: Boolean? = false
    }
}
