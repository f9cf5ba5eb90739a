/*
 * Holds a list of listItem rows, each with two Long ids and string fields including serial number,
 * icon key, name and commission.
 */
package com.belromex.data

class CashbackSubsidiaryInfo {
    var list: ArrayList<listItem> = arrayListOf()

    class listItem {
        var id: Long = 0
        var itemId: Long = 0
        var serialNumber: String = ""
        var iconImageKey: String = ""
        var propertyNames: String = ""
        var settledAt: String = ""
        var name: String = ""
        var realCommission: String = ""
    }
}
