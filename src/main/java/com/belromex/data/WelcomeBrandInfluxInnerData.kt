/*
 * Models a response of paged items, a returned time, an activity schedule and a recommended
 * special; getters on the nullable object, list and text fields return a new empty Page, Schedule,
 * PinSpecial, list or empty string while unset, and that default is not stored back.
 */
package com.belromex.data

class WelcomeBrandInfluxInnerData {

    /*page信息*/
    var page: Page? = null
        get() = field ?: Page()

    /*page列表*/
    inner class Page {
        // An unset list reads as a new empty ArrayList, so looping over it gives zero items.
        var list: List<PageItem>? = null
            get() = field ?: arrayListOf()

        var pageNum: Int = 0
        var pageSize: Int = 0
        var size: Int = 0
    }

    /*page列表item*/
    inner class PageItem {
        var itemId: String? = null
            get() = field ?: ""

        var itemName: String? = null
            get() = field ?: ""

        var imageKey: String? = null
            get() = field ?: ""

        var title: String? = null
            get() = field ?: ""

        var subTitle: String? = null
            get() = field ?: ""

        var itemPrice: Double = 0.0

        var activityPrice: Double = 0.0

        var activityLowPrice: Double = 0.0
        var activityHighPrice: Double = 0.0

        var lowPrice: Double = 0.0
        var highPrice: Double = 0.0

        var salePercent: Int = 0

        var soldNum: Int = 0
        var totalSoldNum: Int = 0
    }

    /*返回时间*/
    var now: Long = 0

    /*活动信息*/
    var schedule: Schedule? = null
        get() = field ?: Schedule()

    /**
     * Being an inner class, each Schedule belongs to an outer instance, which lets the schedule
     * getter build one with Schedule().
     */
    inner class Schedule {
        var enrolStartTime: Long = 0//入驻开始时间
        var enrolEndTime: Long = 0//入驻结束时间
        var startTime: Long = 0//活动开始时间
        var endTime: Long = 0//活动结束时间
        var status: Int = 0
    }


    /*推荐活动*/
    var pinSpecial: PinSpecial? = null
        get() = field ?: PinSpecial()

    inner class PinSpecial {
        // Unlike name, subtitle and the banner URL, this ID and the entry image URL have no
        // default getter and can still read as null.
        var activityScheduleId: String? = null
        var name: String? = null
            get() = field ?: ""
        var subtitle: String? = null
            get() = field ?: ""
        var appBannerImgUrl: String? = null
            get() = field ?: ""
        var appEntryImgUrl: String? = null
    }

}
