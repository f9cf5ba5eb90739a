/*
 * Collects a gift card number and password, checks them through GiftManager, and on success hands
 * both to GiftCardValidateActivity, along with any balance and end date the server returns. A
 * click on the submit view leads to submit for the empty check, then to initHttp for the request.
 * The loading dialog opened there is closed in each of the three callbacks. The fields are never
 * stored; they are read again at each step, so the text sent and forwarded is whatever the inputs
 * hold at that moment.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftVerBean
import com.belromex.tools.StatusBarUtil
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class GiftCardBindActivity: SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_gift_card_bind)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener{
            finish()
        }
        // Only the card-number field is cleared; the password field keeps its text.
        findViewById<ImageView>(R.id.iv_mobile_clear).setOnClickListener {
            findViewById<EditText>(R.id.username).setText("")

        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submit()
        }
    }
    private fun submit() {
        var username = findViewById<EditText>(R.id.username).text.toString()
        var password = findViewById<EditText>(R.id.password).text.toString()
        // Both inputs must be non-empty; whitespace counts as content, so a single space passes
        // this check.
        if (username.length != 0 && password.length != 0) {
            initHttp()
        } else {
            ToastUtils.showMessage("\u5361\u53f7\u6216\u5bc6\u7801\u4e0d\u80fd\u672a\u7a7a")
        }
    }

    fun initHttp(){
        showCustomDialog(R.string.loading)
        GiftManager.INSTANCE.giftValidate(findViewById<EditText>(R.id.username).text.toString(),findViewById<EditText>(R.id.password).text.toString(),object : HttpPostAdapterListener<GiftVerBean>(){
            override fun onResult(statusCode: Int, result: HttpResult<GiftVerBean>) {
                dismissCustomDialog()
                // cardBindVerify may be null; the intent is still sent, just without balance and
                // endDate, and the next screen then leaves those labels at their layout defaults.
                var code = result.jsonResult.data.cardBindVerify
                var intent = Intent(this@GiftCardBindActivity,GiftCardValidateActivity::class.java)
                intent.putExtra("username",findViewById<EditText>(R.id.username).text.toString())
                intent.putExtra("password",findViewById<EditText>(R.id.password).text.toString())
                if (code != null) {
                    intent.putExtra("balance",code.balance)
                    intent.putExtra("endDate",code.endDate)
                }
                startActivity(intent)
                // Finishing here removes this form from the back stack, so leaving the validate
                // screen returns to whatever opened this one.
                finish()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<GiftVerBean>?) {
                super.onFailResult(statusCode, result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }

            override fun onOtherResult(result: HttpResult<GiftVerBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }
        })
    }
}
