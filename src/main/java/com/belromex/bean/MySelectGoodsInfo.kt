/*
 * Models one page of a paged goods listing: paging counters and flags, the page numbers for
 * navigation, and the ItemData rows on that page. Every Int counter starts at -1 and every flag at
 * false, and nothing here derives one from another, so each keeps whatever value was last
 * assigned. ItemData holds ids, a name, an image key, stock, commission and low/high price and
 * rebate figures.
 */
package com.belromex.bean

class MySelectGoodsInfo {

    /**
     * -1 marks a counter still at its default, which a real page number or size would not be.
     */
    var pageNum: Int = -1
    var pageSize: Int = -1
    var size: Int = -1
    var orderBy: String? = null
        get() {
            return field ?: ""
        }

    var startRow: Int = -1
    var endRow: Int = -1
    var total: Int = -1
    var pages: Int = -1

    /**
     * Starts empty, never null, so a page with no rows still iterates safely.
     */
    var list: MutableList<ItemData> = arrayListOf()

    var firstPage: Int = -1
    var prePage: Int = -1
    var nextPage: Int = -1

    var lastPage: Int = -1
    /**
     * Not computed from pageNum or pages; it stays false until set directly.
     */
    var isFirstPage: Boolean = false
    var isLastPage: Boolean = false

    var hasPreviousPage: Boolean = false
    var hasNextPage: Boolean = false
    var navigatePages: Int = -1

    var navigatepageNums : MutableList<Int> = arrayListOf()

    /***商品列表数据封装*/
    class ItemData{
        // Ids default to -1 while amounts default to 0.0, so an unset id stands apart from a zero
        // price.
        var dsUserItemId: Long = -1
        var itemId: Long = -1

        var iconImageKey: String? = null
            get() {
                return field ?: ""
            }
        var name: String? = null
            get() {
                return field ?: ""
            }
        var marketPrice: Double = 0.0
        var commission: Double = 0.0
        var salePrice: Double = 0.0
        var stockNum: Int = 0

        var lowPrice: Double = 0.0
        var highPrice: Double = 0.0

        var saleLowPrice: Double = 0.0
        var saleHighPrice: Double = 0.0

        var lowExpectRebate: Double = 0.0
        var highExpectRebate: Double = 0.0


        override fun toString(): String {
            // Leaves out name and iconImageKey; only ids and numeric fields are printed.
            return "ItemData(dsUserItemId=$dsUserItemId, itemId=$itemId, marketPrice=$marketPrice, salePrice=$salePrice, LowPrice=$lowPrice, HighPrice=$highPrice, saleLowPrice=$saleLowPrice, saleHighPrice=$saleHighPrice, stockNum=$stockNum, commission=$commission, lowExpectRebate=$lowExpectRebate, highExpectRebate=$highExpectRebate)"
        }

    }


    override fun toString(): String {
        return "MySelectGoodsInfo(pageNum=$pageNum, pageSize=$pageSize, size=$size, orderBy=$orderBy, startRow=$startRow, endRow=$endRow, total=$total, pages=$pages, list=$list, firstPage=$firstPage, prePage=$prePage, nextPage=$nextPage, lastPage=$lastPage, isFirstPage=$isFirstPage, isLastPage=$isLastPage, hasPreviousPage=$hasPreviousPage, hasNextPage=$hasNextPage, navigatePages=$navigatePages, navigatepageNums=$navigatepageNums)"
    }
}
