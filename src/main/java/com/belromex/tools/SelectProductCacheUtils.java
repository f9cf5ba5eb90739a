package com.belromex.tools;

import com.belromex.data.SelectProducSkuInfo;

import java.util.HashMap;
import java.util.Map;

/** The SKUs chosen in the product popups, kept per product id while the app runs. */
public class SelectProductCacheUtils {

    private static final SelectProductCacheUtils INSTANCE = new SelectProductCacheUtils();
    private final Map<Long, Map<String, SelectProducSkuInfo>> selectProduct = new HashMap<>();

    public static SelectProductCacheUtils getInstance() {
        return INSTANCE;
    }

    /** Product id to its chosen SKUs by SKU key. */
    public Map<Long, Map<String, SelectProducSkuInfo>> getSelectProduct() {
        return selectProduct;
    }
}
