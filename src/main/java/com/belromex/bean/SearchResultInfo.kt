/*
 * Holds one page of search results and the query settings behind it, parsed from JSON by Gson. The
 * shared companion instance acts as the builder, and its create method turns a JSONObject into a
 * new, separate SearchResultInfo whose nested data classes carry the paging and item rows.
 */
package com.belromex.bean

import com.google.gson.Gson
import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class SearchResultInfo : Entity<Any>(), Entity.Builder<SearchResultInfo> {
    var error = ""
    var itemSearchResult: ItemSearchResult? = null
    var itemPageInfo: ItemPageInfo? = null
    var sortType = ""
    var sort = ""
    var keyword = ""
    var pageNum = -1
    var categoryId = ""
    var sellerShopId = ""
    var sellerShopName = ""
    var categoryName = ""
    var brandName = ""

    companion object {

        var storeListInfo: SearchResultInfo? = null

        /**
         * Creates the shared instance on the first call and returns that same object afterwards;
         * it only acts as a factory, because create never fills it.
         */
        fun getInfo(): Entity.Builder<SearchResultInfo> {

            if (storeListInfo == null) {
                storeListInfo = SearchResultInfo()
            }
            return storeListInfo as SearchResultInfo
        }
    }

    /**
     * A null object yields a blank instance with pageNum -1; otherwise Gson maps the JSON keys
     * onto the fields by name.
     */
    override fun create(jsonObject: JSONObject?): SearchResultInfo? {
        var info = SearchResultInfo()

        if (jsonObject != null) {
            val gson = Gson()
            info = gson.fromJson(jsonObject.toString(), SearchResultInfo::class.java)
        }
        return info

    }

    data class ItemSearchResult(val recommendResult: String, val term: String? = null, val itemPage: ItemPageInfo)

    data class ItemPageInfo(val pageNum: String, val pageSize: String, val list: ArrayList<ItemList>, val pages: Int = 1)

    data class ItemList(val id: String,
                        val name: String,
                        val iconImageKey: String,
                        val sellerName: String,
                        val lowPrice: Double,
                        val highPrice: Double,
                        var toggle: Int,//大图小图切换
                        val saleLowPrice: Double,
                        val saleHighPrice: Double,
                        var soldNum: Int,
                        var bigPic: String,
                        var itemType : Boolean//已上架或已下架
    )
}
