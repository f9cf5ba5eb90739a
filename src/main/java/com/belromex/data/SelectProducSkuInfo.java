package com.belromex.data;

/**
 * One chosen SKU of a product in the SKU picker, with its quantity and unit price.
 */
public class SelectProducSkuInfo {
    public long id;
    public String skuId;
    public String skuName;
    public long firstSkuId;
    public long lastSkuId;
    public int num;
    public double price;
}
