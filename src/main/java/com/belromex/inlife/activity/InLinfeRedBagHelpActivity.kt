/*
 * Shows a fixed help layout and closes when the title bar's left image is tapped. It loads no data
 * and holds no state.
 */
package com.belromex.inlife.activity

import android.widget.ImageView

import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.view.TitleBar

class InLinfeRedBagHelpActivity:SwipeBackActivity() {
    override fun initWidget() {
        super.initWidget()
        findViewById<TitleBar>(R.id.rl_title).setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
    }
    override fun setRootView() {
        setContentView(R.layout.activity_redbag)

    }
}
