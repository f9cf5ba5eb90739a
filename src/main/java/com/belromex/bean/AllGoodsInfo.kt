/*
 * Holds one page of a paged goods listing: paging counters, navigation flags, the page's items as
 * ItemData and a list of navigation page numbers. Numeric fields start at -1 and flags at false
 * until they are assigned. The string getters turn a null into an empty string, so callers can
 * read names, keys and orderBy without null checks.
 */
package com.belromex.bean

class AllGoodsInfo
{
    var pageNum = -1
    var pageSize = -1
    var size = -1
    var startRow = -1
    var endRow = -1
    var total = -1
    var pages = -1
    // Starts as an empty mutable list, so iterating a page that was never filled yields no items
    // rather than failing.
    var list: MutableList<ItemData> = ArrayList()
    var firstPage = -1
    var prePage = -1
    var nextPage = -1
    var lastPage = -1
    var isFirstPage = false
    var isLastPage = false
    var hasPreviousPage = false
    var hasNextPage = false
    var navigatePages = -1
    var navigatepageNums: List<Int> = ArrayList()
    // The getter returns an empty string for a null value, but orderBy is left out of toString
    // below.
    var orderBy: String? = null
        get() {
            return if (null == field) {
                ""
            } else field
        }

    // 商品列表的Item数据源
    class ItemData {
        /**
         * Both ids default to -1 until assigned.
         */
        var dsUserItemId: Long = -1 // 分销商购买列表数据id
        var itemId: Long = -1 // 商品id
        var marketPrice = 0.0 // 市场价
        var salePrice = 0.0 // 售价
        var lowPrice = 0.0 //  最低售价
        var highPrice = 0.0 //  最高售价
        var saleLowPrice = 0.0 //  销售最低价
        var saleHighPrice = 0.0 //  销售最高价
        var stockNum = 0 //  库存数量
        var commission = 0.0 //  佣金
        var lowExpectRebate = 0.0// 最低预估返佣
        var highExpectRebate = 0.0// 最高预估返佣
        /**
         * Reading name or iconImageKey gives an empty string, never null, even though either may
         * be stored as null.
         */
        var name: String? = null // 名称
        get() {
            return if (null == field) {
                ""
            } else field
        }
        var iconImageKey: String? = null
        get() {
            return if (null == field) {
                ""
            } else field
        }

        /**
         * Leaves out name and iconImageKey, so logged output shows only ids, prices, stock,
         * commission and rebates.
         */
        override fun toString(): String {
            return "ItemData(dsUserItemId=$dsUserItemId, itemId=$itemId, marketPrice=$marketPrice, salePrice=$salePrice, LowPrice=$lowPrice, HighPrice=$highPrice, saleLowPrice=$saleLowPrice, saleHighPrice=$saleHighPrice, stockNum=$stockNum, commission=$commission, lowExpectRebate=$lowExpectRebate, highExpectRebate=$highExpectRebate)"
        }
    }

    override fun toString(): String {
        return "AllGoodsInfo(pageNum=$pageNum, pageSize=$pageSize, size=$size, startRow=$startRow, endRow=$endRow, total=$total, pages=$pages, list=$list, firstPage=$firstPage, prePage=$prePage, nextPage=$nextPage, lastPage=$lastPage, isFirstPage=$isFirstPage, isLastPage=$isLastPage, hasPreviousPage=$hasPreviousPage, hasNextPage=$hasNextPage, navigatePages=$navigatePages, navigatepageNums=$navigatepageNums)"
    }


}
