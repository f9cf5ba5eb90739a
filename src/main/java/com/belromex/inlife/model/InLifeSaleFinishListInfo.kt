/*
 * Holds one paged result as plain mutable objects: the outer class wraps an optional page, the
 * page carries paging counters and flags plus a list of ItemBean records, and each ItemBean
 * carries its own list of GoodsList lines. The nested classes are not inner, so each can be
 * created on its own. There is no logic; fields start at zero, false, null or empty lists until
 * assigned.
 */
package com.belromex.inlife.model

class InLifeSaleFinishListInfo {
    /**
     * Stays null until a page is assigned, so readers must handle the absent case before reaching
     * the nested list.
     */
    var disputeJournalPage:SaleFinishListBean? = null
     class SaleFinishListBean{
        var endRow: Int = 0
        var firstPage: Int = 0
        var hasNextPage: Boolean = false
        var hasPreviousPage: Boolean = false
        var isFirstPage: Boolean = false
        var isLastPage: Boolean = false
        var lastPage: Int = 0
        var navigatePages: Int = 0
        var nextPage: Int = 0
        var orderBy: String? = null
        var pageNum: Int = 0
        var pageSize: Int = 0
        var pages: Int = 0
        var prePage: Int = 0
        var size: Int = 0
        /**
         * Nullable, unlike endRow, which defaults to 0, so code reading it must treat null
         * separately from a zero start.
         */
        var startRow: Int? = null
        var total: Int = 0
        /**
         * Starts as an empty mutable list, so iterating a page with no records yields nothing
         * rather than failing.
         */
        var list :MutableList<ItemBean> = ArrayList()
        var navigatepageNums :List<Int> = ArrayList()

        class ItemBean {
            var amount: Double = 0.toDouble()
            var applyEndAt: Long = 0
            var applyStartAt: Long = 0
            var buyerAccountId: Int = 0
            var buyerMobile: String? = null
            var buyerName: String? = null
            var code: Long = 0
            var createdAt: Long = 0
            var disputeJournalApplyReason: String? = null
            var disputeJournalApproveReturnsRemarks: String? = null
            var disputeJournalConsignee: Long = 0
            var disputeJournalItemList: MutableList<GoodsList> = ArrayList()
            var disputeJournalOrder: Long = 0
            var disputeJournalRefuseRefundReason: String? = null
            var disputeJournalRefuseReturnsReason: String? = null
            var id: Int = 0
            var maxRefundAmount: Double = 0.toDouble()
            var orderNo: String? = null
            var orderStatus: Int = 0
            var refundClosedType: Long = 0
            var refundDistributionAmount: Double = 0.toDouble()
            var sellerAccountId: Int = 0
            var sellerContact: String? = null
            var sellerName: String? = null
            var sponsorType: Int = 0
            var status: Int = 0
            var type: Int = 0
            var updatedAt: Long = 0

            class GoodsList {
                var actualReturnsCount: Int = 0
                /**
                 * Timestamps here are strings, whereas ItemBean holds createdAt and updatedAt as
                 * Long values.
                 */
                var createdAt: String? = null
                var disputeJournalId: Long = 0
                var id: Long = 0
                var itemCount: Int? = 0
                var itemIconImageKey: String? = null
                var itemId: Long = 0
                var itemName: String? = null
                var skuId: Long? = 0
                var skuMarketPrice: Double = 0.toDouble()
                var skuPropertyNames: String? = null
                var skuSalePrice: Double = 0.toDouble()
                var status: Int = 0
                var updatedAt: String? = null
            }
        }

    }

}
