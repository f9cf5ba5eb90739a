/*
 * Shows the balance and end date found for a card and binds that card through GiftManager.giftBind
 * when the user confirms. The card number and password are not typed here; they arrive as intent
 * extras from GiftCardBindActivity and are read again in both submit and initHttp. A successful
 * bind closes the screen, while a failure keeps it open and shows the server message.
 */
package com.belromex.inlife.activity

import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftBindBean
import com.belromex.tools.StatusBarUtil
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class GiftCardValidateActivity : SwipeBackActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_gift_card_validate)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submit()
        }
        var balance = intent.getStringExtra("balance");
        var endDate = intent.getStringExtra("endDate");
        var faceValue = intent.getStringExtra("faceValue");
        // Each label is set only when its extra is present, so a lookup that returned no details
        // leaves the layout's default text.
        if (balance != null) {
            findViewById<TextView>(R.id.tv_balance).text = "金额：￥" + balance
        }
        if (endDate != null) {
            // Keeps the first ten characters and turns dashes into dots, so a value shaped
            // YYYY-MM-DDThh:mm becomes YYYY.MM.DD; a string shorter than ten characters makes
            // substring throw.
            findViewById<TextView>(R.id.tv_time).text = "有效期至：" + endDate.substring(0, 10).replace("-", ".")
        }

    }

    private fun submit() {
        var username = intent.getStringExtra("username");
        var password = intent.getStringExtra("password");

        if (username!!.length != 0 && password!!.length != 0) {
            initHttp()
        } else {
            ToastUtils.showMessage("\u5361\u53f7\u6216\u5bc6\u7801\u4e0d\u80fd\u672a\u7a7a")
        }
    }

    fun initHttp() {
        var username = intent.getStringExtra("username");
        var password = intent.getStringExtra("password");
        showCustomDialog(R.string.loading)
        // On success the response body is ignored; only the dialog and the screen are closed.
        GiftManager.INSTANCE.giftBind(username!!, password!!, object : HttpPostAdapterListener<GiftBindBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<GiftBindBean>) {
                dismissCustomDialog()
                finish()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<GiftBindBean>?) {
                super.onFailResult(statusCode, result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }

            override fun onOtherResult(result: HttpResult<GiftBindBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }
        })
    }
}
