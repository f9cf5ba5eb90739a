/*
 * Lets the user choose between two payment options, each shown as a row holding a radio button. A
 * tap on either row or either button goes through setColorAndSelect. That method checks one button
 * and unchecks the other, so exactly one stays checked after any tap.
 */
package com.belromex.inlife.activity

import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.tools.StatusBarUtil

/**
 * 选择支付方式
 */
class GiftPaymentActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_gift_payment)
    }

    /**
     * 数据初始化
     */
    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this@GiftPaymentActivity, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.layout_tabbar_rb_1).setOnClickListener {
            setColorAndSelect(true)
        }
        findViewById<RelativeLayout>(R.id.layout_tabbar_rb_2).setOnClickListener {
            setColorAndSelect(false)
        }
        findViewById<RadioButton>(R.id.bottom_rb_1).setOnClickListener {
            setColorAndSelect(true)
        }
        findViewById<RadioButton>(R.id.bottom_rb_2).setOnClickListener {

            setColorAndSelect(false)
        }
    }

    /**
     * true selects the first option and false the second. Both buttons are set on every call, so
     * the pair never ends up both checked or both clear.
     */
    private fun setColorAndSelect(select :Boolean){
        findViewById<RadioButton>(R.id.bottom_rb_1).isChecked = select
        findViewById<RadioButton>(R.id.bottom_rb_2).isChecked = !select

    }
}
