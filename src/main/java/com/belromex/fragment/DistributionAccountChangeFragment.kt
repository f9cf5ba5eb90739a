/*
 * A two-step screen for changing the phone number of the account held in a DistributionCenterInfo.
 * In step one the user asks for a code (sendUpdateCode), types it in, and checkUpdateCode swaps
 * ll_content_one for ll_content_two once the server accepts it. In step two the user enters a new
 * phone, asks for a code for that number (sendCode), and submits both through updateAccount, which
 * posts a bus event with the new phone and leaves the page. Each request first checks the network
 * and shows a loading dialog that each of its callbacks dismisses. mActivity is shared by all
 * callbacks and is cleared in onDestroyView, which also stops running countdowns.
 */
package com.belromex.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.bean.DistributionCenterInfo
import com.belromex.databinding.FragmentDistributionAccountChangeBinding
import com.belromex.manager.DistributionManager
import com.belromex.tools.onClick
import com.belromex.view.TitleBar
import kotlinx.android.synthetic.main.fragment_distribution_account_change.*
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

/**
 *  修改账户
 */
class DistributionAccountChangeFragment : SupportFragment() {

    /**
     * Host activity, or null when the host is not a SecondActivity. It is the context for toasts
     * and the owner of the loading dialog, and it is set to null in onDestroyView so that late
     * replies can tell the view is gone.
     */
    private var mActivity: SecondActivity? = null
    /**
     * Holds the touch listener that setListener registers with the host activity.
     */
    private var myTouchListener: KJActivity.MyTouchListener? = null
    /**
     * Which step of the flow is shown: 1 at start, set to 2 once the old code has been accepted.
     */
    private var stepState = 1
    /**
     * Assigned in inflaterView; reading it before that throws because it is lateinit.
     */
    private lateinit var mBinding: FragmentDistributionAccountChangeBinding

    companion object {
        /**
         * The caller is expected to put a serializable DistributionCenterInfo under the key
         * "DistributionCenterInfo"; onViewCreated reads it from there.
         */
        fun newInstance(args: Bundle): DistributionAccountChangeFragment {
            val fragment = DistributionAccountChangeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the framework passes a null inflater.
        val binding = DataBindingUtil.inflate<FragmentDistributionAccountChangeBinding>(inflater!!, R.layout.fragment_distribution_account_change, container, false)
        mBinding = binding
        return mBinding.root
    }

    override fun onDestroyView() {
        // A code button whose countdown has not finished is cancelled, so no countdown keeps
        // running after its view is destroyed.
        if (tv_getCode != null && !tv_getCode.isFinish()) {
            tv_getCode.cancel();
        }
        if (tv_getNewCode != null && !tv_getNewCode.isFinish()) {
            tv_getNewCode.cancel();
        }
        // The dialog is dismissed and mActivity dropped before super, so replies that arrive later
        // find null and skip their toasts.
        mActivity?.dismissCustomDialog()
        mActivity = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as? SecondActivity
        // Becomes null when the argument is missing or is not a DistributionCenterInfo.
        mBinding.centerData = arguments?.getSerializable("DistributionCenterInfo") as? DistributionCenterInfo
        initView(view)
        setListener()
    }

    /**
     * 初始化
     */
    private fun initView(view: View) {
        view.run {
            // The root view must be focusable and focused to receive key events through the key
            // listener below.
            isFocusableInTouchMode = true
            requestFocus()
            // Only the BACK key's ACTION_DOWN is consumed and leads to fragmentBack, so one press
            // goes back once; the matching ACTION_UP returns false and passes on.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                    fragmentBack(activity)
                    true
                } else false
            }
        }
        // Once the root has focus, focus moves to the old-code field so step one can be typed at
        // once.
        et_input_old_code?.requestFocus()
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                fragmentBack(activity)
            }
        })

        // On any ACTION_DOWN in the activity, the keyboard is closed, but only when some view
        // holds focus and that view has a window token.
        myTouchListener = KJActivity.MyTouchListener { ev ->
            if (ev.action == MotionEvent.ACTION_DOWN) {
                ifNotNull(activity?.currentFocus, activity?.currentFocus?.windowToken) { _, _ ->
                    KeyboardUtils.closeInputMethod(mActivity)
                }
            }
        }.also {
            mActivity?.registerMyTouchListener(it)
        }

        // Step one: an empty code gets a toast; otherwise the code goes to the server for
        // checking.
        tv_next?.onClick {
            val code = et_input_old_code?.text.toString().trim()
            if (StringUtil.isEmpty(code)) {
                ToastUtils.showMessage(mActivity, getString(R.string.please_enter_verification_code))
                return@onClick
            }
            checkUpdateCode(code)
        }

        // Step two: the phone is validated first (isNotPhone shows its own toast), then the new
        // code must not be empty.
        tv_submit?.onClick {
            val phone = et_phone?.text.toString().trim()
            if (isNotPhone(phone)) return@onClick
            val code = et_input_new_code?.text.toString().trim()
            if (StringUtil.isEmpty(code)) {
                ToastUtils.showMessage(mActivity, getString(R.string.please_enter_verification_code))
                return@onClick
            }
            updateAccount(phone, code)
        }

        // A new code is requested only when the countdown has finished, so taps during a countdown
        // do nothing.
        tv_getCode?.onClick {
            if (tv_getCode != null && tv_getCode.isFinish()) {
                sendUpdateCode()
            }
        }

        // The new phone must be valid before a code is sent to it, and, as above, only when no
        // countdown is running.
        tv_getNewCode?.onClick {
            val phone = et_phone?.text.toString().trim()
            if (isNotPhone(phone)) return@onClick
            if (tv_getNewCode != null && tv_getNewCode.isFinish()) {
                sendCode(phone)
            }
        }

        // While the new-code button is idle, its color follows whether the phone field is empty
        // (color_ffa8a3) or not (colorE60214); during a countdown, edits leave the color alone.
        et_phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (tv_getNewCode != null && tv_getNewCode.isFinish()) {
                    if (StringUtil.isEmpty(s)) {
                        tv_getNewCode?.setMyTextColor(R.color.color_ffa8a3)
                    } else {
                        tv_getNewCode?.setMyTextColor(R.color.colorE60214)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    /**
     * 校验验证码
     */
    private fun checkUpdateCode(code: String) {
        // The same pattern is used by all four requests: check the network, show the dialog, call
        // DistributionManager, then dismiss the dialog in whichever callback fires.
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager()
                    .checkUpdateCode(code, object : HttpPostAdapterListener<Any>() {
                        /**
                         * 数据请求完毕后
                         *
                         * @param jsonResult
                         */
                        override fun onResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            // Step one is being left, so its code countdown is stopped here
                            // instead of being left to run out.
                            if (tv_getCode != null && !tv_getCode.isFinish()) {
                                tv_getCode.cancel();
                            }
                            // ll_content_two is shown and ll_content_one hidden, moving the screen
                            // to step two.
                            setViewVisible(ll_content_two, true)
                            setViewVisible(ll_content_one, false)
                            stepState = 2
                        }

                        /**
                         * 操作错误
                         *
                         * @param jsonResult
                         */
                        override fun onFailResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            // The server's message is passed through as is; any null in jsonResult
                            // gives a null message.
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }

                        /**
                         * 其它错误
                         *
                         * @param jsonResult
                         */
                        override fun onOtherResult(jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }
                    })
        } else ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
    }

    /**
     * 发送验证码
     */
    private fun sendUpdateCode() {
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager()
                    .sendUpdateCode(object : HttpPostAdapterListener<Any>() {
                        /**
                         * 数据请求完毕后
                         *
                         * @param jsonResult
                         */
                        override fun onResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            // mActivity is cleared when the view goes away, and the toast needs a
                            // context, so a reply after that ends here.
                            val act = mActivity ?: return
                            ToastUtils.showMessage(act, act.getString(R.string.send_successfully))
                            // The countdown starts only after the server has confirmed sending, so
                            // a failed request leaves the button ready for another try.
                            tv_getCode?.start()
                        }

                        /**
                         * 操作错误
                         *
                         * @param jsonResult
                         */
                        override fun onFailResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }

                        /**
                         * 其它错误
                         *
                         * @param jsonResult
                         */
                        override fun onOtherResult(jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }
                    })
        } else ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
    }

    /**
     * 发送新手机验证码
     */
    private fun sendCode(userAccount: String) {
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager()
                    .sendCode(userAccount, object : HttpPostAdapterListener<Any>() {
                        /**
                         * 数据请求完毕后
                         *
                         * @param jsonResult
                         */
                        override fun onResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            // mActivity is cleared when the view goes away, and the toast needs a
                            // context, so a reply after that ends here.
                            val act = mActivity ?: return
                            ToastUtils.showMessage(act, act.getString(R.string.send_successfully))
                            // This countdown belongs to the new-phone button and runs on its own,
                            // apart from the step-one countdown.
                            tv_getNewCode?.start()
                        }

                        /**
                         * 操作错误
                         *
                         * @param jsonResult
                         */
                        override fun onFailResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }

                        /**
                         * 其它错误
                         *
                         * @param jsonResult
                         */
                        override fun onOtherResult(jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }
                    })
        } else ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
    }

    /**
     * 更新账号
     */
    private fun updateAccount(phone: String, code: String) {
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager()
                    .updateAccount(phone, code, object : HttpPostAdapterListener<Any>() {
                        /**
                         * 数据请求完毕后
                         *
                         * @param jsonResult
                         */
                        override fun onResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            // The refresh event carries the new phone and is posted before the
                            // mActivity check, so listeners are told even if this view is already
                            // gone.
                            DNBus.getDefault().post("bus_refresh_distribution_withdraw", phone)
                            // After the view has gone the page was already left, so neither the
                            // toast nor the back step is done.
                            val act = mActivity ?: return
                            ToastUtils.showMessage(act, act.getString(R.string.change_successfully))
                            // After a successful change the fragment goes back to the previous
                            // page.
                            fragmentBack(activity)
                        }

                        /**
                         * 操作错误
                         *
                         * @param jsonResult
                         */
                        override fun onFailResult(statusCode: Int, jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }

                        /**
                         * 其它错误
                         *
                         * @param jsonResult
                         */
                        override fun onOtherResult(jsonResult: HttpResult<Any>?) {
                            mActivity?.dismissCustomDialog()
                            ToastUtils.showMessage(mActivity, jsonResult?.jsonResult?.message)
                        }
                    })
        } else ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
    }

    /**
     * 如果手机号码不正确
     */
    private fun isNotPhone(phone: String): Boolean {
        // Returns true, after a toast, when the phone cannot be used; false means valid. An empty
        // string gets please_enter_phone_number; a non-empty string that StringUtils.isMobileNO
        // rejects gets not_mobile_phone_number.
        when {
            StringUtil.isEmpty(phone) -> {
                ToastUtils.showMessage(mActivity, getString(R.string.please_enter_phone_number))
                return true
            }
            !StringUtils.isMobileNO(phone) -> {
                ToastUtils.showMessage(mActivity, getString(R.string.not_mobile_phone_number))
                return true
            }
            else -> return false
        }
    }

    /**
     * 两个参数都不为空时回调函数
     */
    private fun <T1 : Any, T2 : Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
        // The block runs only when both values are non-null and receives them as non-null types;
        // otherwise nothing happens.
        if (value1 != null && value2 != null) bothNotNull(value1, value2)
    }
}
