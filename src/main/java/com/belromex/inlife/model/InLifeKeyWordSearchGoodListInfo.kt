/*
 * Holds the parameters and result of a keyword goods search: the keyword, page number and sort
 * settings sit beside an ItemSearchResultInfo, which wraps one ItemPage of paging counters and a
 * list of ItemData rows. Every field is mutable and nullable with a default, so absent values stay
 * null. The getters on itemPage and list substitute empty objects, so callers can chain
 * searchResult.itemPage.list without null checks.
 */
package com.belromex.inlife.model

class InLifeKeyWordSearchGoodListInfo {
    var keyword: String?=null
    var pageNum: Int?=null
    var sortType: String?= null
    var sort: String?= null
    var itemSearchResult: ItemSearchResultInfo?=null

    companion object {
        class ItemSearchResultInfo{
            /**
             * When the backing field is null, each read builds a new ItemPage that is never
             * stored, so assigning to its properties (itemPage.pageNum = 1) is lost on the next
             * read; assign a whole ItemPage instead.
             */
            var itemPage: ItemPage ?=null
                get() {
                    return field ?: ItemPage()
                }
            var term: String ?=null
            var keywordQueryType: Int?=null
            var recommendResult: Boolean?=false
        }

        class ItemPage{
            var pageNum: Int?=null
            var pageSize: Int?=null
            var size: Int?=null
            var startRow: Int?=null
            var endRow: Int?=null
            var total: Int?=null
            var pages: Int?=null
            /**
             * As with itemPage, a null field yields a fresh empty ArrayList on every read, so
             * list.add(x) on it has no lasting effect until a real list is assigned.
             */
            var list: MutableList<ItemData>?=null
                get() {
                    return field ?: ArrayList()
                }
            var prePage: Int?=null
            var nextPage: Int?=null
            var isFirstPage: Boolean?=false
            var isLastPage: Boolean?=false
            var hasPreviousPage: Boolean?=false
            var hasNextPage: Boolean?=false
            var navigatePages: Int?=null
            var navigatepageNums: String?=null
            var orderBy: String?=null
            var firstPage: Int?=null
            var lastPage: Int?=null
        }

        class ItemData{
            var brief: String?=null
            var clickCount: Int?=null
            var iconImageKey: String?=null
            var id: Long?=null
            var itemId: Long?=null
            var itemSkuId: Long?=null
            var saleLowPrice: Double?=null
            var saleHighPrice: Double?=null
            var brandId: Long?=null
            var name: String?=null
            var status: Int?=null
            var categoryId: Long?=null
            var sellerAccountId: Long?=null
            var lowPrice: Double?=null
            var highPrice: Double?=null
            var highName: String?=null
            var stockNum: Int=0
            var soldNum: Int?=null
            /**
             * Formats saleLowPrice to two decimals with a yuan sign, for example 12.5 becomes
             * "¥12.50" and 9.999 becomes "¥10.00".
             */
            val price:String
                get() {
                    return String.format("¥%.2f", saleLowPrice)
                }
        }
    }

}
