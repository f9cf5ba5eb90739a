/*
 * Serializable tree of nested entities, where data holds top and bottom lists of part entities
 * plus an update time. Each part has a type string, a single value, a value list, a display flag,
 * a red bag value and a shop list. The single value carries its own type, id, picture and title,
 * up to three nested title-and-color entities, a horizontal item list, a red bag id and a list of
 * store entities.
 */
package com.belromex.data

import java.io.Serializable

class MallMarketTopInfo : Serializable {
    var data: DataEntity? = null

    class DataEntity : Serializable {
        var topPart: List<PartEntity>? = null
        var bottomPart: List<PartEntity>? = null
        /**
         * Defaults to 0 and is kept as a Long.
         */
        var updateTime = 0L
        class PartEntity : Serializable {
            var type: String? = null
            var value: ValueEntity? = null
            var valueList: List<ValueListEntity>? = null
            var display = false
            var redBagValue: String? = null
            var shopList: List<ValueStoreListEntity>? = null

            class ValueStoreListEntity : Serializable {
                var id: String? = null
                var pic: String? = null
                var title: String? = null
                var logo: String? = null
                var ispublish = false
            }

            class ValueListEntity : Serializable {
                var id: String? = null
                var type: String? = null
                var title: String? = null
                var pic: String? = null
            }

            class ValueEntity : Serializable {
                var type: String? = null
                var id: String? = null
                var pic: String? = null
                var title: String? = null
                var times: String? = null
                var first: OneTwoEntity? = null
                var second: OneTwoEntity? = null
                var third: OneTwoEntity? = null
                /**
                 * The element type is nested in IndexVariableResponse, which sits in this same
                 * package since no import is needed.
                 */
                var itemList: ArrayList<IndexVariableResponse.HorizontalItem>? = null
                var redBagUUID: String? = null
                /**
                 * Reuses the name valueList but holds PhysicalStoreEntity elements, not
                 * ValueListEntity.
                 */
                var valueList: List<PhysicalStoreEntity>? = null

                class OneTwoEntity : Serializable {
                    var type: String? = null
                    var id: String? = null
                    var pic: String? = null
                    var title: String? = null
                    var subTitle: String? = null
                    var thirdTitle: String? = null
                    var color: String? = null
                }


            }
        }
    }
}
