package com.belromex.fragment

/**
 * The review list page of ProductEvaluatePopupWindow under its older name: the same page as
 * ProductEvaluateFragment, which ProductEvaluateActivity and the product detail use.
 */
typealias ProductSub0Fragment = ProductEvaluateFragment
