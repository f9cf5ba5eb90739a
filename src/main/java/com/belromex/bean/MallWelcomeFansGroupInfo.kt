/*
 * Plain mutable data holders for a fans-group welcome screen. The top level carries two optional
 * flags, an optional schedule, a list of blocks, a selected block, one page of items and a `now`
 * value. Every field is a public var with a default, so an object made with the no-argument
 * constructor is already usable and can be filled field by field. Only the two toString overrides
 * hold logic, and nothing checks that fields agree with each other, for example that the selected
 * block is in `fenBlocks`.
 */
package com.belromex.bean

import java.util.ArrayList

class MallWelcomeFansGroupInfo {

    var haveInTheNoticeSchedule: Boolean? = null
    var haveSellingSchedule: Boolean? = null
    var schedule: ScheduleBean? = null
    /**
     * Non-null and starts empty, so callers can iterate it without a null check. Assigning a new
     * list replaces the object rather than merging entries.
     */
    var fenBlocks: MutableList<FenBlocksBean> = ArrayList()
    var selectFenBlock: SelectFenBlockBean? = null
    var page: PageBean? = null
    var now: Long = 0

    /**
     * Nested beans are printed with their own toString. Only ListBean overrides it, so `schedule`,
     * `selectFenBlock`, `page` and each block print in the default class-name@hash form. Items
     * inside `page.list` never appear in this output.
     */
    override fun toString(): String {
        return "WelcomeFansGroupInfo(haveInTheNoticeSchedule=$haveInTheNoticeSchedule, haveSellingSchedule=$haveSellingSchedule, schedule=$schedule, fenBlocks=$fenBlocks, selectFenBlock=$selectFenBlock, page=$page, now=$now)"
    }

    class ScheduleBean {

        var id: Long = 0
        var status: Int = 0
        var createdAt: Long = 0
        var createdBy: Int = 0
        var updatedAt: Long = 0
        var updatedBy: Int = 0
        var name: String? = null
        var description: String? = null
        var memo: String? = null
        /**
         * Fields typed as nullable here stay null until assigned. The Long and Int fields start at
         * 0, so an unset time cannot be told apart from a real zero.
         */
        var activityType: Int? = null
        var enrolStartTime: Long = 0
        var enrolEndTime: Long = 0
        var startTime: Long = 0
        var endTime: Long = 0
        var applyCount: Int? = null

    }

    class SelectFenBlockBean {

        /**
         * This id is a Long, while FenBlocksBean.id is a String and ListBean.fenBlockId is an Int.
         * Matching the selection against the list or the items needs an explicit conversion.
         */
        var id: Long = 0
        /**
         * Nullable, but it starts at 0 rather than null. An unassigned value therefore reads as 0
         * here, whereas the same fields in FenBlocksBean read as null.
         */
        var createdAt: Long? = 0
        var createdBy: Int? = null
        var updatedAt: Long? = 0
        var updatedBy: Int? = null
        var name: String? = null
        var imageUrl: String? = null
        var remarks: String? = null

    }

    class FenBlocksBean {
        var id: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var remarks: String? = null
        var createdAt: Long? = null
        var createdBy: Int? = null
        var updatedAt: Long? = null
        var updatedBy: Int? = null
    }

    /**
     * The page counters all start at 0 and are never derived from `list`. A page holding 3 items
     * still reports total=0 and size=0 unless the caller sets them.
     */
    class PageBean {

        var pageNum = 0
        var pageSize = 0
        var size = 0
        var orderBy: Int = 0
        var startRow: Int? = null
        var endRow: Int? = null
        var total = 0
        var pages = 0
        var navigatePages: Int? = null
        var lastPage = 0
        var firstPage = 0
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        var prePage = 0
        var nextPage = 0
        var isFirstPage: Boolean? = null
        var isLastPage: Boolean? = null
        var list: MutableList<ListBean> = ArrayList()
        var navigatepageNums: MutableList<Int> = ArrayList()

        class ListBean {

            var id: Long = 0
            var activityScheduleId: Long = 0
            var fenBlockId: Int = 0
            var pinSpecialId: Long = 0
            var sellerAccountId:Long = 0
            var type: Int? = null
            var imageKey: String? = null
            var itemName: String? = null
            var articleNum: String? = null
            var title: String? = null
            var subTitle: String? = null
            var categoryId: Int? = null
            var saleStart: Long = 0
            var saleEnd: Long = 0
            var recommend: Boolean? = null
            var freePost: Boolean? = null
            var limitedNum: Int = 0
            var stockNum: Int = 0
            var sequence: Int = 0
            var status: Int? = null
            var markStatus: Int? = null
            var enrolStart: Long = 0
            var enrolEnd: Long = 0
            var auditStatusChangeTime: Long = 0
            var salePercent: Double = 0.toDouble()
            var collection: Long = 0
            var sellerAccountName: String? = null
            var itemId: Long = 0
            // The price fields are nullable but start at 0.0, so they become null only when null
            // is assigned explicitly.
            var highPrice: Double? = 0.toDouble()
            var lowPrice: Double? = 0.toDouble()
            var activityHighPrice: Double? = 0.toDouble()
            var discount: String? = ""
            var activityLowPrice: Double? = 0.toDouble()
            var totalSoldNum: Int = 0
            var createdAt: Long = 0
            var updatedAt: Long = 0
            var deleted: Int = 0
            var soldNum: Int = 0
            var favoritesNum: Long = 0

            // Every one of the 39 declared fields appears, grouped by kind rather than in
            // declaration order. A newly added field must be added here by hand before it shows
            // up.
            override fun toString(): String {
                return "ListBean(id=$id, activityScheduleId=$activityScheduleId, fenBlockId=$fenBlockId, pinSpecialId=$pinSpecialId, sellerAccountId=$sellerAccountId, sellerAccountName=$sellerAccountName, itemId=$itemId, itemName=$itemName, articleNum=$articleNum, title=$title, type=$type, subTitle=$subTitle, imageKey=$imageKey, highPrice=$highPrice, lowPrice=$lowPrice, activityLowPrice=$activityLowPrice, activityHighPrice=$activityHighPrice, discount=$discount, recommend=$recommend, soldNum=$soldNum, totalSoldNum=$totalSoldNum, stockNum=$stockNum, limitedNum=$limitedNum, categoryId=$categoryId, freePost=$freePost, sequence=$sequence, status=$status, markStatus=$markStatus, deleted=$deleted, enrolStart=$enrolStart, enrolEnd=$enrolEnd, saleStart=$saleStart, saleEnd=$saleEnd, auditStatusChangeTime=$auditStatusChangeTime, createdAt=$createdAt, updatedAt=$updatedAt, favoritesNum=$favoritesNum, salePercent=$salePercent, collection=$collection)"
            }

        }


    }

}
