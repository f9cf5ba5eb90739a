/*
 * Holds the data for one collective item: the joined accounts, the item with its prices, the
 * collective's progress and a now timestamp. The accounts, collectiveItem and collective getters
 * give back an empty list or a default object in place of null, so nested reads never meet null.
 * Objects made that way are not stored back, so changes to them are lost.
 */
package com.belromex.bean

class CollectiveItemData {
    /**
     * Each read while unset builds a new empty list, so adding accounts to it has no lasting
     * effect; assign a list first.
     */
    var accounts: MutableList<Account>? = null
        get() {
            return if(null != field) {
                field
            } else {
                ArrayList()
            }
        }

    var collectiveItem: CollectiveItem? = null
        get() {
            return if(null != field) {
                field
            } else {
                CollectiveItem()
            }
        }

    var collective: Collective? = null
        get() {
            return if(null != field) {
                field
            } else {
                Collective()
            }
        }

    /**
     * Defaults to 0L and has no null guard, being a primitive Long.
     */
    var now: Long = 0L

    class Collective {
        var id: String? = null
        var collectiveItemId: String? = null
        var collectiveActivityId: String? = null
        var itemId: String? = null
        var collectiveNum = 0
        var remain = 0
        var collectiveEndDate: Long = 0
        var status = 0
    }

    class Account {
        /**
         * Neither account field is null-guarded, so both can read as null.
         */
        var nickName: String? = null
        var headImg: String? = null
    }

    class CollectiveItem {
        var id: String? = null
        var collectiveActivityId: String? = null
        var itemId: String? = null
        var itemName: String? = null
        get() {
            return if(null == field){
                ""
            } else field
        }
        /**
         * Prices here are Float, while CollageGood and CollageOrder hold their prices as Double.
         */
        var activityPrice = 0f
        var marketPrice = 0f
        var img: String? = null
        var collectiveNum = 0
        var saleNum = 0
    }
}
