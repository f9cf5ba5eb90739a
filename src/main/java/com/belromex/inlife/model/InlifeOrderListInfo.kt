/*
 * Wraps a list of order detail records, empty by default.
 */
package com.belromex.inlife.model

class InlifeOrderListInfo {

    var orders: ArrayList<InLifeOrderDetailInfo.OrderDetailInfo> = ArrayList()
}
