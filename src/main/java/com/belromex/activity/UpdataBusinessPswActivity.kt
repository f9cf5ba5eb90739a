/*
 * A two-step merchant password change: the first panel looks up a seller by the typed business id
 * to get its phone number and account id. The second panel takes an SMS code and the new password
 * twice, then submits them. When the intent extra "from" is 1, the lookup is skipped and the phone
 * and account id come from the intent. Sending the code may first require a captcha, through the
 * image dialog or mCaptcha, and both of these re-enter sendactivation with the captcha value. A
 * successful send starts a 60-second countdown on tvGetCode, guarded by bSend.
 */
package com.belromex.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.netease.nis.captcha.Captcha
import com.belromex.R
import com.belromex.data.BusinessIdAndPhone
import com.belromex.data.ResultDate
import com.belromex.handler.CaptchaListenerHandler
import com.belromex.manager.ShopManager
import com.belromex.manager.UserManager
import com.belromex.view.TitleBar
import com.belromex.widget.CaptChaDialogView
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class UpdataBusinessPswActivity : SwipeBackActivity() {

    /**
     * Mirrored by the etBusinessId watcher and passed to getSeller when tvNextA is tapped.
     */
    var businessId = ""
    /**
     * code, newPsw and newPswA mirror the second panel's inputs and only drive the confirm
     * button's enabled state; the confirm click re-reads the EditTexts themselves.
     */
    var code = ""
    var newPsw = ""
    var newPswA = ""
    /**
     * Read from the intent in initWidget; 1 opens straight on the second panel, and any other
     * value, including the default 0, opens on the lookup panel.
     */
    var from = 0
    /**
     * Filled either from the intent or by getSeller, and sent as a decimal string in
     * changePassword; stays 0 if neither source sets it.
     */
    var sellerAccountId = 0L
    /**
     * The full, unmasked number used for the SMS request and the password change, while tvPhone
     * only shows a masked copy.
     */
    var phoneStr = ""
    var tvGetCode: TextView? = null
    /**
     * True while the countdown runs; the tvGetCode click ignores taps while it is set, and the
     * timer's onFinish clears it.
     */
    var bSend = false
    var countDownTimer: CountDownTimer? = null;
    /**
     * Last captcha value supplied by the dialog's ok callback or by the mCaptcha callback.
     */
    var captcha = ""
    /**
     * Stays null until showNoticeDialogCustom runs, which happens only when the server answers
     * needCaptcha "true".
     */
    var captChaDialogView: CaptChaDialogView? = null
    var mCaptcha: Captcha? = null

    /**
     * When this returns false, sendactivation falls back to the image captcha dialog instead of
     * the mCaptcha flow.
     */
    private fun captcha(): Boolean {
        return CaptchaListenerHandler.captcha(mCaptcha)
    }


    /**
     * Requests an SMS code of type "301" for mobile, passing captcha, which is empty on a first
     * attempt. Only a 200 response is handled; any other code is dropped without feedback.
     */
    private fun sendactivation(
        mobile: String,
        type: String,
        captcha: String,
    ) {
        UserManager.getInstance().sendMobileActivation(
            mobile,
            type,
            captcha,
            object : HttpPostListener<ResultDate?> {
                override fun onResult(canshu: Int, result: HttpResult<ResultDate?>?) {
                    if (canshu == 200) {
                        // A non-empty needCaptcha means the server requires an image captcha first
                        if (result!!.data!!.needCaptcha != "") {
                            // needCaptcha "true" builds and shows a new dialog; any other
                            // non-empty value reuses the existing dialog and reveals its tip line.
                            if (!captcha()) {
                                if (result.data!!.needCaptcha == "true") {
                                    showNoticeDialogCustom()
                                } else {
                                    captChaDialogView!!.tip.visibility = View.VISIBLE
                                }
                                // Each retry starts clean: the old entry is cleared, the server's
                                // error text is shown and a fresh captcha image is loaded.
                                captChaDialogView!!.edt.text.clear()
                                captChaDialogView!!.tip.text = result.data!!.error
                                captChaDialogView!!.getCaptchaImg()
                            }
                        } else {
                            // No captcha is needed any more, so an open dialog is closed before
                            // the send result is checked.
                            if (null != captChaDialogView) captChaDialogView!!.disMiss()
                            if (result.data?.result!!) {
                                bSend = true
                                ToastUtils.showMessage(this@UpdataBusinessPswActivity, "验证码发送成功")
                                // Counts down 60 s in 1 s ticks; for example, millisUntilFinished
                                // 42300 becomes 42 by integer division and shows "42s".
                                countDownTimer =
                                    object : CountDownTimer(60 * 1000, 1 * 1000) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            val value =
                                                (millisUntilFinished / 1000).toInt().toString()
                                            val textStr = "${value}s"
                                            tvGetCode?.text = textStr
                                            tvGetCode?.setTextColor(getColor(R.color.text_333))
                                        }

                                        // Re-enables resending and switches the label to the
                                        // highlight colour.
                                        override fun onFinish() {
                                            bSend = false
                                            tvGetCode?.text = "重新获取"
                                            tvGetCode?.setTextColor(getColor(R.color.color_fe3b30))
                                        }
                                    }
                                // The timer is cancelled in onDestroy so ticks stop updating views
                                // once the screen is gone.
                                countDownTimer?.start()
                            } else {
                                ToastUtils.showMessage(this@UpdataBusinessPswActivity, result.data?.error!!)
                            }
                        }
                    }
                }
            })
    }
    /**
     * Builds a fresh dialog on every call and replaces captChaDialogView. Its ok callback stores
     * the typed captcha and retries sendactivation with it; cancel does nothing, so no SMS is
     * sent.
     */
    private fun showNoticeDialogCustom() {
        captChaDialogView = CaptChaDialogView(aty)
        captChaDialogView!!.setTitle("安全验证")
        captChaDialogView!!.setMessgae("手机号使用频繁,请先验证")
        captChaDialogView!!.setOkStr("验证")
        captChaDialogView!!.setCancelStr("取消")
        captChaDialogView!!.setDialogClickCallBack(object : CaptChaDialogView.DialogClickCallBack {
            override fun ok(v: View, captcha: String) {
                this@UpdataBusinessPswActivity.captcha = captcha
                sendactivation(
                    phoneStr,
                    "301",
                    captcha
                )
            }

            override fun cancel(v: View) {}
        })
        captChaDialogView!!.show2()
    }
    /**
     * Picks the starting panel from "from", wires the text watchers and buttons, and creates
     * mCaptcha, whose callback resends the SMS with the validated value.
     */
    override fun initWidget() {

        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        from = intent.getIntExtra("from", 0)
        if (from == 1) {
            findViewById<TitleBar>(R.id.titleBar).setBarTitleText("修改密码")
            findViewById<LinearLayout>(R.id.llOneView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTowView).visibility = View.VISIBLE

            phoneStr = intent.getStringExtra("phoneStr").toString()
            sellerAccountId = intent.getLongExtra("sellerAccountId", 0)

            // Mask the middle digits of the phone number
            if (phoneStr.length >= 8) {
                // replaceRange(3, 7) replaces indices 3 to 6, so "13812345678" shows as
                // "138****5678"; with fewer than 8 characters, tvPhone keeps its layout text.
                findViewById<TextView>(R.id.tvPhone)?.text =
                    phoneStr.replaceRange(3, 7, "****").toString()
            }


        } else {
            findViewById<TitleBar>(R.id.titleBar).setBarTitleText("商家账号确认")
            findViewById<LinearLayout>(R.id.llOneView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llTowView).visibility = View.GONE
        }

        tvGetCode = findViewById(R.id.tvGetCode)


        // tvNextA is clickable and shown in the active colour only while the business id is
        // non-empty.
        findViewById<EditText>(R.id.etBusinessId).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                businessId = s.toString()
                if (businessId.isEmpty()) {
                    findViewById<TextView>(R.id.tvNextA).isClickable = false
                    findViewById<TextView>(R.id.tvNextA).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                } else {
                    findViewById<TextView>(R.id.tvNextA).isClickable = true
                    findViewById<TextView>(R.id.tvNextA).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // All three second-panel watchers apply one rule: each stores its own field, then enables
        // tvConfirm only when the code has exactly 6 characters and both password fields are
        // non-empty, using the values the other watchers last stored.
        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = s.toString()
                if (code.isNotEmpty() && code.length == 6 && newPsw.isNotEmpty() && newPswA.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = true
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                } else {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = false
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<EditText>(R.id.etNewPsw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPsw = s.toString()
                if (code.isNotEmpty() && code.length == 6 && newPsw.isNotEmpty() && newPswA.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = true
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                } else {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = false
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<EditText>(R.id.etNewPswA).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPswA = s.toString()
                if (code.isNotEmpty() && code.length == 6 && newPsw.isNotEmpty() && newPswA.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = true
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                } else {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = false
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Runs the seller lookup with the latest business id captured by the watcher.
        findViewById<TextView>(R.id.tvNextA).setOnClickListener {
            getSeller(businessId)
        }

        // A manual request always starts without a captcha; taps are ignored while the countdown
        // runs.
        tvGetCode?.setOnClickListener {
            if (!bSend) {
                sendactivation(
                    phoneStr,
                    "301",
                    ""
                )
            }
        }
        // Checks run in order: length of at least 6, then equal entries, then a 6-character code.
        // For example, "abc123" against "abc124" shows the mismatch toast, while a code of the
        // wrong length does nothing at all.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val newPswStr = findViewById<EditText>(R.id.etNewPsw).text.toString()
            val newPswAStr = findViewById<EditText>(R.id.etNewPswA).text.toString()
                if (newPswStr.length >= 6) {
                    if (newPswStr.isNotEmpty()) {
                        if (newPswStr == newPswAStr) {
                            val code = findViewById<EditText>(R.id.etCode).text.toString()
                            if (code.isNotEmpty() && code.length == 6) {
                                changePassword(code, newPswStr)
                            }
                        } else {
                            ToastUtils.showMessage("两次输入的密码不相同")
                        }
                    } else {
                        ToastUtils.showMessage("请输入新密码")
                    }
                } else {
                    ToastUtils.showMessage("密码长度必须大于等于6位")
                }
        }

        findViewById<TextView>(R.id.tvGoBusinessHome).setOnClickListener {
            // Only the from == 1 entry opens the merchant centre (MerchantManageActivity). Both paths close this screen.
            if (from == 1) {
                startActivity(Intent(this, MerchantManageActivity::class.java))
            }
            finish()
        }

        // mCaptcha's callback resends the SMS with the validated value when it is non-empty, then
        // stores it in captcha.
        mCaptcha = CaptchaListenerHandler.newCaptcha(
            this
        ) { validate ->
            if (validate!!.isNotEmpty()) {
                sendactivation(
                    phoneStr,
                    "301",
                    validate
                )
                captcha = validate
            }
        }

    }

    /**
     * Inflates the layout that holds llOneView, llTowView and llUpdataSussess, which initWidget
     * and the callbacks toggle.
     */
    override fun setRootView() {
        setContentView(R.layout.activity_updata_business_psw)
    }

    /**
     * Stops the countdown before teardown so onTick and onFinish no longer touch tvGetCode.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * On a 200 response, switches to the second panel, stores the returned mobile and
     * sellerAccountId and masks the phone as initWidget does; any other response toasts the server
     * message.
     */
    private fun getSeller(userName: String) {
        ShopManager.getInstance().checkSeller(
            userName,
            object : HttpPostAdapterListener<BusinessIdAndPhone>() {
                override fun onResult(
                    canshu: Int,
                    result: HttpResult<BusinessIdAndPhone>?
                ) {
                    if (canshu == 200) {
                        findViewById<TitleBar>(R.id.titleBar).setBarTitleText("修改密码")
                        findViewById<LinearLayout>(R.id.llOneView).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llTowView).visibility = View.VISIBLE
                        phoneStr = result?.data?.mobile!!
                        sellerAccountId = result?.data?.sellerAccountId!!
                        if (phoneStr.length >= 8) {
                            findViewById<TextView>(R.id.tvPhone)?.text =
                                phoneStr.replaceRange(3, 7, "****").toString()
                        }
                    } else {
                        ToastUtils.showMessage(result?.message)
                    }

                }
            })
    }

    /**
     * Sends a JSON object of four string fields, with sellerAccountId, mobile, password and the
     * SMS code as "activation".
     */
    private fun changePassword(cabyte: String, newPswStr: String) {
        val map = HashMap<String, String>()
        map["sellerAccountId"] = sellerAccountId.toString()
        map["mobile"] = phoneStr
        map["password"] = newPswStr
        map["activation"] = cabyte
        ShopManager.getInstance().changePassword(
            Gson().toJson(map),
            object : HttpPostAdapterListener<String>() {
                override fun onResult(canshu: Int, result: HttpResult<String>?) {
                    if (canshu == 200) {
                        // Any success value other than the string "FALSE" counts as success and
                        // swaps the form for the result panel; "FALSE" keeps the form and toasts
                        // the server's message.
                        if(result?.jsonData?.getString("success") != "FALSE"){
                            findViewById<LinearLayout>(R.id.llTowView).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llUpdataSussess).visibility =
                                View.VISIBLE
                            findViewById<TitleBar>(R.id.titleBar).setBarTitleText("修改结果")
                        }else{
                            ToastUtils.showMessage(result?.jsonData?.getString("message"))
                        }
                    } else {
                        // A non-200 status shows result.msg rather than the message field read
                        // from jsonData above.
                        ToastUtils.showMessage(result?.msg)
                    }
                }
            })
    }
}
