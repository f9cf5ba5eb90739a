/*
 * Holds one page of joined plans, with hasInvalid and pageSize alongside the plan list, and each
 * plan nests its item entries. The shape matches InvalidGoodsInfo, with a commission figure added
 * to each item. Lists start empty, ids default to -1, and the nullable text getters return "" in
 * place of null.
 */
package com.belromex.bean

class JoinExtendInfo {
    var hasInvalid:Boolean = false
    var pageSize:Int = 0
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
        // Non-null type, but the getter still returns "" if reflection leaves null in the backing
        // field.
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
            /**
             * Defaults to 0.0 when never assigned; InvalidGoodsInfo's item type has no such field.
             */
            var commission = 0.0
            var highExpectRebate = 0.0
            var lowExpectRebate = 0.0
            var marketPrice = 0.0
            var salePrice = 0.0
            var lowPrice = 0.0
            var highPrice = 0.0
            var saleLowPrice = 0.0
            var saleHighPrice = 0.0

            override fun toString(): String {
                return "ItemItemInfo(planItemId=$planItemId, planId=$planId, itemId=$itemId, commission=$commission, highExpectRebate=$highExpectRebate, lowExpectRebate=$lowExpectRebate, marketPrice=$marketPrice, salePrice=$salePrice, lowPrice=$lowPrice, highPrice=$highPrice, saleLowPrice=$saleLowPrice, saleHighPrice=$saleHighPrice)"
            }

        }

        override fun toString(): String {
            return "PlanVoInfo(planId=$planId, sellerAccountId=$sellerAccountId, sellerName=$sellerName, logo=$logo, name=$name, status=$status, statusName='$statusName', dsShopPlanItemVOList=$dsShopPlanItemVOList, more=$more)"
        }


    }


    /**
     * Omits pageSize; plans print through PlanVoInfo.toString.
     */
    override fun toString(): String {
        return "JoinExtendInfo(hasInvalid=$hasInvalid, planVO=$planVO)"
    }
}
