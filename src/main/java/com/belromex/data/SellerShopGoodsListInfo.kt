/*
 * Mutable holder for one page of a seller shop's goods: shop identity and sort settings at the
 * top, a nested paging block, and the item rows inside that block. Both nested types are inner
 * classes, so an ItemPageBean can only be created through an existing SellerShopGoodsListInfo, and
 * an ItemPageListBean only through an existing ItemPageBean.
 */
package com.belromex.data

class SellerShopGoodsListInfo {

    var sortType: String? = null
    var sellerShopName: String? = null
    var sort: String? = null
    var sellerType: Int = 0
    var sellerAccountId: Long = 0
    var pageNum: Int = 0
    var sellerShopId: Long = 0
    /**
     * Starts null. ItemPageBean overrides no toString, so the outer toString shows this field in
     * the default class-name-and-hash form, not its fields.
     */
    var itemPageInfo: ItemPageBean? = null

    /**
     * Joins every field into one string, with String fields wrapped in single quotes; a null
     * sortType therefore prints as sortType='null'.
     */
    override fun toString(): String {
        return "SellerShopGoodsListInfo{" +
                "sortType='" + sortType + '\''.toString() +
                ", sellerShopName='" + sellerShopName + '\''.toString() +
                ", sort='" + sort + '\''.toString() +
                ", sellerType=" + sellerType +
                ", sellerAccountId=" + sellerAccountId +
                ", pageNum=" + pageNum +
                ", sellerShopId=" + sellerShopId +
                ", itemPageInfo=" + itemPageInfo +
                '}'.toString()
    }

    /**
     * All counters start at 0 and all flags at false. No code here derives one from another, so
     * values such as isFirstPage and hasNextPage are only as consistent as whatever assigns them.
     */
    inner class ItemPageBean {

        var pageNum: Int = 0
        var pageSize: Int = 0
        var size: Int = 0
        var startRow: Int = 0
        var endRow: Int = 0
        var total: Int = 0
        var pages: Int = 0
        var prePage: Int = 0
        var nextPage: Int = 0
        var isFirstPage: Boolean = false
        var isLastPage: Boolean = false
        var hasPreviousPage: Boolean = false
        var hasNextPage: Boolean = false
        var navigatePages: Int = 0
        var lastPage: Int = 0
        var firstPage: Int = 0
        var orderBy: String? = null
        /**
         * Starts null, so callers must handle both a missing list and an empty one.
         */
        var list: ArrayList<ItemPageListBean>? = null

        /**
         * As an inner class, each row keeps a reference to the paging block that encloses it.
         */
        inner class ItemPageListBean {
            var id: Long = 0
            var name: String? = null
            var highName: String? = null
            var brief: String? = null
            var sellerAccountId: Long = 0
            var brandId: Long = 0
            /**
             * Prices are Double, so sums or differences of them can carry binary rounding error.
             */
            var marketPrice: Double = 0.toDouble()
            var salePrice: Double = 0.toDouble()
            var highPrice: Double = 0.toDouble()
            var lowPrice: Double = 0.toDouble()
            var saleHighPrice: Double = 0.toDouble()
            var saleLowPrice: Double = 0.toDouble()
            var status: Int = 0
            var iconImageKey: String? = null
            var categoryId: Long = 0
            var clickCount: Int = 0
            var soldNum: Int = 0
            var commentCount: Int = 0
            var favoritesNum: Int = 0

            override fun toString(): String {
                return "ItemPageListBean{" +
                        "id=" + id +
                        ", name='" + name + '\''.toString() +
                        ", highName='" + highName + '\''.toString() +
                        ", brief='" + brief + '\''.toString() +
                        ", sellerAccountId=" + sellerAccountId +
                        ", brandId=" + brandId +
                        ", marketPrice=" + marketPrice +
                        ", salePrice=" + salePrice +
                        ", highPrice=" + highPrice +
                        ", lowPrice=" + lowPrice +
                        ", saleHighPrice=" + saleHighPrice +
                        ", saleLowPrice=" + saleLowPrice +
                        ", status=" + status +
                        ", iconImageKey='" + iconImageKey + '\''.toString() +
                        ", categoryId=" + categoryId +
                        ", clickCount=" + clickCount +
                        ", soldNum=" + soldNum +
                        ", commentCount=" + commentCount +
                        ", favoritesNum=" + favoritesNum +
                        '}'.toString()
            }
        }
    }
}
