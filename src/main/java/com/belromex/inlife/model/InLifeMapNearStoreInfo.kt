/*
 * Holds region and nearby store data for a map. regionList carries raw JSON, and getCityListModel
 * turns that JSON into CityInfo entries via GsonUtil and keeps them in cityList.
 * distributionScopeList holds NearStoreInfo entries whose coordinates are strings and whose
 * calculateLineDistance starts at 0.
 */
package com.belromex.inlife.model

import com.belromex.tools.GsonUtil

class InLifeMapNearStoreInfo {
    var regionList: String?=null
    var distributionScopeList: MutableList<NearStoreInfo>?=null
    var cityList:List<CityInfo> ?=null

    // Parses the given region JSON once and caches the result in cityList
    fun getCityListModel(regionList:String):List<CityInfo>{
        // The parameter shadows the regionList field, so callers must pass the JSON themselves.
        // Once cityList is set, later arguments are not read.
        if (cityList==null){
            cityList = GsonUtil.parseJsonArrayWithGson(regionList,Array<CityInfo>::class.java)
        }
        return cityList!!
    }

    override fun toString(): String {
        return "InLifeMapNearStoreInfo(regionList=$regionList, distributionScopeList=$distributionScopeList, cityList=$cityList)"
    }

    companion object {
        class CityInfo{
            /**
             * Reads return "" in place of null, so toString and callers never see null, though the
             * stored field can still be null.
             */
            var cityCode: String?=null
                get() {
                    return field ?: ""
                }
            var name: String?=null
                get() {
                    return field ?: ""
                }
            override fun toString(): String {
                return "CityInfo(cityCode=$cityCode, name=$name)"
            }
        }


        class NearStoreInfo{
            var sellerAccountId: String?=null
            var sellerAccountName: String?= null
            var cityCode: String ?=null
            var cityName: String ?=null
            var longitude: String ?=null
            var latitude: String ?=null
            var areas: String ?=null
            var calculateLineDistance:Float =0f
            override fun toString(): String {
                return "NearStoreInfo(sellerAccountId=$sellerAccountId, sellerAccountName=$sellerAccountName, cityCode=$cityCode, cityName=$cityName, longitude=$longitude, latitude=$latitude, areas=$areas, calculateLineDistance=$calculateLineDistance)"
            }

        }
    }
}
