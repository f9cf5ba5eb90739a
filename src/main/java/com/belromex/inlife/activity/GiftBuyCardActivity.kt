/*
 * Lets the user choose a card amount (one of three fixed buttons or a custom field) and a
 * quantity, then moves on to payment or to the purchase record. The chosen fixed amount is kept in
 * price and the count in num. Each click handler restyles all four options itself, so exactly one
 * is drawn with the red border after any tap.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.graphics.Color
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.tools.StatusBarUtil
import com.belromex.widget.dialog.GiftPayDialog
import kotlinx.android.synthetic.main.activity_gift_buycard.*
import org.kymjs.kjframe.tools.KeyboardUtils

/**
 * 购买卡
 */
class GiftBuyCardActivity : SwipeBackActivity() {

    /**
     * Starts at "100" to match the first option. Only the three fixed buttons change it; tapping
     * the custom field leaves it as it was.
     */
    private var price: String = "100"
    /**
     * The quantity shown in tv_num starts at 0, and the reduce handler never lets it go below 0.
     */
    private var num: Int = 0

    override fun setRootView() {
        setContentView(R.layout.activity_gift_buycard)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        ivBack.setOnClickListener {
            finish()
        }

        // Wires every option, counter and navigation listener here. None of them runs until the
        // user taps.
        initPrice()
    }

    private fun showBuyDialog() {
        val dialog = GiftPayDialog()
        dialog.show(supportFragmentManager,GiftBuyCardActivity::class.java.name)

        dialog.setClickBack(object : GiftPayDialog.Companion.ClickBack{
            override fun clickBack() {
                startActivity(Intent(this@GiftBuyCardActivity,GiftBuyCardActivity::class.java))
            }
        })
    }

    private fun initPrice() {
        //默认第一个
        tv_p100.setOnClickListener {
            // Each fixed-amount handler sets price, paints its own button red, and resets the
            // other two buttons and the custom row to the grey style. Adding an option means
            // updating every handler.
            price = "100"
            tv_p100.setTextColor(Color.parseColor("#F23C23"))
            tv_p100.setBackgroundResource(R.drawable.login_edt_corner_red)
            tv_p500.setTextColor(Color.parseColor("#666666"))
            tv_p500.setBackgroundResource(R.drawable.login_edt_corner)
            tv_p1000.setTextColor(Color.parseColor("#666666"))
            tv_p1000.setBackgroundResource(R.drawable.login_edt_corner)
            ll_custom.setBackgroundResource(R.drawable.login_edt_corner)
            // Hides the keyboard in case the custom field had focus and raised it.
            KeyboardUtils.hideSoftInput(this, et_p)
        }
        tv_p500.setOnClickListener {
            price = "500"
            tv_p500.setTextColor(Color.parseColor("#F23C23"))
            tv_p500.setBackgroundResource(R.drawable.login_edt_corner_red)
            tv_p100.setTextColor(Color.parseColor("#666666"))
            tv_p100.setBackgroundResource(R.drawable.login_edt_corner)
            tv_p1000.setTextColor(Color.parseColor("#666666"))
            tv_p1000.setBackgroundResource(R.drawable.login_edt_corner)
            ll_custom.setBackgroundResource(R.drawable.login_edt_corner)
            KeyboardUtils.hideSoftInput(this, et_p)
        }
        tv_p1000.setOnClickListener {
            price = "1000"
            tv_p1000.setTextColor(Color.parseColor("#F23C23"))
            tv_p1000.setBackgroundResource(R.drawable.login_edt_corner_red)
            tv_p500.setTextColor(Color.parseColor("#666666"))
            tv_p500.setBackgroundResource(R.drawable.login_edt_corner)
            tv_p100.setTextColor(Color.parseColor("#666666"))
            tv_p100.setBackgroundResource(R.drawable.login_edt_corner)
            ll_custom.setBackgroundResource(R.drawable.login_edt_corner)
            KeyboardUtils.hideSoftInput(this, et_p)
        }
        // Tapping the custom field only moves the red highlight to its row and raises the
        // keyboard. price keeps the last fixed amount chosen.
        et_p.setOnClickListener {
            tv_p1000.setTextColor(Color.parseColor("#666666"))
            tv_p1000.setBackgroundResource(R.drawable.login_edt_corner)
            tv_p500.setTextColor(Color.parseColor("#666666"))
            tv_p500.setBackgroundResource(R.drawable.login_edt_corner)
            tv_p100.setTextColor(Color.parseColor("#666666"))
            tv_p100.setBackgroundResource(R.drawable.login_edt_corner)
            ll_custom.setBackgroundResource(R.drawable.login_edt_corner_red)
            KeyboardUtils.showSoftInputFromWindow(this,et_p)

        }

        tv_reduce.setOnClickListener {
            // Clamps at 0: starting from 1, two taps give 0 and then 0 again.
            if (num > 0) num --
            tv_num.text = num.toString()
        }

        tv_add.setOnClickListener {
            // Has no upper bound; each tap adds one and rewrites the label.
            num ++
            tv_num.text = num.toString()
        }

        tv_submit.setOnClickListener {
            // Starts the payment screen with a bare intent, so neither price nor num is put into
            // it.
            startActivity(Intent(this,GiftPaymentActivity::class.java))
        }

        tv_help.setOnClickListener {
            // The help link leads to the list of past card purchases.
            startActivity(Intent(this,GiftBuyCardRecordActivity::class.java))
        }

    }

}
