/*
 * Category with an id, a name and child categories, where ids default to -1.
 */
package com.belromex.data

class MainCategoryInfo {
    var id = -1
    var name: String? = ""
    var children: List<CategoryInfo>? = null

    class CategoryInfo {
        var id = -1
        var name: String? = ""
    }
}
