/*
 * Static help screen with no data loading or other logic: it shows its layout, colors the status
 * bar, and closes when the back icon is tapped.
 */
package com.belromex.inlife.activity

import android.widget.ImageView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.tools.StatusBarUtil

class GiftHelpActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_gift_help)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

}
