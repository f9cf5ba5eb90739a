/*
 * Serializable container for a record list plus a seller activity summary of draw counts; both
 * start null.
 */
package com.belromex.data

import java.io.Serializable

class RecordsDataList : Serializable {

    var list: ArrayList<RecordsInfo>? = null
    var activitySellerVo: ActivitySellerVo? = null

    /**
     * Fields are nullable but start with defaults, so null appears only when assigned.
     */
    class RecordsInfo: Serializable {
        var accountName: String? = ""
        var gettingAccountName: String? = ""
        var gettingAccountMobile: String? = ""
        var type: Int? = -1//0代表护身符，1代表注册，3代表购买
        var num: Int? = 0
        var createdAt: Long? = 0L
    }

    class ActivitySellerVo: Serializable {
        var totalDraws: Int? = 0
        var sendDraws: Int? = 0
        var loseDraws: Int? = 0
        var drawsNow: Int? = 0
    }
}
