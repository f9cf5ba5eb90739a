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
        private List<ItemGood> list = new ArrayList<>();

        public int getPageSize() {
            return pageSize;
        }

        public List<ItemGood> getList() {
            return list;
        }
    }

    public static class ItemGood {
        private String id;
        private String name;
        private String iconImageKey;
        private double lowPrice;
        private double saleLowPrice;
        private double saleHighPrice;
        private long soldNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconImageKey() {
            return iconImageKey;
        }

        public double getLowPrice() {
            return lowPrice;
        }

        public double getSaleLowPrice() {
            return saleLowPrice;
        }

        public double getSaleHighPrice() {
            return saleHighPrice;
        }

        public long getSoldNum() {
            return soldNum;
        }
    }
}
