/*
 * Lets the user confirm a mobile number with an SMS code before submitting a distribution
 * application. The phone field is prefilled from the "applyMobile" intent extra. The get-code
 * button checks the number and, if its countdown is idle, asks DistributionManager to send a code,
 * starting the countdown only on success. Text watchers recolor that button and switch the submit
 * button's clickability and background: it is enabled only while a countdown runs and six code
 * characters are present. A successful validation posts two bus events, opens SecondActivity and
 * closes this screen.
 */
package com.belromex.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.manager.DistributionManager
import com.belromex.tools.onClick
import com.belromex.view.CountDownTextView
import com.belromex.view.TitleBar
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

class DistributionApplyActivity : SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_distribution_apply)
    }

    override fun initWidget() {
        // Only the left image is handled; it closes the screen like the back action.
        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener(){

            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        // Checks run in order: phone, then a non-empty code. Each tap shows at most one toast, and
        // the code length is not checked here.
        findViewById<TextView>(R.id.tv_submit)?.onClick {
            val phone = findViewById<EditText>(R.id.et_phone)?.text.toString().trim()
            if (isNotPhone(phone)) return@onClick
            val code = findViewById<EditText>(R.id.et_code)?.text.toString().trim()
            if (StringUtil.isEmpty(code)){
                ToastUtils.showMessage(aty,getString(R.string.please_enter_verification_code))
                return@onClick
            }
            validateApplyMobile(phone,code)
        }
        findViewById<CountDownTextView>(R.id.tv_getCode)?.onClick {
            val phone = findViewById<EditText>(R.id.et_phone)?.text.toString().trim()
            if (isNotPhone(phone)) return@onClick
            // The isFinish() gate blocks a second request while a countdown is running. A tap
            // during the countdown does nothing once the phone check passes.
            if (findViewById<CountDownTextView>(R.id.tv_getCode) != null && findViewById<CountDownTextView>(R.id.tv_getCode).isFinish()) {
                sendApplyMobile(phone)
            }
        }
        findViewById<EditText>(R.id.et_phone)?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // While a countdown runs, the button keeps color_99FE3B30 whatever is typed. Once
                // it is idle, exactly 11 characters give bg_product_confirm. For example, typing
                // the 11th digit switches the color, and deleting one switches it back.
                if (!findViewById<CountDownTextView>(R.id.tv_getCode).isFinish()) {
                    findViewById<CountDownTextView>(R.id.tv_getCode)?.myTextColor = R.color.color_99FE3B30
                } else {
                    if (!StringUtil.isEmpty(s) && s.toString().length == 11) {
                        findViewById<CountDownTextView>(R.id.tv_getCode)?.myTextColor = R.color.bg_product_confirm
                    } else {
                        findViewById<CountDownTextView>(R.id.tv_getCode)?.myTextColor = R.color.color_99FE3B30
                    }
                }
            }

        })
        findViewById<EditText>(R.id.et_code)?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val code = s.toString()
                // The watcher fires only on code edits, so a countdown that ends does not by
                // itself disable submit. The state is recomputed on the next keystroke, and a
                // seventh character also disables it.
                if (!findViewById<CountDownTextView>(R.id.tv_getCode).isFinish() && code.length == 6) {
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                    findViewById<TextView>(R.id.tv_submit).background = getDrawable(R.drawable.bg_radius_confirm_red)
                } else {
                    findViewById<TextView>(R.id.tv_submit).isClickable = false
                    findViewById<TextView>(R.id.tv_submit).background = getDrawable(R.drawable.bg_radius_confirm_red_off)
                }
            }

        })
        // This runs after the watchers are attached, so the prefilled number triggers the phone
        // watcher and colors the button right away.
        findViewById<EditText>(R.id.et_phone)?.setText(intent?.getStringExtra("applyMobile") ?: "")
    }

    /**
     * Returns true after showing a toast when the number is empty or fails StringUtils.isMobileNO.
     * Both callers stop on true.
     */
    private fun isNotPhone(phone: String?): Boolean {
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.showMessage(aty,getString(R.string.please_enter_phone_number))
            return true
        }
        if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.showMessage(aty,getString(R.string.not_mobile_phone_number))
            return true
        }
        return false
    }

    /**
     * 向申请手机号发送验证码，发送成功后开始倒计时
     */
    private fun sendApplyMobile(applyMobile: String) {
        // The network is checked before the loading dialog is shown, so the offline path only
        // shows a toast and leaves no dialog open.
        if (NetWorkUtils.isNetworkAvailable(aty)) {
            showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager().sendApplyMobile(applyMobile, object : HttpPostAdapterListener<Any>() {

                override fun onOtherResult(result: HttpResult<Any>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,result?.jsonResult?.message)
                }

                override fun onFailResult(errorNo: Int, result: HttpResult<Any>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,result?.jsonResult?.message)
                }

                // Every callback dismisses the loading dialog first. Only onResult starts the
                // countdown, so a failed send leaves the button ready for another try.
                override fun onResult(errorNo: Int, result: HttpResult<Any>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,getString(R.string.send_successfully))
                    findViewById<CountDownTextView>(R.id.tv_getCode)?.start()
                }
            })
        } else {
            ToastUtils.showMessage(aty,"网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Uses the same offline and dialog handling as sendApplyMobile. Only success leaves the
     * screen, so on failure the user can correct the code and resubmit.
     */
    private fun validateApplyMobile(applyMobile: String, dynamicCode: String) {
        if (NetWorkUtils.isNetworkAvailable(aty)) {
            showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager().validateApplyMobile(applyMobile, dynamicCode, object : HttpPostAdapterListener<Any>() {

                override fun onOtherResult(result: HttpResult<Any>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,result?.jsonResult?.message)
                }

                override fun onFailResult(errorNo: Int, result: HttpResult<Any>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,result?.jsonResult?.message)
                }

                override fun onResult(errorNo: Int, result: HttpResult<Any>?) {
                    dismissCustomDialog()
                    // Both events carry an empty string payload. Listeners subscribed under these
                    // exact keys are notified before the next screen opens.
                    DNBus.getDefault().post("bus_finish_distribution_center", "")
                    DNBus.getDefault().post("BUS_FINISH_DISTRIBUTION_REGULATION", "")
                    val bundle = Bundle()
                    // The value 30 under "type" tells SecondActivity which content to show. This
                    // screen is finished right after, so back navigation skips it.
                    bundle.putInt("type", 30)
                    showActivity(aty, SecondActivity::class.java,bundle)
                    finish()
                }
            })
        } else {
            ToastUtils.showMessage(aty,"网络好像有点问题\n    请检查后重试")
        }
    }

    override fun onDestroy() {
        // Cancels a countdown that is still running before the activity is destroyed, so it stops
        // updating a view that is going away.
        if (findViewById<CountDownTextView>(R.id.tv_getCode) != null && !findViewById<CountDownTextView>(R.id.tv_getCode).isFinish()) {
            findViewById<CountDownTextView>(R.id.tv_getCode)?.cancel()
        }
        super.onDestroy()
    }

    /**
     * Hides the soft keyboard on any touch-down that reaches the activity, but only while a
     * focused view is attached to a window. The event is still passed to the superclass.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                if (currentFocus?.windowToken != null) {
                    KeyboardUtils.closeInputMethod(this)
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
