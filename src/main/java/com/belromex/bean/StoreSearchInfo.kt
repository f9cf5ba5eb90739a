/*
 * Parses a store category tree, top items each holding optional subcategories, from JSON via Gson,
 * with a lazily created companion instance serving as the builder.
 */
package com.belromex.bean

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class StoreSearchInfo:Entity<Any>(),Entity.Builder<StoreSearchInfo> {

    /**
     * Starts empty so a missing key still gives a usable list; Gson replaces it when the key is
     * present.
     */
    val itemCategoryList:ArrayList<SearchItem> = arrayListOf()


    data class SearchItem(val id:String,
                          val name:String,
                          val itemCategoryList:ArrayList<ItemCategoryInfo>?)
    data class ItemCategoryInfo(val id:String,val name:String)

    override fun create(jsonObject: JSONObject?): StoreSearchInfo? {
        var storeSearchInfo=StoreSearchInfo()
        if (jsonObject!=null) {
            val gson= Gson()
            // Yields a new parsed object; a null argument returns an empty instance.
            storeSearchInfo=gson.fromJson(jsonObject.toString(),StoreSearchInfo::class.java)
        }
        return storeSearchInfo
    }
    companion object {
        var storeSearchInfo: StoreSearchInfo? =null
        fun getInfo(): Entity.Builder<StoreSearchInfo> {
            if (storeSearchInfo==null) {
                storeSearchInfo= StoreSearchInfo()
            }
            return storeSearchInfo as StoreSearchInfo
        }
    }


}
