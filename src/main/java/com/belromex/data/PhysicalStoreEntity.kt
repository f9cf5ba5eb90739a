/*
 * Serializable description of a physical store, including keyword entries that each carry category
 * ids and a selection flag.
 */
package com.belromex.data

import java.io.Serializable

class PhysicalStoreEntity:Serializable{
    var type: Int? = null
    var name: String? = null
    var picUrl: String? = null
    var place: String? = null
    var keywords: List<KeywordsEntity>? = null
    var remark: String? = null

    class KeywordsEntity : Serializable{
        var categoryIds: List<Int>? = null
        var keyword: String? = null
        var bChack:Boolean=false
    }
}
