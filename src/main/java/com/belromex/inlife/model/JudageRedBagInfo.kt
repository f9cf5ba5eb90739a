/*
 * Holds two lucky-money lists, one always present and one nullable, plus a boolean flag.
 */
package com.belromex.inlife.model

import com.belromex.data.LuckyMoneyInfo

import java.util.ArrayList

class JudageRedBagInfo {
    var redBags = ArrayList<LuckyMoneyInfo>()
    var list: ArrayList<LuckyMoneyInfo>? = null
    var isReceive:Boolean = false
}
