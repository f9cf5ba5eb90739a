/*
 * Nests plan entries, each with its own list of item entries, as mutable plain holders. Both lists
 * start empty rather than null. Nullable text properties such as logo and name read back as ""
 * through their getters, and ids default to -1 until assigned.
 */
package com.belromex.bean

class InvalidGoodsInfo {

    var planVO: MutableList<PlanVoInfo> = mutableListOf()

    class PlanVoInfo {
        var planId:Long = -1L
        var sellerAccountId:Long = -1L
        var sellerName:String? = null
        var logo:String? = null
            get() = field ?: ""
        var name: String? = null
            get() = field ?: ""
        var status:Int = -1
        // The type is non-null, yet the getter still returns "" if the backing field holds null,
        // which reflection-based writers can cause.
        var statusName:String = ""
            get() = field ?: ""
        var dsShopPlanItemVOList: MutableList<ItemItemInfo> = mutableListOf()
        var more = false


        class ItemItemInfo {
            var planItemId: Long = -1L
            var planId: Long = -1L
            var itemId: Long = -1L
            var iconImageKey: String? = null
                get() = field ?: ""
            var name: String? = null
                get() = field ?: ""
            var highExpectRebate = 0.0
            var lowExpectRebate = 0.0
            var marketPrice = 0.0
            var salePrice = 0.0
            var lowPrice = 0.0
            var highPrice = 0.0
            var saleLowPrice = 0.0
            var saleHighPrice = 0.0

            /**
             * Lists ids and prices but not iconImageKey or name.
             */
            override fun toString(): String {
                return "ItemItemInfo(planItemId=$planItemId, planId=$planId, itemId=$itemId, highExpectRebate=$highExpectRebate, lowExpectRebate=$lowExpectRebate, marketPrice=$marketPrice, salePrice=$salePrice, lowPrice=$lowPrice, highPrice=$highPrice, saleLowPrice=$saleLowPrice, saleHighPrice=$saleHighPrice)"
            }

        }

        // Prints each item through ItemItemInfo.toString, so the item names and icon keys do not
        // appear here.
        override fun toString(): String {
            return "PlanVoInfo(planId=$planId, sellerAccountId=$sellerAccountId, sellerName=$sellerName, logo=$logo, name=$name, status=$status, statusName='$statusName', dsShopPlanItemVOList=$dsShopPlanItemVOList, more=$more)"
        }


    }


    override fun toString(): String {
        return "JoinExtendInfo(planVO=$planVO)"
    }
}
