/*
 * Wraps a seller onboarding draft record: its account and record IDs, a content string, the
 * current step starting at 1, and creation and update timestamps held as longs.
 */
package com.belromex.data

import java.io.Serializable

class SellerEnterData : Serializable {
    class SellerEnterDraft {
        /**
         * 帐号ID
         */
        var accountId = ""

        /**
         * 数据内容
         */
        var content = ""

        /**
         * 创建时间
         */
        var createdAt = 0L

        /**
         * ID
         */
        var id = ""

        /**
         * 当前工单进行到的步骤
         */
        var step = 1

        /**
         * 更新时间
         */
        var updatedAt = 0L
    }

    /**
     * 基本进度条数据
     */
    var sellerEnterDraft: SellerEnterDraft? = null
}
