/*
 * Holds two nested parts: a LunBoBean with a list of LunBoItem entries, and a StorePageBean with
 * paging counters and a list of StorePageListBean entries. Every nested class is inner, so each
 * instance must be created through an instance of its enclosing class. The getters on data and
 * valueList return an empty object instead of null. The toString methods read through those
 * getters, so printing never shows null for these two properties.
 */
package com.belromex.bean

import java.util.ArrayList

class WelcomeMallChangeVersionInfo {
    /**
     * When the field is null, the getter builds a new LunBoBean on every read and does not store
     * it, so the backing field stays null and changes made to the returned object are not kept.
     */
    var data:LunBoBean?=null
        get() = field?: LunBoBean()
    var storePage:StorePageBean?=null

    /**
     * Inner class: constructing it needs a WelcomeMallChangeVersionInfo instance, which the data
     * getter supplies implicitly through this.
     */
    inner class LunBoBean {
        var valueList:ArrayList<LunBoItem>?=null
        get() = field?:ArrayList()
        var updateTime:Long = 0
        var type:String?=null
        inner class LunBoItem {
            var pic:String?=null
            var id:String?=null
            var type:String?=null
            var title: String?=null
            override fun toString(): String {
                return "LunBoItem(pic=$pic, id=$id, type=$type,title=$title)"
            }
        }

        override fun toString(): String {
            // The quote Char is converted to a String for concatenation; with no items set,
            // valueList prints as [] because it is read through the getter.
            return "LunBoBean{" + "valueList=" + valueList +
                    ", updateTime=" + updateTime +
                    ", type='" + type + '\''.toString() +
                    '}'.toString()
        }
    }

    override fun toString(): String {
        // Reading data here calls its getter, so an unset data prints as LunBoBean{valueList=[],
        // updateTime=0, type='null'} rather than null.
        return "WelcomeMallChangeVersionInfo{" + "data=" + data +
                ", storePage=" + storePage +
                '}'.toString()
    }


    inner class StorePageBean {
        var pageNum:Int= 0
        var pageSize:Int= 0
        var size:Int= 0
        var startRow:Int= 0
        var endRow:Int= 0
        var total:Int= 0
        var pages:Int= 0
        var firstPage:Int= 0
        var prePage:Int= 0
        var nextPage:Int= 0
        var lastPage:Int= 0
        var isFirstPage:Boolean = false
        var isLastPage:Boolean = false
        var isHasPreviousPage:Boolean = false
        var isHasNextPage:Boolean = false
        var navigatePages:Int= 0
        /**
         * Unlike valueList, this list is non-null from construction, so it needs no getter
         * fallback.
         */
        var list:ArrayList<StorePageListBean> =ArrayList()

        override fun toString(): String {
            return "StorePage{" + "pageNum=" + pageNum +
                    ", pageSize=" + pageSize +
                    ", size=" + size +
                    ", startRow=" + startRow +
                    ", endRow=" + endRow +
                    ", total=" + total +
                    ", pages=" + pages +
                    ", firstPage=" + firstPage +
                    ", prePage=" + prePage +
                    ", nextPage=" + nextPage +
                    ", lastPage=" + lastPage +
                    ", isFirstPage=" + isFirstPage +
                    ", isLastPage=" + isLastPage +
                    ", hasPreviousPage=" + isHasPreviousPage +
                    ", hasNextPage=" + isHasNextPage +
                    ", navigatePages=" + navigatePages +
                    ", list=" + list +
                    '}'.toString()
        }

        inner class StorePageListBean {
            var id:Long = 0
            var sellerId:Long = 0
            var sellerShopId:Long = 0
            var images:String?=null
            var name:String?=null
            var summary:String?=null
            var contactsName:String?=null
            var contactsMobile:String?=null
            var address:String?=null
            var isVisible:Boolean = false
            var status:Int = 0
            var createdAt:Long = 0
            var updatedAt:Long = 0

            override fun toString(): String {
                // Prints under the label ListBean, and string fields are wrapped in single quotes,
                // so a null name appears as name='null'.
                return "ListBean{" + "id=" + id +
                        ", sellerId=" + sellerId +
                        ", sellerShopId=" + sellerShopId +
                        ", images='" + images + '\''.toString() +
                        ", name='" + name + '\''.toString() +
                        ", summary='" + summary + '\''.toString() +
                        ", contactsName='" + contactsName + '\''.toString() +
                        ", contactsMobile='" + contactsMobile + '\''.toString() +
                        ", address='" + address + '\''.toString() +
                        ", visible=" + isVisible +
                        ", status=" + status +
                        ", createdAt=" + createdAt +
                        ", updatedAt=" + updatedAt +
                        '}'.toString()
            }
        }
    }
}
