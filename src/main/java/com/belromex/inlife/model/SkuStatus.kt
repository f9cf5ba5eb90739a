/*
 * Three states a SKU can take: selected, unselected or sold out.
 */
package com.belromex.inlife.model

enum class SkuStatus {
    SELECTED, UN_SELECTED, SOLD_OUT
}
