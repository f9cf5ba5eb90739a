/*
 * Lets the user set a withdrawal account from a name, a phone number and a verification code
 * requested for that phone. onViewCreated caches the host SecondActivity and wires the listeners.
 * The get-code button checks the phone, calls sendCode and starts the countdown on success. Submit
 * checks all three fields and calls checkCode. On success that method posts the new account on the
 * bus and leaves the page. The cached activity is shared by every callback and is cleared in
 * onDestroyView, so late network results only reach it through safe calls.
 */
package com.belromex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.bean.DistributionCenterInfo
import com.belromex.manager.DistributionManager
import com.belromex.tools.onClick
import com.belromex.view.CountDownTextView
import com.belromex.view.TitleBar
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

class DistributionAccountSettingsFragment : SupportFragment() {

    /**
     * Set in onViewCreated only when the host is a SecondActivity, and cleared in onDestroyView;
     * every use is a safe call because network callbacks can arrive after the view is gone.
     */
    private var mActivity: SecondActivity? = null
    /**
     * Created in setListener and handed to the host activity through registerMyTouchListener.
     */
    private var myTouchListener: KJActivity.MyTouchListener? = null

    /**
     * Checks the code on the server. The loading dialog shown here is dismissed in each of the
     * three callbacks, so a failure, another result and a success all close it. Without a network
     * only a toast is shown and no request is made.
     */
    private fun checkCode(name: String, phone: String, code: String) {
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            val mManager = DistributionManager.getManager()
            mManager.checkCode(name, phone, code, object : HttpPostAdapterListener<Any>() {
                override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }

                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog()
                    val info = DistributionCenterInfo()
                    info.apply {
                        cashAccount = phone
                        cashAccountName = name
                    }
                    // The account is posted before the view check below, so subscribers still
                    // receive phone as cashAccount and name as cashAccountName even when this page
                    // has already been left.
                    DNBus.getDefault().post("bus_refresh_distribution_withdraw", info)
                    // After the view has gone the page was already left, so neither the toast
                    // nor the back step is done.
                    val act = mActivity ?: return
                    ToastUtils.showMessage(act, act.getString(R.string.setting_successfully))
                    // The page is left only after a successful check; failures keep the form
                    // filled for another try.
                    this@DistributionAccountSettingsFragment.fragmentBack(activity)
                }
            })
        } else {
            ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Calls bothNotNull with both values smart-cast to non-null types, and does nothing when
     * either one is null.
     */
    private fun <T1 : Any, T2 : Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
        if (value1 != null && value2 != null) {
            bothNotNull(value1, value2)
        }
    }

    /**
     * Returns true when the phone must be rejected, after showing its own toast. An empty string
     * gets the enter-phone message and a string failing isMobileNO gets the not-a-mobile-number
     * message. False lets the caller go on.
     */
    private fun isNotPhone(phone: String): Boolean {
        if (StringUtil.isEmpty(phone)) {
            ToastUtils.showMessage(
                mActivity,
                getString(R.string.please_enter_phone_number)
            )
            return true
        } else if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.showMessage(
                mActivity,
                getString(R.string.not_mobile_phone_number)
            )
            return true
        }
        return false
    }

    /**
     * Asks the server to send a code for userAccount; without a network it shows the fixed
     * network-error toast instead.
     */
    private fun sendCode(userAccount: String) {
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            val mManager = DistributionManager.getManager()
            mManager.sendCode(userAccount, object : HttpPostAdapterListener<Any>() {
                override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }

                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog()
                    // The dialog is dismissed before this check, so it closes even when the view
                    // is gone, and then neither the toast nor the countdown runs.
                    val rootView = this@DistributionAccountSettingsFragment.view ?: return
                    ToastUtils.showMessage(mActivity, getString(R.string.send_successfully))
                    val mCountDownTextView =
                        rootView.findViewById<CountDownTextView>(R.id.tv_getCode)
                    // A running countdown makes isFinish false, which the get-code click handler
                    // uses to block further requests until it ends.
                    mCountDownTextView?.start()
                }
            })
        } else {
            ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Calls requireView, so it may only run once the view exists, as it does from onViewCreated.
     */
    private fun setListener() {
        this@DistributionAccountSettingsFragment.requireView().findViewById<TitleBar?>(R.id.titleBar)?.setBarClickListener(object :
            TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                this@DistributionAccountSettingsFragment.fragmentBack(activity)
            }
        })

        // Hide the soft keyboard when the screen is touched while a view has focus
        myTouchListener = KJActivity.MyTouchListener { ev ->
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // The keyboard is closed only when a focused view and its window token both exist;
                // a touch with nothing focused does nothing.
                ifNotNull(activity?.currentFocus, this.activity?.currentFocus?.windowToken) { _, _ ->
                    KeyboardUtils.closeInputMethod(mActivity)
                }
            }
        }
        mActivity?.registerMyTouchListener(myTouchListener)

        this@DistributionAccountSettingsFragment.requireView().findViewById<CountDownTextView?>(R.id.tv_getCode)?.onClick {
            val userPhone =
                this@DistributionAccountSettingsFragment.requireView()
                    .findViewById<EditText?>(R.id.et_phone)?.text.toString()
                    .trim()
            if (isNotPhone(userPhone)) return@onClick
            // While a countdown runs, isFinish is false, so a tap still validates the phone (and
            // may toast) but sends no second request.
            if (this@DistributionAccountSettingsFragment.requireView().findViewById<CountDownTextView?>(R.id.tv_getCode) != null &&
                this@DistributionAccountSettingsFragment.requireView()
                    .findViewById<CountDownTextView>(R.id.tv_getCode).isFinish
            ) {
                sendCode(userPhone)
            }
        }

        // The fields are checked in the order name, phone, code, and the first failure stops the
        // handler. With an empty name and a bad phone, only the name toast appears.
        this@DistributionAccountSettingsFragment.requireView().findViewById<TextView?>(R.id.tv_submit)?.onClick {
            val userName =
                this@DistributionAccountSettingsFragment.requireView()
                    .findViewById<EditText?>(R.id.et_name)?.text.toString()
                    .trim()
            if (StringUtil.isEmpty(userName)) {
                ToastUtils.showMessage(
                    mActivity,
                    getString(R.string.please_enter_name)
                )
                return@onClick
            }
            val userPhone =
                this@DistributionAccountSettingsFragment.requireView()
                    .findViewById<EditText?>(R.id.et_phone)?.text.toString()
                    .trim()
            if (isNotPhone(userPhone)) return@onClick
            val verificationCode =
                this@DistributionAccountSettingsFragment.requireView().findViewById<EditText?>(R.id.et_code)?.text.toString()
                    .trim()
            if (StringUtil.isEmpty(verificationCode)) {
                ToastUtils.showMessage(
                    mActivity,
                    getString(R.string.please_enter_verification_code))
                return@onClick
            }
            checkCode(userName, userPhone, verificationCode)
        }
    }

    // Inflates the root view of this fragment
    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        return View.inflate(context, R.layout.fragment_distribution_account_settings, null)
    }

    override fun onDestroyView() {
        // A countdown still running is cancelled before the view goes away; one that has already
        // finished is left alone.
        if (this@DistributionAccountSettingsFragment.requireView().findViewById<CountDownTextView?>(R.id.tv_getCode) != null &&
            !this@DistributionAccountSettingsFragment.requireView()
                .findViewById<CountDownTextView>(R.id.tv_getCode).isFinish
        ) {
            this@DistributionAccountSettingsFragment.requireView().findViewById<CountDownTextView?>(R.id.tv_getCode)
                ?.cancel()
        }
        // Closes any dialog left by a pending request, then drops the activity so that later
        // callbacks' safe calls on it do nothing.
        mActivity?.dismissCustomDialog()
        mActivity = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as? SecondActivity
        setListener()
    }

    companion object {
        fun newInstance(): DistributionAccountSettingsFragment {
            val fragment = DistributionAccountSettingsFragment()
            // Arguments are an empty Bundle, and nothing in this class reads them.
            fragment.arguments = Bundle()
            return fragment
        }
    }

}
