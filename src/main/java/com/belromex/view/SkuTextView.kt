/*
 * A 15sp spec option whose text color and background follow its SkuStatus, applied once at
 * construction and again on every setSkuStatus call.
 */
package com.belromex.view

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belromex.R
import com.belromex.inlife.model.SkuStatus

/**
 * Summary: 筛选规格
 */
class SkuTextView(val mContext: Context, var mStatus: SkuStatus) : TextView(mContext) {

    init {
        textSize = 15f
        setSkuStatus(mStatus)
    }

    fun setSkuStatus(skuStatus: SkuStatus) {
        mStatus = skuStatus
        // Each of the three statuses sets both color and background, so switching between any two
        // fully replaces the previous look. mStatus is stored first, so it always matches what was
        // last applied.
        when(mStatus) {
            SkuStatus.SELECTED -> {
                setTextColor(ContextCompat.getColor(mContext, R.color.white))
                setBackgroundResource(R.drawable.inlife_sku_status_selected)
            }
            SkuStatus.UN_SELECTED -> {
                setTextColor(ContextCompat.getColor(mContext, R.color.text_333))
                setBackgroundResource(R.drawable.inlife_sku_status_un_selected)
            }
            SkuStatus.SOLD_OUT -> {
                setTextColor(ContextCompat.getColor(mContext, R.color.cdddddd))
                setBackgroundResource(R.drawable.inlife_sku_status_sold_out)
            }
        }
    }

}
