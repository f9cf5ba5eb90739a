/*
 * Holds the query settings and paged result of a seller's item list, and turns a JSON object into
 * one through Gson. The companion lazily keeps one shared instance whose only role is acting as
 * the Entity.Builder; each create call returns a separate parsed object.
 */
package com.belromex.bean

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

/**
 * 功能:商家列表
 */

class StoreListInfo:Entity<Any>(),Entity.Builder<StoreListInfo> {

    /**
     * Left null unless the parsed JSON carries this key; the nested lists come from Gson too.
     */
    var itemPageInfo: ItemPageInfo?=null
    var sortType=""
    var sort=""
    var keyword=""
    var pageNum=-1
    var categoryId=""
    var sellerShopId=""
    var error:String=""
    var sellerShopName:String=""

    data class ItemPageInfo(val pageNum: String,
                            val pageSize : String,
                            val list: ArrayList<ItemList>,
                            val pages:Int)
    data class ItemList(val id: String,
                        val name: String,
                        val iconImageKey:String,
                        val lowPrice:Double,
                        val highPrice:Double)

    override fun create(jsonObject: JSONObject?): StoreListInfo? {
        var storeListInfo= StoreListInfo()
        if (jsonObject!=null) {
            val gson=Gson()
          // Gson builds a fresh object via the no-arg constructor, so absent keys keep the
          // defaults above; a null argument yields an empty instance instead of null.
          storeListInfo=  gson.fromJson(jsonObject.toString(),StoreListInfo::class.java)
        }
        return storeListInfo
    }

    companion object {
       var storeListInfo: StoreListInfo?=null

        fun getInfo(): Entity.Builder<StoreListInfo> {
            if (storeListInfo==null) {
                storeListInfo= StoreListInfo()
            }
            // Returns the cached builder; its own fields are never filled by create.
            return storeListInfo as StoreListInfo
        }
    }

}
