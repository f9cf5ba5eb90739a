/*
 * Holds an item SKU id and a count, set through the two-argument constructor or directly.
 */
package com.belromex.data;

public class AddCart {
    public long itemSkuId;
    public int number;

    public AddCart(long itemSkuId, int number) {
        this.itemSkuId = itemSkuId;
        this.number = number;
    }

    public AddCart() {
    }
}
