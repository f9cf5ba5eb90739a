package com.belromex.inlife.model

/**
 * Reply data of InLifeShopManager.getCartSize: how many goods the shop's cart holds.
 */
class CartSizeData {
    var size: Int = 0
}
