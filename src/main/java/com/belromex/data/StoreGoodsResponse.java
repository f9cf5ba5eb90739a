/*
 * Models one page of a store's goods, whose items reuse ShoppingStoreResponse.Good and add a sold
 * count.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a store's goods (item/shop/{id}).
 */
public class StoreGoodsResponse {

    private ItemPageInfo itemPageInfo;

    public ItemPageInfo getItemPageInfo() {
        return itemPageInfo;
    }

    public static class ItemPageInfo {
        private int pageSize;
        /**
         * Starts as an empty list rather than null.
         */
        private List<ItemGood> list = new ArrayList<>();

        public int getPageSize() {
            return pageSize;
        }

        public List<ItemGood> getList() {
            return list;
        }
    }

    /**
     * Inherits id, name, icon key and prices from ShoppingStoreResponse.Good; only soldNum is
     * added.
     */
    public static class ItemGood extends ShoppingStoreResponse.Good {
        private long soldNum;

        public long getSoldNum() {
            return soldNum;
        }
    }
}
