/*
 * Holds the goods matched by one scanned code, with each good's id, name, icon key and lowest sale
 * price.
 */
package com.belromex.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods a scanned code matches (item/items/scan).
 */
public class ScanResultGoodList {

    /**
     * Starts as an empty list rather than null.
     */
    public List<ScanGood> itemList = new ArrayList<>();

    public static class ScanGood {
        public String id;
        public String name;
        public String iconImageKey;
        public double saleLowPrice;
    }
}
