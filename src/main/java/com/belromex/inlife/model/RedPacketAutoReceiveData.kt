/*
 * Carries red-packet batches with face value, use condition and validity window. An unset batch
 * list reads as a fresh empty list, so additions to that list are not stored.
 */
package com.belromex.inlife.model

class RedPacketAutoReceiveData {

    /**
     * 包含 所有的批次信息
     */
    var redBagBatches: MutableList<RedBagBatch>? = null
        get() = field?:ArrayList()

    class RedBagBatch {
        // 红包面值
        var denomination: Double = 0.toDouble()

        //使用条件
        var useCondition: Double = 0.toDouble()

        //批次有效天数
        var validDate: Int = 0

        //批次生效日期  时间戳形式
        var efficientDate: Long = 0

        //批次截止日期 时间戳形式
        var efficientEndDate: Long = 0
    }
}
