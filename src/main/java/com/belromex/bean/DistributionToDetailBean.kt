/*
 * Serializable bundle of item and rebate data, in which name and iconImageKey read back as "" when
 * they hold null.
 */
package com.belromex.bean

import java.io.Serializable

class DistributionToDetailBean : Serializable{
    var dsType = 0
    var itemId = 0L
    var lowExpectRebate = 0.0
    var highExpectRebate = 0.0
    var iconImageKey:String? = null
        get() = field ?: ""
    var name: String? = null
        get() = field ?: ""
    var planId:Long = -1L
    /**
     * Leaves out name, iconImageKey and planId.
     */
    override fun toString(): String {
        return "DistributionToDetailBean(dsType=$dsType, itemId=$itemId, lowExpectRebate=$lowExpectRebate, highExpectRebate=$highExpectRebate)"
    }
}
