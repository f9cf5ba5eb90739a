package com.belromex.adapter;

/**
 * The product detail's quality-promise list (ProductQualityItem rows). The detail screen only declares it.
 */
public class ProductQualityAdapter {
}
