/*
 * Groups CashApplayDayInfo records under one date split into year, month and full-date strings.
 */
package com.belromex.data

class CashApplyDayListInfo {
    var id: Long = 0
    var applyDateMonth: String = ""
    var applyDate: String = ""
    var applyDateYear: String = ""
    var cashApplyDayList: ArrayList<CashApplayDayInfo> = arrayListOf()
}
