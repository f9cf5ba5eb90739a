/*
 * Shows the result of a gift-card payment or refund, taken from the "money" string extra that
 * GiftPayActivity passes on success. A negative amount selects the refund wording and any other
 * amount selects the payment wording. The amount is printed without its sign.
 */
package com.belromex.inlife.activity

import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.tools.StatusBarUtil
import kotlin.math.absoluteValue

/**
 * 支付结果
 */
class GiftPaSuccessActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_gift_paysuccess)
    }

    /**
     * 数据初始化
     */
    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this@GiftPaSuccessActivity, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            finish()
        }
        val money = intent.getStringExtra("money")!!
        if (money.toDouble() < 0) {
            findViewById<TextView>(R.id.tv_status).text = "退款成功!"
            findViewById<TextView>(R.id.tv_title).text = "购物卡退款"
        } else {
            findViewById<TextView>(R.id.tv_status).text = "支付成功!"
            findViewById<TextView>(R.id.tv_title).text = "购物卡支付"
        }
        // absoluteValue drops the sign and the Double prints in Kotlin's form, so "-50" is shown
        // as ￥50.0.
        findViewById<TextView>(R.id.tv_money).text = "￥" + money.toDouble().absoluteValue
    }
}
