/*
 * Holds one record: ids, Long timestamps, a status, and serial number, date and amount as strings.
 */
package com.belromex.data

class CashApplayDayInfo {
    var id: Long = 0
    var dsUserAccountId: Long = 0
    var createdAt: Long = 0
    var updatedAt: Long = 0
    var status: Int = 0
    var cashSerialNumber: String = ""
    var applyDate: String = ""
    var amount: String = ""
}
