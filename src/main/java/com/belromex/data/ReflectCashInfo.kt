/*
 * Holds one page of CashApplyDayListInfo items with its paging counters.
 */
package com.belromex.data

class ReflectCashInfo {
    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var size: Int = 0
    var list: ArrayList<CashApplyDayListInfo> = ArrayList<CashApplyDayListInfo>()

}
