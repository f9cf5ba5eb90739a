package com.belromex.data.model.ProductDetail;

/**
 * One entry of a SpecificationParentInfo group.
 */
public class SpecificationStockInfo {
}
