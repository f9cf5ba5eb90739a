/*
 * Carries one specification's price, weight and stock, each kept as text.
 */
package com.belromex.data.model.ProductDetail;

public class SpecificInfo {
    public String price;
    public String productWeight;
    public String stock;
}
