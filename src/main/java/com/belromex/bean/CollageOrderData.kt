/*
 * Holds a list of group-buy orders, each carrying ids, item details, amounts and status codes. Ids
 * and status fields default to -1 and counts to 0 until assigned.
 */
package com.belromex.bean

/**
 * 拼团订单列表数据
 */
class CollageOrderData {

    /**
     * While unset, reads as a new empty list, so callers can iterate without a null check.
     */
    var orderList: List<CollageOrder>? = null
        get() {
            return if(null != field) {
                field
            } else {
                ArrayList()
            }
        }

     class CollageOrder {
         var id: Long = -1
         var accountId: Long = -1
         var orderNo: String? = null
         var createdAt: Long = -1
         var sellerAccountId: Long = -1
         var sellerAccountName: String? = null
         get() {
             return if(null == field) {
                 ""
             } else field
         }
         var itemId: Long = -1
         /**
          * Unlike itemName and sellerAccountName, itemSkuName and itemImg have no null guard and
          * can read as null.
          */
         var itemSkuName: String? = null
         var itemImg: String? = null
         var itemName: String? = null
         get() {
             return if(null == field) {
                 ""
             } else field
         }
         var itemPrice = 0.0
         var num: Long = 0
         var orderAmount = 0.0
         var status = -1
         var collectivePool: Long = 0
         var collectiveItemId: Long = -1
         var orderStatus = -1
    }
}
