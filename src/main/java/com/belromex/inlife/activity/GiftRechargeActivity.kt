/*
 * Recharge screen where the user picks an amount from three presets or a custom entry box, then
 * moves on to payment or to the recharge record. initPrice gives each preset a click handler that
 * stores its amount in price and paints itself red with a red border. The same handler paints the
 * other two presets and the custom box grey and hides the keyboard. Tapping the custom box does
 * the reverse: all presets go grey, the box gets the red border and the keyboard is shown.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.tools.StatusBarUtil
import com.belromex.widget.dialog.GiftPayDialog
import org.kymjs.kjframe.tools.KeyboardUtils

/**
 * 充值
 */
class GiftRechargeActivity : SwipeBackActivity() {

    /**
     * Amount of the last tapped preset, as text. It stays "100" until another preset is tapped.
     */
    private var price = "100"

    override fun setRootView() {
        setContentView(R.layout.activity_gift_recharge)
    }

    /**
     * 数据初始化
     */
    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this@GiftRechargeActivity, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Opens the payment method screen with no extras added to the intent.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            startActivity(Intent(this, GiftPaymentActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_recharge_list).setOnClickListener {
            startActivity(Intent(this, GiftRechargeRecordActivity::class.java))
        }
        initPrice()
    }

    /**
     * Each handler looks its views up again with findViewById on every click instead of holding
     * references.
     */
    private fun initPrice() {
        findViewById<TextView>(R.id.tv_p100).setOnClickListener {
            price = "100"
            findViewById<TextView>(R.id.tv_p100).setTextColor(Color.parseColor("#F23C23"))
            findViewById<TextView>(R.id.tv_p100).setBackgroundResource(R.drawable.login_edt_corner_red)

            findViewById<TextView>(R.id.tv_p500).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p500).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<TextView>(R.id.tv_p1000).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p1000).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<LinearLayout>(R.id.ll_custom).setBackgroundResource(R.drawable.login_edt_corner)
            // Hides the keyboard in case the custom box had opened it.
            KeyboardUtils.hideSoftInput(this@GiftRechargeActivity, findViewById<EditText>(R.id.et_p))
        }
        findViewById<TextView>(R.id.tv_p500).setOnClickListener {
            price = "500"
            findViewById<TextView>(R.id.tv_p500).setTextColor(Color.parseColor("#F23C23"))
            findViewById<TextView>(R.id.tv_p500).setBackgroundResource(R.drawable.login_edt_corner_red)
            findViewById<TextView>(R.id.tv_p100).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p100).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<TextView>(R.id.tv_p1000).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p1000).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<LinearLayout>(R.id.ll_custom).setBackgroundResource(R.drawable.login_edt_corner)
            KeyboardUtils.hideSoftInput(this@GiftRechargeActivity, findViewById<EditText>(R.id.et_p))
        }
        findViewById<TextView>(R.id.tv_p1000).setOnClickListener {
            price = "1000"
            findViewById<TextView>(R.id.tv_p1000).setTextColor(Color.parseColor("#F23C23"))
            findViewById<TextView>(R.id.tv_p1000).setBackgroundResource(R.drawable.login_edt_corner_red)
            findViewById<TextView>(R.id.tv_p500).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p500).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<TextView>(R.id.tv_p100).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p100).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<LinearLayout>(R.id.ll_custom).setBackgroundResource(R.drawable.login_edt_corner)
            KeyboardUtils.hideSoftInput(this@GiftRechargeActivity, findViewById<EditText>(R.id.et_p))
        }

        // This handler does not change price, which keeps the last preset's value.
        findViewById<EditText>(R.id.et_p).setOnClickListener {
            findViewById<TextView>(R.id.tv_p1000).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p1000).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<TextView>(R.id.tv_p500).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p500).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<TextView>(R.id.tv_p100).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_p100).setBackgroundResource(R.drawable.login_edt_corner)
            findViewById<LinearLayout>(R.id.ll_custom).setBackgroundResource(R.drawable.login_edt_corner_red)
            KeyboardUtils.showSoftInputFromWindow(this@GiftRechargeActivity, findViewById<EditText>(R.id.et_p))
        }
    }

    /**
     * 显示购买弹出框
     */
    private fun showBuyDialog() {
        // Shows GiftPayDialog with this class's name as the fragment tag. The callback is
        // registered only after show has been called.
        val giftPayDialog = GiftPayDialog()
        giftPayDialog.show(supportFragmentManager, GiftRechargeActivity::class.java.name)
        giftPayDialog.setClickBack(object: GiftPayDialog.Companion.ClickBack {
            override fun clickBack() {
                //跳转到充值
                startActivity(Intent(this@GiftRechargeActivity, GiftRechargeActivity::class.java))
            }
        })
    }
}
