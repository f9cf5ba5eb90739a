/*
 * Parses a store-search JSON response into a result object holding a paged list of stores and each
 * store's products. A single lazily created shared instance serves as the Entity.Builder, and its
 * create turns the JSONObject back into a string and lets Gson fill a fresh instance by field
 * name.
 */
package com.belromex.bean

import com.google.gson.Gson
import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class SearchStoreResultInfo : Entity<Any>(), Entity.Builder<SearchStoreResultInfo> {
    /**
     * The default -1 stays when the response has no pageNum key, because Gson keeps constructor
     * defaults for absent fields.
     */
    var pageNum: Int = -1
    var sort: String = ""
    var sortType: String = ""
    var storeSearchResult: StoreSearchResult? = null
        /**
         * The private setter leaves Gson's reflective assignment as the way to set this; it stays
         * null when the response lacks the key.
         */
        private set

    companion object {
        var storeListInfo : SearchStoreResultInfo? = null

        // Shared instance used only as the builder for parsing responses
        fun getInfo(): Entity.Builder<SearchStoreResultInfo> {
            if (storeListInfo == null) {
                storeListInfo = SearchStoreResultInfo()
            }
            return storeListInfo as SearchStoreResultInfo
        }
    }

    override fun create(jsonObject: JSONObject?): SearchStoreResultInfo {
        var info = SearchStoreResultInfo()
        // Null input yields a default instance rather than an exception.
        if (jsonObject != null) {
            info = Gson().fromJson(jsonObject.toString(), SearchStoreResultInfo::class.java)
        }
        return info
    }

    data class StoreSearchResult(val recommendResult: Boolean, val term: String? = null, val storePage: StorePage)

    data class StorePage(val pageNum: Int, val pageSize: Int, val size: Int, val total: Int, val pages: Int = 1, val list: ArrayList<StoreInfo>)

    data class StoreInfo(val sellerId: String, val sellerAccountId: String, val sellerShopId: String,
                         val categoryIds: String, val address: String, val categoryNames: String,
                         val images: String, val logo: String, val name: String, val credit: Long,
                         val sellerType: String, val itemList: ArrayList<StoreProductInfo>)

    /**
     * toggle and soldNum are mutable so callers can update them after parsing.
     */
    data class StoreProductInfo(val id: String, val name: String, val iconImageKey: String, val sellerName: String,
                                val lowPrice: Double, val highPrice: Double, var toggle: Int, val saleLowPrice: Double,
                                val saleHighPrice: Double, val salePrice: Double, val marketPrice: Double,
                                var soldNum: Int, val status: Int)
}
