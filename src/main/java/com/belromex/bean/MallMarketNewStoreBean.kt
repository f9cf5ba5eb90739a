/*
 * Pairs an integer type with a list of store entries that stays null until assigned.
 */
package com.belromex.bean

import com.belromex.data.MallMarketTopInfo

class MallMarketNewStoreBean {
    var type: Int = 0
    var data: List<MallMarketTopInfo.DataEntity.PartEntity.ValueStoreListEntity>? = null
}
