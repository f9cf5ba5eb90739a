package com.belromex.data

/**
 * A store's goods categories, parsed with Gson. A category and its children are one type; lists
 * keep their empty defaults when the key is absent.
 */
class StoreSearchResponse {
    var itemCategoryList: ArrayList<ItemCategory> = ArrayList()

    /** Id of the category whose children itemCategoryList holds (set by the screen, not sent). */
    @get:JvmName("getpCategoryId") @set:JvmName("setpCategoryId")
    var pCategoryId: String? = null

    /**
     * num is the page a screen reads next for the category.
     */
    class ItemCategory {
        var id: String = ""

        var name: String = ""

        var itemCategoryList: ArrayList<ItemCategory> = ArrayList()

        var num: Int = 1
    }
}
