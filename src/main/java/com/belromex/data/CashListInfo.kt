/*
 * Wraps one ReflectCashInfo, which starts as a fresh instance.
 */
package com.belromex.data

class CashListInfo {
    var cashList: ReflectCashInfo = ReflectCashInfo()
}
