/*
 * Serializable model grouping one reason type with a list of reason entries, each carrying a
 * selection flag plus id, type, status, sort and audit fields.
 */
package com.belromex.inlife.model

import java.io.Serializable
import java.util.ArrayList

/**
 * 原因实体类
 */
class ReturnReasonsInfo : Serializable{

    var reasonType: String? = null
    var reasonList: ArrayList<ReasonListEntity>? = null

    class ReasonListEntity : Serializable{
        /**
         * Defaults to false and is non-null, unlike the flag in ReturnReasonInfo.
         */
        var checked: Boolean = false
        var reason: String? = null
        var type: Int = 0
        var id: Long = 0
        var status: Int = 0
        var sort: Int = 0
        var createdAt: Long = 0
        var createdBy: Int = 0
        var updatedAt: Long = 0
    }
}
