/*
 * Describes one data payload as plain mutable properties: a time value, two schedule flags, an
 * optional page of special entries and an optional list of schedules. The outer class and every
 * nested class implement Serializable, so writing a SpecialsInfo with Java serialization also
 * writes its page, that page's entries and the schedules. Every property has a default of zero,
 * false or null, so an instance built without data reads as empty rather than failing.
 */
package com.belromex.bean

import java.io.Serializable

class SpecialsInfo : Serializable {
    /**
     * Stays 0 until set, and is a Long like the createdAt and endTime fields of the nested
     * classes.
     */
    var now: Long = 0
    var haveSellingSchedule: Boolean = false
    var haveInTheNoticeSchedule: Boolean = false
    /**
     * Null until assigned, so callers reach page?.list only through safe calls.
     */
    var page: PageEntity? = null
    var schedule: List<ScheduleEntity>? = null


    /**
     * In the sample above, total 3 with pageSize 10 gives pages 1 and rows 1 to 3, so isFirstPage
     * and isLastPage are both true.
     */
    class PageEntity : Serializable {
        /**
         * total : 3
         * pageNum : 1
         * pageSize : 10
         * size : 3
         * startRow : 1
         * endRow : 3
         * pages : 1
         * prePage : 0
         * nextPage : 0
         * isFirstPage : true
         * isLastPage : true
         * hasPreviousPage : false
         * hasNextPage : false
         * navigatePages : 8
         * navigatepageNums : [1]
         * navigateFirstPage : 1
         * navigateLastPage : 1
         * firstPage : 1
         * lastPage : 1
         */

        var total: Int = 0
        var pageNum: Int = 0
        var pageSize: Int = 0
        var size: Int = 0
        var startRow: Int = 0
        var endRow: Int = 0
        var pages: Int = 0
        var prePage: Int = 0
        var nextPage: Int = 0
        var isFirstPage: Boolean = false
        var isLastPage: Boolean = false
        var hasPreviousPage: Boolean = false
        var hasNextPage: Boolean = false
        var navigatePages: Int = 0
        var firstPage: Int = 0
        var lastPage: Int = 0
        /**
         * Nullable, so a missing list and an empty one are separate states for callers to handle.
         */
        var list: List<ListEntity>? = null


        class ListEntity : Serializable {
            /**
             * id : 8
             * createdAt : 1526518128000
             * updatedAt : 1526552965000
             * deleted : 0
             * sellerAccountId : 1
             * name : 美丽专场
             * subtitle : 给生活增添一抹美丽
             * activityScheduleId : 4
             * sort : 0
             * minDiscount : 9.3
             * nowTime : 1526552965000
             * status : 1
             * compositeStatus : 1
             */

            var id: Long = 0
            var createdAt: Long = 0
            var updatedAt: Long = 0
            var deleted: Int = 0
            var sellerAccountId: Long = 0
            var sellerAccountName: String? = null
            var name: String? = null
            var subtitle: String? = null
            var activityScheduleId: Long = 0
            var sort: Int = 0
            var pcBannerImgUrl: String? = null
            var appBannerImgUrl: String? = null
            var pcEntryImgUrl: String? = null
            var appEntryImgUrl: String? = null
            var minDiscount: Double = 0.toDouble()
            var nowTime: Long = 0
            var startTime: Long = 0
            var endTime: Long = 0
            var status: Int = 0
            var compositeStatus: Int = 0
        }
    }

    class ScheduleEntity : Serializable {
        /**
         * id : 4
         * createdAt : 1525106524000
         * createdBy : 1
         * updatedAt : 1525142870000
         * updatedBy : 1
         * name : 限时抢购
         * description : 限时抢购
         * memo : 这个活动不错，不要错过
         * status : 1
         * activityType : 3
         * enrolStartTime : 1525143480000
         * enrolEndTime : 1526527080000
         * startTime : 1525165020000
         * endTime : 1527579900000
         */

        var id: Long = 0
        var createdAt: Long = 0
        var createdBy: Int = 0
        var updatedAt: Long = 0
        var updatedBy: Int = 0
        var name: String? = null
        var description: String? = null
        var memo: String? = null
        var status: Int = 0
        var activityType: Int = 0
        /**
         * The enrolment window and the running window are separate pairs of Long values, and
         * nothing here checks that a start comes before its end.
         */
        var enrolStartTime: Long = 0
        var enrolEndTime: Long = 0
        var startTime: Long = 0
        var endTime: Long = 0
    }
}
