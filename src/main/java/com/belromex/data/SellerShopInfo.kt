/*
 * Mutable holder for a seller shop's identity plus an optional nested physical-shop record.
 * SellerPhysicalShop is an inner class, so it can only be created through an existing
 * SellerShopInfo.
 */
package com.belromex.data

class SellerShopInfo {

    var sellerShopName: String? = null
    var sellerPhysicalShop: SellerPhysicalShop? = null
    var sellerType: Int = 0
    /**
     * These ids are Int here, while SellerPhysicalShop holds its same-named ids as Long, so
     * copying values between the two needs a conversion.
     */
    var sellerAccountId: Int = 0
    var sellerShopId: Int = 0

    /**
     * The nested shop appears through its own toString; a null one prints as null.
     */
    override fun toString(): String {
        return "SellerShopInfo{" +
                "sellerShopName='" + sellerShopName + '\''.toString() +
                ", sellerPhysicalShop=" + sellerPhysicalShop +
                ", sellerType=" + sellerType +
                ", sellerAccountId=" + sellerAccountId +
                ", sellerShopId=" + sellerShopId +
                '}'.toString()
    }

    inner class SellerPhysicalShop {
        var id: Long = 0
        var sellerId: Long = 0
        var sellerAccountId: Long = 0
        var sellerShopId: Long = 0
        var sellerShopName: String? = null
        var images: String? = null
        var name: String? = null
        var summary: String? = null
        var contactsName: String? = null
        var contactsMobile: String? = null
        var address: String? = null
        /**
         * Defaults to false, and status defaults to 0, until they are assigned.
         */
        var visible: Boolean = false
        var status: Int = 0
        /**
         * Timestamps are plain Long values that default to 0; no unit or conversion is applied
         * here.
         */
        var createdAt: Long = 0
        var updatedAt: Long = 0

        /**
         * Quotes every String field, so a null address prints as 'null'.
         */
        override fun toString(): String {
            return "SellerPhysicalShop{" +
                    "id=" + id +
                    ", sellerId=" + sellerId +
                    ", sellerAccountId=" + sellerAccountId +
                    ", sellerShopId=" + sellerShopId +
                    ", sellerShopName='" + sellerShopName + '\''.toString() +
                    ", images='" + images + '\''.toString() +
                    ", name='" + name + '\''.toString() +
                    ", summary='" + summary + '\''.toString() +
                    ", contactsName='" + contactsName + '\''.toString() +
                    ", contactsMobile='" + contactsMobile + '\''.toString() +
                    ", address='" + address + '\''.toString() +
                    ", visible=" + visible +
                    ", status=" + status +
                    ", createdAt=" + createdAt +
                    ", updatedAt=" + updatedAt +
                    '}'.toString()
        }
    }
}
