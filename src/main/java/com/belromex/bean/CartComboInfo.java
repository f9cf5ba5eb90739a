/*
 * Holds one combo entry for a cart request: its combo id, SKU id and combo price.
 */
package com.belromex.bean;

public class CartComboInfo {

    public String comboId="";
    public String itemSkuId="";
    public double comboPrice;
}
