/*
 * Serializable wrapper whose data entity pairs a type string with a top list of category sub-info
 * and a bottom list of search result items.
 */
package com.belromex.data

import com.belromex.bean.GoodsCategorySubInfo
import com.belromex.bean.SearchResultInfo
import java.io.Serializable

class MallMarketCategoryTopInfo : Serializable {
    var data: DataEntity? = null

    class DataEntity : Serializable {
        var type: String? = null
        var topPart: List<GoodsCategorySubInfo>? = null
        var bottomPart: ArrayList<SearchResultInfo.ItemList>? = null
    }
}
