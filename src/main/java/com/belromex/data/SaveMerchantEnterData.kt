/*
 * Carries one merchant onboarding save: the step number and a store-profile payload of shop,
 * category, region codes and physical store contact fields, defaulting to empty strings and store
 * type 1.
 */
package com.belromex.data

class SaveMerchantEnterData {
    /**
     * 入驻类型
     */
    var step = 1

    var jsonStr: StoreInfo? = null

    class StoreInfo {
        var shopName=""
        var mainCategoryId=""
        var mainCategoryKeyword=""
        var subType = ""
        var storeType = 1
        var physicalStoresAddress = ""
        var areacode :String? = ""
        var provincecode :String?= ""
        var citycode: String? = ""
        var physicalStoresName = "" //门店名称
        var principal = "" //门店负责人
        var principalMobile = "" //负责人电话
        var principalEmail = ""
    }
}
