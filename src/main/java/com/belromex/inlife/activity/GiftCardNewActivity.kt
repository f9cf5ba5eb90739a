/*
 * Shows the user's gift card balance and links to binding, the bill list and payment for that
 * card. Card data is fetched silently with GiftManager.giftInfo on every onResume, so the balance
 * updates after returning from the bind or pay screens. The refresh icon instead calls
 * giftInfoRefresh behind a loading dialog. Both paths write the same two things, the balance label
 * and the card field, which the bill and pay buttons then pass on as the cardNo extra.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftInfoBean
import com.belromex.tools.StatusBarUtil
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class GiftCardNewActivity: SwipeBackActivity() {


    /**
     * Keeps its initial value until a response contains a gift card, so tapping bill or pay before
     * that happens forwards that initial value as cardNo.
     */
    private var card = ""
    override fun setRootView() {
        setContentView(R.layout.activity_gift_newcard)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_bind).setOnClickListener {
            startActivity(Intent(this@GiftCardNewActivity,GiftCardBindActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_list).setOnClickListener {
            var intent = Intent(this@GiftCardNewActivity,GiftCardBillActivity::class.java)
            intent.putExtra("cardNo",card)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_gift_pay).setOnClickListener {
            var intent = Intent(this@GiftCardNewActivity,GiftPayActivity::class.java)
            intent.putExtra("cardNo",card)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            refresh()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on the first display as well as on every return to this screen, since onResume
        // follows onCreate.
        initHttp()
    }



    fun initHttp() {
        GiftManager.INSTANCE.giftInfo(object : HttpPostAdapterListener<GiftInfoBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<GiftInfoBean>) {
                // When the response has no giftCard, the balance label and card number from the
                // previous load stay as they were.
                var code = result.jsonResult.data
                if (code.giftCard != null) {
                    var giftCard = code.giftCard
                    findViewById<TextView>(R.id.tv_balance).text = "￥" + giftCard!!.balance
                    card = giftCard!!.cardNo
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<GiftInfoBean>?) {
                super.onFailResult(statusCode, result)
                ToastUtils.showMessage(result?.msg)
            }

            override fun onOtherResult(result: HttpResult<GiftInfoBean>) {
                super.onOtherResult(result)
                ToastUtils.showMessage(result.msg)
            }
        })
    }

    /**
     * Unlike initHttp, this shows a loading dialog, so each of its three callbacks must close it.
     */
    fun refresh() {
        showCustomDialog(R.string.loading)
        GiftManager.INSTANCE.giftInfoRefresh(object : HttpPostAdapterListener<GiftInfoBean>() {
            override fun onResult(statusCode: Int, result: HttpResult<GiftInfoBean>) {
                dismissCustomDialog()
                var code = result.jsonResult.data
                if (code.giftCard != null) {
                    var giftCard = code.giftCard
                    findViewById<TextView>(R.id.tv_balance).text = "￥" + giftCard!!.balance
                    card = giftCard!!.cardNo
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<GiftInfoBean>?) {
                super.onFailResult(statusCode, result)
                dismissCustomDialog()
                ToastUtils.showMessage(result?.msg)
            }

            override fun onOtherResult(result: HttpResult<GiftInfoBean>) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result.msg)
            }
        })
    }

}
