/*
 * Holds one mutable snapshot of nested data: an optional schedule, a list of fen blocks, one
 * selected fen block, and a page whose list carries item rows, plus a numeric now value. Every
 * field is a var with a default, so each class can be built with no arguments and then filled one
 * field at a time. Nothing here computes or checks values; the only behaviour is the two toString
 * overrides. Nullable fields keep null as a separate "not set" state, while the lists start empty
 * and are never null.
 */
package com.belromex.bean

/**
 * Top-level holder whose fields point down into the nested classes below; those are plain nested
 * classes, not inner ones, so they keep no reference back to this object.
 */
class WelcomeFansGroupInfo {
    /**
     * Nullable Boolean has three states: true, false, or null when never set, so callers must
     * handle null and not just false.
     */
    var haveInTheNoticeSchedule:Boolean?=null
    var haveSellingSchedule:Boolean?=null
    var schedule: ScheduleBean?=null
    /**
     * Starts as an empty mutable list rather than null, so reading it needs no null check and an
     * instance with no blocks simply iterates zero times.
     */
    var fenBlocks: MutableList<FenBlocksBean> = mutableListOf()
    var selectFenBlock: SelectFenBlockBean?=null
    var page: PageBean?=null
    var now: Long=0

    override fun toString(): String {
        // Among the nested classes only ListBean overrides toString, so schedule, selectFenBlock
        // and page print here as the default class-name-and-hash text, not their field values.
        return "WelcomeFansGroupInfo(haveInTheNoticeSchedule=$haveInTheNoticeSchedule, haveSellingSchedule=$haveSellingSchedule, schedule=$schedule, fenBlocks=$fenBlocks, selectFenBlock=$selectFenBlock, page=$page, now=$now)"
    }

    /**
     * Primitive fields default to 0, so an unset id or time reads as 0 and cannot be told apart
     * from a real 0; only activityType and applyCount use null for that.
     */
    class ScheduleBean {
        var id: Long = 0 // 主键ID
        var name: String? = null // 活动名称
        var description: String? = null // 活动描述
        var startTime: Long = 0  // 活动开始时间
        var endTime: Long = 0   //活动结束时间
        var enrolStartTime   : Long = 0// 活动报名开始时间
        var enrolEndTime     : Long = 0// 活动报名截止时间
        //活动状态
        var status           : Int = 0
        var memo             : String? = null // 备注
        var updatedAt        : Long = 0 // 更新时间
        var activityType     : Int? = null // 活动类型
        var createdBy        : Int = 0 // 创建者
        var updatedBy        : Int = 0 // 更新人
        var createdAt        : Long = 0 // 创建时间
        var applyCount       : Int? = null

    }


    /**
     * The id here is a nullable String while SelectFenBlockBean's id is a Long, so the two cannot
     * be compared without converting one side.
     */
    class FenBlocksBean {
        var id           : String?=null
        var name         : String?=null
        var remarks      : String?=null
        var imageUrl     : String?=null
        var createdAt    : Long?=null
        var updatedAt    : Long?=null
        var createdBy    : Int?=null
        var updatedBy    : Int?=null
    }

    class SelectFenBlockBean {
        var id           : Long=0
        var name         : String?=null
        var remarks      : String?=null
        var imageUrl     : String?=null
        var createdAt    : Long?=0
        /**
         * The initializer copies createdAt once at construction, so updatedAt starts at 0; later
         * writes to createdAt do not change it.
         */
        var updatedAt    : Long?=createdAt
        var createdBy    : Int?=null
        var updatedBy    : Int?=null
    }


    class PageBean {

        var pageNum: Int=0
        var pageSize: Int=0
        var size: Int=0
        //startRow和endRow可用于在页面中"显示startRow到endRow 共size条数据"

        var startRow: Int?=null
        var endRow: Int?=null
        var total: Int=0
        var pages: Int=0
        /**
         * Starts empty like the other lists; each element is a ListBean row.
         */
        var list: MutableList<ListBean> = mutableListOf()
        var prePage: Int=0
        var nextPage: Int=0
        var isFirstPage: Boolean?=null
        var isLastPage: Boolean?=null
        var hasPreviousPage: Boolean?=null
        var hasNextPage: Boolean?=null
        var navigatePages: Int?=null //导航页码数
        var navigatepageNums: MutableList<Int> = mutableListOf() //所有导航页号
        var firstPage: Int=0 //导航条上的第一页
        var lastPage: Int=0
        var orderBy:Int=0

        class ListBean {

            var id: Long = 0
            var activityScheduleId: Long = 0
            var fenBlockId: Int = 0
            var pinSpecialId: Long = 0
            var sellerAccountId: Long = 0
            var sellerAccountName:String?=null
            var itemId: Long = 0
            var itemName:String?=null
            var articleNum:String?=null
            var title:String?=null
            var type: Int?=null
            var subTitle:String?=null
            var imageKey:String?=null
            var itemPrice: Double?=0.00
            /**
             * Takes itemPrice's value once at construction, 0.00, and does not follow later
             * changes to itemPrice.
             */
            var activityPrice: Double?=itemPrice
            var discount:String?=""
            var recommend: Boolean?=null
            var soldNum: Int=0
            var totalSoldNum: Int=0
            var stockNum: Int=0
            var limitedNum: Int=0
            var status: Int?=null
            var markStatus: Int?=null
            var deleted: Int=0
            var enrolStart: Long=0
            var enrolEnd: Long=0
            var saleStart: Long=0
            var saleEnd: Long=0
            var auditStatusChangeTime: Long=0
            var createdAt: Long=0
            var updatedAt: Long=0
            var categoryId: Int?=null
            var freePost: Boolean?=null
            var sequence: Int=0
            var favoritesNum: Long=0
            var salePercent: Double=0.0
            var collection: Long=0

            /**
             * Prints every declared field, though not in declaration order; status, markStatus and
             * deleted come after sequence here.
             */
            override fun toString(): String {
                return "ListBean(id=$id, activityScheduleId=$activityScheduleId, fenBlockId=$fenBlockId, pinSpecialId=$pinSpecialId, sellerAccountId=$sellerAccountId, sellerAccountName=$sellerAccountName, itemId=$itemId, itemName=$itemName, articleNum=$articleNum, title=$title, type=$type, subTitle=$subTitle, imageKey=$imageKey, itemPrice=$itemPrice, activityPrice=$activityPrice, discount=$discount, recommend=$recommend, soldNum=$soldNum, totalSoldNum=$totalSoldNum, stockNum=$stockNum, limitedNum=$limitedNum, categoryId=$categoryId, freePost=$freePost, sequence=$sequence, status=$status, markStatus=$markStatus, deleted=$deleted, enrolStart=$enrolStart, enrolEnd=$enrolEnd, saleStart=$saleStart, saleEnd=$saleEnd, auditStatusChangeTime=$auditStatusChangeTime, createdAt=$createdAt, updatedAt=$updatedAt, favoritesNum=$favoritesNum, salePercent=$salePercent, collection=$collection)"
            }
        }


    }
}
