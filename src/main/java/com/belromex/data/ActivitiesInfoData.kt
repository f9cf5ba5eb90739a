/*
 * Serializable holder that pairs a nullable grantQrCode record with a seller nickname; the nested
 * record is static and sets prizeDrawId to -1 by default.
 */
package com.belromex.data

import java.io.Serializable

class ActivitiesInfoData : Serializable {

    var grantQrCode: ActivitiesInfo? = null
    /**
     * 发放者前端昵称
     */
    var sellerNickName: String? = ""


    class ActivitiesInfo : Serializable {

        var accountName: String? = ""
        var accountId: Int? = 0
        var prizeDrawId: Int? = -1
        var qrCode: String? = ""
        var effSeconds: Int? = 0

    }
}
