/*
 * Serializable container for a nullable list of ActivitiesInfo records, whose fields are all
 * nullable and have defaults.
 */
package com.belromex.data

import java.io.Serializable
import java.util.ArrayList

class ActivitiesDataList : Serializable {
    var list: ArrayList<ActivitiesInfo>? = null

    /**
     * Nested rather than inner, so it can be created on its own; id starts at -1 while the other
     * numbers start at 0.
     */
    class ActivitiesInfo : Serializable {
        var prizeDrawRule: String? = "" //规则
        var lotteryType: String? = ""
        var id: Int?=-1
        var name: String?="" //名字
        var description: String?="" //描述
        var startTime: Long?=0           //开始时间
        var endTime: Long?=0     //结束时间
        var status: Int?=0   //状态
        var remarks: String?="" //备注
        var bgImg: String?="" //背景图
        var thumbnail: String?=""    //缩略图url
        var bgColor: String?="" //背景色
    }
}
