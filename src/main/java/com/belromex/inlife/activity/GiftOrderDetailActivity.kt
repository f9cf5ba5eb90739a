/*
 * Shows the gift order detail layout with the shared status bar color and a back icon that closes
 * it; no data is loaded or bound here.
 */
package com.belromex.inlife.activity

import android.widget.ImageView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.tools.StatusBarUtil

class GiftOrderDetailActivity: SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_gift_order_detail)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
