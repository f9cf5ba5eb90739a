/*
 * Serializable holder for a seller record and its check logs; the nested classes implement
 * Serializable as well, since serializing the outer object also writes their fields.
 */
package com.belromex.data

import java.io.Serializable

class ChackIsOpenShopData : Serializable {
    //三方商家管理-查询商家开店认证//申请状态（-1,审核中;1,已通过;-2,未通过）
    var seller: SellerInfo? = null
    /**
     * Nullable despite the empty default, so readers must handle null.
     */
    var sellerCheckLogs: List<SellerCheckLogs>? = ArrayList()

    class SellerInfo : Serializable {
        var accountId: String? = null
        var buyerAccountId: String? = null
        var checkStatus = 0
        var createdAt = ""
        var enterAt = ""
        var id: String? = null
        var nickName: String? = null
        var status = -1//默认审核中
        var subTime = ""
        var updatedAt = ""
    }

    class SellerCheckLogs : Serializable {
        var remark = ""
    }
}
