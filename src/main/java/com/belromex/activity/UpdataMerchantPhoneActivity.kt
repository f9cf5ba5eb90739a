/*
 * Walks a merchant through changing the bound mobile number in three on-screen stages: verify the
 * original number with an SMS code, then enter and verify a new number with its own code, then
 * show a result panel. Text watchers copy the edit fields into state and enable the next and
 * confirm buttons once six characters are typed. Button taps call checkOld, sendactivation and
 * checkNew, which send requests through ShopManager and UserManager and swap panels on success.
 * sendactivation may ask for a captcha first, and both captcha paths call it again using codeType
 * to pick the number, so codeType must be set before any send.
 */
package com.belromex.activity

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

/**
 * Expects the "phoneStr" and "sellerAccountId" extras. The panels llOneView, llTowView and
 * llUpdataSussess are swapped by visibility rather than by opening new screens, so the title bar
 * text is changed with each swap.
 */
class UpdataMerchantPhoneActivity : SwipeBackActivity() {

    /**
     * Holds only the most recently started countdown, which is the one onDestroy cancels.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * True from a successful original-number send until its countdown finishes; while true, taps
     * on tvGetCode are ignored.
     */
    var bSend = false
    /**
     * Same guard as bSend, but for the new-number code and tvGetNewCode.
     */
    var bNewSend = false
    /**
     * Set by the new-phone watcher and true only when the typed number has exactly 11 characters.
     * For example, 10 characters leave it false, so tapping tvGetNewCode shows the error toast.
     */
    var bClickNewCode = false
    var code = ""
    var newCode = ""
    var newPhone = ""
    var phoneStr = ""
    /**
     * Last token received from either captcha path; the send itself uses the token passed to it as
     * an argument.
     */
    var captcha = ""
    /**
     * Set to "312" for the original number or "311" for the new one just before each first send.
     * The captcha callbacks receive no number, so they read this to resend to the matching phone.
     */
    var codeType = ""
    /**
     * Defaults to 0 when the extra is absent and is sent as text in both check requests.
     */
    var sellerAccountId = 0L
    var captChaDialogView: CaptChaDialogView? = null
    var tvGetCode: TextView? = null
    var tvGetNewCode: TextView? = null

    override fun setRootView() {
        setContentView(R.layout.activity_updata_merchant_phone)
    }

    override fun initWidget() {
        findViewById<TitleBar>(R.id.titleBar).setBarTitleText("原号码验证")
        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        // getStringExtra gives null when the extra is missing, and toString then yields the
        // four-character text "null", so the masking below is skipped.
        phoneStr = intent.getStringExtra("phoneStr").toString()
        sellerAccountId = intent.getLongExtra("sellerAccountId", 0)

        // Replaces indices 3 to 6 with four asterisks, so 12345678901 becomes 123****8901; numbers
        // shorter than 8 characters leave tvPhone unchanged.
        if (phoneStr.length >= 8) {
            findViewById<TextView>(R.id.tvPhone).text =
                phoneStr.replaceRange(3, 7, "****").toString()
        }
        tvGetCode = findViewById<TextView>(R.id.tvGetCode)
        tvGetNewCode = findViewById<TextView>(R.id.tvGetNewCode)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                code = s.toString()
                // Only exactly six characters make tvNextA clickable and red; five or seven
                // disable it and switch it to the off background.
                if (code.length > 0 && code.length == 6) {
                    findViewById<TextView>(R.id.tvNextA).isClickable = true
                    findViewById<TextView>(R.id.tvNextA).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                } else {
                    findViewById<TextView>(R.id.tvNextA).isClickable = false
                    findViewById<TextView>(R.id.tvNextA).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.etNewPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPhone = s.toString()
                // newPhone is overwritten here on every keystroke, and again with the field text
                // when the new-code button is tapped.
                bClickNewCode = newPhone.isNotEmpty() && newPhone.length == 11

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.etNewCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newCode = s.toString()
                if (newCode.length > 0 && newCode.length == 6) {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = true
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red)
                } else {
                    findViewById<TextView>(R.id.tvConfirm).isClickable = false
                    findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(R.drawable.bg_radius_confirm_red_off)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Sends the typed code with the original number to checkOld, which moves to the second
        // panel on success.
        findViewById<TextView>(R.id.tvNextA).setOnClickListener {
            var code = findViewById<EditText>(R.id.etCode).text.toString()
            checkOld(phoneStr, code)
        }
        // The first request carries an empty captcha. If the server asks for one, the resend comes
        // from a captcha callback instead.
        tvGetCode?.setOnClickListener {
            if (!bSend) {
                codeType = "312"
                sendactivation(phoneStr, codeType, "")
            }
        }
        // Ignored while a new-number countdown runs. Otherwise it needs the 11-character check
        // from the watcher, then re-reads the field into newPhone so later captcha resends use the
        // same number.
        tvGetNewCode?.setOnClickListener {
            if (!bNewSend) {
                if (bClickNewCode) {
                    var newPhoneStr = findViewById<EditText>(R.id.etNewPhone).text.toString()
                    if (newPhoneStr.isNotEmpty()) {
                        codeType = "311"
                        newPhone = newPhoneStr
                        sendactivation(newPhone, codeType, "")
                    } else {
                        ToastUtils.showMessage("请输入新手机号码")
                    }
                } else {
                    ToastUtils.showMessage("请输入正确的新手机号码")
                }
            }
        }
        // checkNew is called only with a six-character code; the new number is read from its field
        // at the moment of the tap.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            var etNewPhoneStr = findViewById<EditText>(R.id.etNewPhone).text.toString()
            var etNewCodeStr = findViewById<EditText>(R.id.etNewCode).text.toString()
            if (etNewCodeStr.isNotEmpty() && etNewCodeStr.length == 6) {
                checkNew(etNewPhoneStr, etNewCodeStr)
            }
        }
        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            finish()
        }
        // Captcha success callback. An empty token is ignored; otherwise the request is repeated
        // with the token for whichever number codeType selects. A codeType other than "311" or
        // "312" sends nothing.
        mCaptcha = CaptchaListenerHandler.newCaptcha(this) {
            if (it.isNotEmpty()) {
                captcha = it
                if (codeType == "312") {
                    sendactivation(phoneStr, codeType, it)
                } else if (codeType == "311") {
                    sendactivation(newPhone, codeType, it)
                }
            }
        }
    }
    // 网易易盾验证码
    var mCaptcha: Captcha? = null
    /**
     * Delegates to CaptchaListenerHandler with mCaptcha; sendactivation shows its own dialog only
     * when this returns false.
     */
    private fun captcha(): Boolean {
        return CaptchaListenerHandler.captcha(mCaptcha)
    }

    /**
     * 校验原手机号
     */
    private fun checkOld(mobile: String, activation: String) {
        // Gson turns sellerAccountId, mobile and activation into a JSON object. All values are
        // strings, so the account id goes out as its decimal text.
        val jsonMap: HashMap<String, String> = hashMapOf()
        jsonMap["sellerAccountId"] = sellerAccountId.toString()
        jsonMap["mobile"] = mobile
        jsonMap["activation"] = activation
        val requestStr: String = Gson().toJson(jsonMap)
        ShopManager.getInstance().checkOld(requestStr,
            object : HttpPostAdapterListener<String>() {
                override fun onResult(
                    statusCode: Int, result:
                    HttpResult<String>?
                ) {
                    // A status other than 200 shows the transport message; on 200 the body's
                    // "success" field decides the outcome.
                    if (statusCode == 200) {
                        var success = result?.jsonData?.getString("success")
                        // Only the exact string "FALSE" counts as failure. Any other value,
                        // including a missing field, hides the first panel, shows the second and
                        // retitles the bar.
                        if (!success.equals("FALSE")) { //下一步
                            findViewById<LinearLayout>(R.id.llOneView).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llTowView).visibility = View.VISIBLE
                            findViewById<TitleBar>(R.id.titleBar).setBarTitleText("新手机号码")
                        } else {
                            ToastUtils.showMessage(result?.jsonData?.getString("message"))
                        }
                    } else {
                        ToastUtils.showMessage(result?.msg)
                    }
                }
            })
    }

    /**
     * 校验新手机号
     */
    private fun checkNew(mobile: String, activation: String) {
        // Same request shape as checkOld, but carries the new number and its code.
        val jsonMap: HashMap<String, String> = hashMapOf()
        jsonMap["sellerAccountId"] = sellerAccountId.toString()
        jsonMap["mobile"] = mobile
        jsonMap["activation"] = activation
        val requestStr: String = Gson().toJson(jsonMap)
        ShopManager.getInstance().checkNew(requestStr,
            object : HttpPostAdapterListener<String>() {
                override fun onResult(
                    statusCode: Int, result:
                    HttpResult<String>?
                ) {
                    if (statusCode == 200) {
                        var success = result?.jsonData?.getString("success")
                        // As in checkOld, anything but "FALSE" counts as success: the second panel
                        // is hidden and the result panel, with its finish button, is shown.
                        if (!success.equals("FALSE")) { //修改成功
                            findViewById<LinearLayout>(R.id.llTowView).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llUpdataSussess).visibility =
                                View.VISIBLE
                            findViewById<TitleBar>(R.id.titleBar).setBarTitleText("修改结果")
                        } else {
                            ToastUtils.showMessage(result?.jsonData?.getString("message"))
                        }
                    } else {
                        ToastUtils.showMessage(result?.msg)
                    }
                }
            })
    }

    /**
     * 发送验证码 发送类型：311（新手机验证码）、312（原手机验证码）
     */
    private fun sendactivation(mobile: String, activationType: String, captcha: String) {
        //captcha:网易易盾验证码
        UserManager.getInstance().sendMobileActivation(mobile, activationType, captcha,
            object : HttpPostListener<ResultDate> {
                // Responses with a status other than 200 produce no feedback.
                override fun onResult(statusCode: Int, result: HttpResult<ResultDate>?) {
                    if (statusCode == 200) {
                        // A non-empty needCaptcha means the server wants a captcha before it sends
                        // the code. An empty one means the send was attempted, and result tells
                        // whether it went out.
                        if (result!!.data!!.needCaptcha != "") {
                            // When captcha() returns false and needCaptcha is "true", a fresh
                            // dialog opens; any other non-empty value reuses the open dialog and
                            // reveals its tip. In both cases the input is cleared, the server's
                            // error text becomes the tip and a new image is loaded.
                            if (!captcha()) {//开启网易验证码
                                if (result.data!!.needCaptcha == "true") {
                                    showNoticeDialogCustom()
                                } else {
                                    captChaDialogView!!.tip.visibility = View.VISIBLE
                                }
                                captChaDialogView!!.edt.text.clear()
                                captChaDialogView!!.tip.text = result.data!!.error
                                captChaDialogView!!.getCaptchaImg()
                            }
                        } else {
                            // Any open captcha dialog is closed once no captcha is requested.
                            if (captChaDialogView != null) {
                                captChaDialogView!!.disMiss()
                            }
                            // The type decides which resend guard is set, so the two buttons count
                            // down independently.
                            if (result.data?.result!!) {
                                if (activationType == "312") {
                                    bSend = true
                                }
                                if (activationType == "311") {
                                    bNewSend = true
                                }
                                ToastUtils.showMessage(this@UpdataMerchantPhoneActivity, "验证码发送成功")
                                //倒计时60s
                                countDownTimer =
                                    object : CountDownTimer(60 * 1000, 1000) {
                                        // Shows whole seconds left on the button for the captured
                                        // activationType, so 45300 ms remaining reads as 45s. That
                                        // captured type fixes which button each timer updates.
                                        override fun onTick(millisUntilFinished: Long) {
                                            if (activationType == "312") {
                                                tvGetCode?.text =
                                                    "${millisUntilFinished / 1000}s"
                                                tvGetCode?.setTextColor(
                                                    getColor(R.color.text_333)
                                                )
                                            } else if (activationType == "311") {
                                                tvGetNewCode?.text =
                                                    "${millisUntilFinished / 1000}s"
                                                tvGetNewCode?.setTextColor(
                                                    getColor(R.color.text_333)
                                                )
                                            }
                                        }

                                        // Clears the guard for this type and restores the button
                                        // text and colour so the code can be requested again.
                                        override fun onFinish() {
                                            if (activationType == "312") {
                                                bSend = false
                                                tvGetCode?.text = "重新获取"
                                                tvGetCode?.setTextColor(
                                                    getColor(R.color.color_fe3b30)
                                                )
                                            } else if (activationType == "311") {
                                                bNewSend = false
                                                tvGetNewCode?.text = "重新获取"
                                                tvGetNewCode?.setTextColor(
                                                    getColor(R.color.color_fe3b30)
                                                )
                                            }
                                        }
                                    }
                                // Starting a new timer replaces the reference in countDownTimer
                                // but does not cancel a timer already running.
                                countDownTimer?.start()
                            } else {
                                ToastUtils.showMessage(this@UpdataMerchantPhoneActivity, result.data!!.error!!)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Creates a new dialog on each call and keeps it in captChaDialogView, which sendactivation
     * later updates or dismisses.
     */
    private fun showNoticeDialogCustom() { //请求验证码
        captChaDialogView = CaptChaDialogView(aty)
        captChaDialogView!!.setTitle("安全验证")
        captChaDialogView!!.setMessgae("手机号使用频繁,请先验证")
        captChaDialogView!!.setOkStr("验证")
        captChaDialogView!!.setCancelStr("取消")
        captChaDialogView!!.setDialogClickCallBack(object : CaptChaDialogView.DialogClickCallBack {
            // Resends with the dialog's validation string, using the new number for "311" and the
            // original number otherwise; cancel leaves all state unchanged.
            override fun ok(view: View, validate: String) {
                captcha = validate
                sendactivation(if (codeType == "311") newPhone else phoneStr, codeType, validate)
            }

            override fun cancel(view: View) {}
        })
        captChaDialogView!!.show2()
    }

    /**
     * Stops the stored countdown so its ticks no longer touch this activity's views after it is
     * destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
