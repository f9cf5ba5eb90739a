/*
 * Mutable holders for nested plan data: MainExtendInfoInfo carries a page size and a list of
 * plans, each PlanVoInfo carries seller and plan details plus its item list, and each ItemItemInfo
 * carries one item's ids, status and price and rebate figures. Fields start with default values
 * (-1 for ids and status, 0.0 for amounts, empty strings and lists) and are filled by assignment.
 * No method checks any order or relation between them.
 */
package com.belromex.bean

class MainExtendInfoInfo {
    var pageSize: Int = 0
    var planVO: MutableList<PlanVoInfo> = ArrayList()

    /**
     * Prints only the plan list; pageSize is left out of the text.
     */
    override fun toString(): String {
        return "MainExtendInfoInfo(planVO=$planVO)"
    }

    class PlanVoInfo {
        /**
         * -1 is the default until an id is assigned, so a plan with no id reads back as -1 rather
         * than 0.
         */
        var planId: Long = -1
        var sellerAccountId: Long = -1
        // Nullable text fields read back as "" when unset
        var sellerName: String? = ""
            get() = field ?: ""
            set(sellerName) {
                field = sellerName ?: ""
            }
        var logo: String? = ""
            get() = field ?: ""
            set(logo) {
                field = logo ?: ""
            }
        var name: String? = ""
            get() = field ?: ""
            set(name) {
                field = name ?: ""
            }
        var status: Int = -1
        var statusName: String=""
            get() = field ?: ""
            set(statusName) {
                field = statusName ?: ""
            }

        var more: Boolean = false
        /**
         * Starts as an empty list, so callers can iterate it without a null check.
         */
        var dsShopPlanItemVOList: List<ItemItemInfo> = ArrayList()

        override fun toString(): String {
            return "PlanVoInfo(planId=$planId, sellerAccountId=$sellerAccountId, sellerName=$sellerName, logo=$logo, name=$name, status=$status, statusName='$statusName', dsShopPlanItemVOList=$dsShopPlanItemVOList, more=$more)"
        }

        class ItemItemInfo {
            var planItemId: Long = -1
            var planId: Long = -1
            var itemId: Long = -1
            var status: Int = -1
            /**
             * Amounts default to 0.0, so an unset amount and a real zero cannot be told apart.
             */
            var commission: Double = 0.toDouble()
            var highExpectRebate: Double = 0.toDouble()
            var lowExpectRebate: Double = 0.toDouble()
            var marketPrice: Double = 0.toDouble()
            var salePrice: Double = 0.toDouble()
            var lowPrice: Double = 0.toDouble()
            var highPrice: Double = 0.toDouble()
            var saleLowPrice: Double = 0.toDouble()
            var saleHighPrice: Double = 0.toDouble()
            var name: String? = ""
                get() = field ?: ""
                set(value) {
                    field = value ?: ""
                }

            var iconImageKey: String? = ""
                get() = field ?: ""
                set(value) {
                    field = value ?: ""
                }

            /**
             * Lists ids, status and amounts but leaves out name and iconImageKey.
             */
            override fun toString(): String {
                return "ItemItemInfo(planItemId=$planItemId, planId=$planId, itemId=$itemId, status=$status, commission=$commission, highExpectRebate=$highExpectRebate, lowExpectRebate=$lowExpectRebate, marketPrice=$marketPrice, salePrice=$salePrice, lowPrice=$lowPrice, highPrice=$highPrice, saleLowPrice=$saleLowPrice, saleHighPrice=$saleHighPrice)"
            }
        }


    }
}
