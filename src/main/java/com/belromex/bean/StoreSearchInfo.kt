package com.belromex.bean

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject
import org.kymjs.kjframe.data.Entity

class StoreSearchInfo:Entity<Any>(),Entity.Builder<StoreSearchInfo> {

    /**
     * Gson keeps this empty default when the key is absent, because the class has a no-arg
     * constructor.
     */
    val itemCategoryList:ArrayList<SearchItem> = arrayListOf()

    /** Id of the category whose children itemCategoryList holds (set by the screen, not sent). */
    @get:JvmName("getpCategoryId") @set:JvmName("setpCategoryId")
    var pCategoryId: String? = null


    /**
     * Nested itemCategoryList keeps this empty default when the key is absent. A category and its
     * children are one type; num is the page a screen reads next for the category.
     */
    data class SearchItem(var id:String = "",
                          var name:String = "",
                          var itemCategoryList:ArrayList<SearchItem> = arrayListOf(),
                          var num:Int = 1)

    override fun create(jsonObject: JSONObject?): StoreSearchInfo? {
        var storeSearchInfo=StoreSearchInfo()
        if (jsonObject!=null) {
            val gson= Gson()
            storeSearchInfo=gson.fromJson(jsonObject.toString(),StoreSearchInfo::class.java)
        }
        return storeSearchInfo
    }
    companion object {
        var storeSearchInfo: StoreSearchInfo? =null
        /**
         * Shared builder made on first call. Parsed data never lands in it.
         */
        fun getInfo(): Entity.Builder<StoreSearchInfo> {
            if (storeSearchInfo==null) {
                storeSearchInfo= StoreSearchInfo()
            }
            return storeSearchInfo as StoreSearchInfo
        }
    }


}
