/*
 * Holds a paged list of group-buy goods, where a Page with totals and counters wraps CollageGood
 * entries. Null-guarding getters give back an empty page, list or item name in place of a missing
 * one, so callers can chain page.list without null checks.
 */
package com.belromex.bean

/**
 * 拼团商品分页数据
 */
class CollageGoodsData {

    /**
     * While unset, each read returns a new empty Page, so values written into that Page are not
     * kept; assign page before filling it.
     */
    var page:Page? = null
    get() {
        return if(null != field) {
            field
        } else {
            Page()
        }
    }

     class Page {
         /**
          * Like page, an unset list reads as a fresh empty ArrayList each time, so additions to it
          * are lost.
          */
         var list: MutableList<CollageGood>? = null
             get() {
                 return if(null != field) {
                     field
                 } else {
                     ArrayList()
                 }
             }
         var total = 0
         var pageNum = 0
         var pageSize = 0
         var pages = 0
    }

    class CollageGood {
        var id: String? = null
        var itemName: String? = null
        get() {
            return if(null == field) {
                ""
            } else {field}
        }


        var img: String? = null
        var sellerAccountId: String? = null
        var sellerAccountName: String? = null
        var collectiveActivityId: String? = null
        var itemId: String? = null
        var collectiveNum = 0
        var saleNum = 0
        var marketPrice = 0.0
        var activityPrice  = 0.0
    }
}
