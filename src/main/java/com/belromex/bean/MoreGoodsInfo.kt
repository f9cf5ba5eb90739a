/*
 * Holds a status code and a list of plan items, each carrying ids, a display name, an image key
 * and paired low/high price and rebate figures as plain mutable Doubles. The item's name and
 * iconImageKey getters turn a stored null into an empty string, so readers never get null even
 * though the setters accept it.
 */
package com.belromex.bean

class MoreGoodsInfo{

    var status: Int = 0
    /**
     * Starts as an empty mutable list rather than null, so callers can iterate or add without a
     * null check.
     */
    var dsShopPlanItemVOList : MutableList<DsShopPlanItemVOListInfo> = arrayListOf()



    class DsShopPlanItemVOListInfo{
        var planItemId: Long  = 0
        var planId: Long  = 0
            set(value) {field = value}
        var itemId: Long  = 0
            set(value) {field = value}
        var name: String? = null
            get() {
                return field ?: ""
            }
        var iconImageKey: String? = null
            get() {
                return field ?: ""
            }

        var marketPrice: Double = 0.0
        var salePrice: Double = 0.0
        var highExpectRebate: Double = 0.0
        var lowExpectRebate: Double = 0.0
        var lowPrice: Double = 0.0
        var highPrice: Double = 0.0
        var saleHighPrice: Double = 0.0
        var saleLowPrice: Double = 0.0

        override fun toString(): String {
            return "DsShopPlanItemVOListInfo(planItemId=$planItemId, planId=$planId, itemId=$itemId, highExpectRebate=$highExpectRebate, lowExpectRebate=$lowExpectRebate, marketPrice=$marketPrice, salePrice=$salePrice, lowPrice=$lowPrice, highPrice=$highPrice, saleLowPrice=$saleLowPrice, saleHighPrice=$saleHighPrice)"
        }

    }

    /**
     * Prints only the item list and leaves out status.
     */
    override fun toString(): String {
        return "MoreGoodsInfo(dsShopPlanItemVOList=$dsShopPlanItemVOList)"
    }


}
