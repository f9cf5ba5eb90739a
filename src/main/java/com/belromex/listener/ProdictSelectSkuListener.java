/*
 * Two outcomes of a SKU choice: fastBuy receives one SelectProducSkuInfo, addShopCar a
 * String-keyed map of them.
 */
package com.belromex.listener;

import com.belromex.data.SelectProducSkuInfo;

import java.util.Map;

/**
 * Sku选择完之后的回调
 */
public interface ProdictSelectSkuListener {
    void fastBuy(SelectProducSkuInfo selectProducSkuInfo);

    void addShopCar(Map<String, SelectProducSkuInfo> map);
}
