/*
 * Shows a static failure-reason layout and closes itself when the fl_back frame is clicked.
 */
package com.belromex.activity

import android.view.View
import android.widget.FrameLayout
import com.belromex.R

class FailReasonActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_fail_reason)
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            findViewById<FrameLayout>(R.id.fl_back) -> finish()
        }
    }

}
