/*
 * Lets the user enter a withdrawal amount from the distribution center balance and submit it. The
 * amount field starts filled with the withdrawable amount, its text watcher keeps at most two
 * decimals, and judgePrice checks the value before req sends it through
 * DistributionManager.applyCash. The host is cached as SecondActivity, which supplies the loading
 * dialog, fragment changes and touch-listener registration; onDestroyView clears it. Account
 * changes arrive on the "bus_refresh_distribution_withdraw" bus and update the bound centerData in
 * place.
 */
package com.belromex.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.belromex.R
import com.belromex.activity.SecondActivity
import com.belromex.bean.DistributionCenterInfo
import com.belromex.databinding.FragmentDistributionWithdrawBinding
import com.belromex.manager.DistributionManager
import com.belromex.tools.AndroidUtil
import com.belromex.tools.onClick
import com.belromex.view.TitleBar
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.KeyboardUtils
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * ## Classname: DistributionWithdrawFragment
 * ## Description:  统销中心 --> 提现
 *
 */
class DistributionWithdrawFragment : SupportFragment() {
    private lateinit var mBinding : FragmentDistributionWithdrawBinding
    /**
     * Null when the host is not a SecondActivity or after onDestroyView; every use goes through
     * ?., so those calls then do nothing.
     */
    private var mActivity : SecondActivity? = null
    private var myTouchListener : KJActivity.MyTouchListener? = null
    /**
     * Kept in a field so afterTextChanged can detach and reattach this same watcher.
     */
    private lateinit var textChanged : TextWatcher

    companion object {
        fun newInstance(args: Bundle) =
            DistributionWithdrawFragment ().apply {
                arguments = args
            }
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_distribution_withdraw, container, false)
        return mBinding.root
    }

    /**
     * Clearing mActivity makes late HTTP callbacks skip the dialog, navigation and toasts once the
     * view is gone.
     */
    override fun onDestroyView() {
        mActivity?.dismissCustomDialog()
        mActivity = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mActivity = activity as? SecondActivity
        mBinding.centerData = arguments?.getSerializable("DistributionCenterInfo") as? DistributionCenterInfo

        initView ()
        setListener ()
    }

    // 两个都不为空才执行 bothNotNull。
    private fun <T1: Any, T2: Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2)->Unit) {
        if (value1 != null && value2 != null) {
            bothNotNull(value1, value2)
        }
    }

    private fun initView() {
        // Prefills the canApplyCashAmount value formatted by AndroidUtil.getDoublePrice; if
        // centerData or applyCashAmount is null, setText receives null.
        requireView().findViewById<EditText> (R.id.et_cash)?.setText (mBinding.centerData?.applyCashAmount?.let { AndroidUtil.getDoublePrice(it.canApplyCashAmount) })

        val length = requireView().findViewById<EditText> (R.id.et_cash)?.text?.length
        if (length != null) {
            // Puts the cursor after the prefilled text before showing the keyboard.
            requireView().findViewById<EditText> (R.id.et_cash)?.setSelection(length)

            KeyboardUtils.showSoftInput (mActivity, requireView().findViewById<EditText> (R.id.et_cash))
        }

        textChanged = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(edt: Editable?) {
                // The watcher is removed before editing so that edt.delete does not call
                // afterTextChanged again; each return path adds it back.
                requireView().findViewById<EditText> (R.id.et_cash)?.removeTextChangedListener(textChanged)

                val s = edt.toString()
                val index = s.indexOf(".")

                // 2 位 小数后
                if (index < 0) {
                    requireView().findViewById<EditText> (R.id.et_cash)?.addTextChangedListener(textChanged)
                    return
                } else {
                    // Counts the characters after the dot. For "12.345", index is 2, 6-1-2 = 3 >
                    // 2, so delete(5, 6) drops the third decimal and leaves "12.34". Only one
                    // character is removed per call.
                    if (s.length - 1 - index > 2) {
                        edt?.delete(index+3, index+4)
                    }

                    requireView().findViewById<EditText> (R.id.et_cash)?.addTextChangedListener(textChanged)
                }
            }
        }

        requireView().findViewById<EditText> (R.id.et_cash)?.addTextChangedListener(textChanged)
    }

    // 价格判断
    private fun judgePrice() : Boolean { // true 代表有问题
        // Returns true on the first failed check after showing its toast. The checks run in this
        // order: empty, above the available amount, above 10000, below 3. Text that does not parse
        // counts as 0.0 and fails only the last check. With centerData null the limit is 0.0, so
        // any positive amount fails the second check.
        if (StringUtil.isEmpty(requireView().findViewById<EditText> (R.id.et_cash)?.text)) {
            ToastUtils.showMessage(mActivity, getString(R.string.please_set_withdrawal_amount))

            return true
        }

        if ((requireView().findViewById<EditText> (R.id.et_cash)?.text?.toString()?.toDoubleOrNull() ?: 0.0) > (mBinding.centerData?.applyCashAmount?.canApplyCashAmount ?: 0.0)) {
            ToastUtils.showMessage(mActivity, getString(R.string.available_for_withdrawal))

            return true
        }

        if ((requireView().findViewById<EditText> (R.id.et_cash)?.text?.toString()?.toDoubleOrNull() ?: 0.0) > 10000.0) {
            ToastUtils.showMessage(mActivity, getString(R.string.transaction_is_10000yuan))

            return true
        }

        if ((requireView().findViewById<EditText> (R.id.et_cash)?.text?.toString()?.toDoubleOrNull() ?: 0.0) < 3.0) {
            ToastUtils.showMessage(mActivity, getString(R.string.transaction_is_3yuan))

            return true
        }

        return false
    }

    // 提现
    private fun req (amount : String) {
        // Without a network connection it only shows a toast and sends nothing. Otherwise a
        // loading dialog stays up until one of the three callbacks dismisses it.
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            mActivity?.showCustomDialog(getString(R.string.loading))

            DistributionManager.getManager().applyCash(amount, object : HttpPostAdapterListener<Any>() {
                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog ()
                    // Success moves to DistributionWithdrawSuccessFragment. Failure and other
                    // results only show the server's message.
                    mActivity?.changeFragment(DistributionWithdrawSuccessFragment.newInstance(), true)
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog ()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    mActivity?.dismissCustomDialog ()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }
            })
        } else {
            ToastUtils.showMessage(mActivity, "网络好像有点问题\n    请检查后重试")
        }
    }

    private fun setListener() {
        // bar
        requireView().findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener (object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                fragmentBack (activity)
            }
        })

        // 去设置 or 更改
        requireView().findViewById<TextView> (R.id.tv_setting)?.onClick {
            // Acts on the label's exact text; text other than "去设置" or "更改" does nothing.
            val aim = requireView().findViewById<TextView> (R.id.tv_setting)?.text.toString()

            when (aim) {
                "去设置" -> mActivity?.changeFragment(DistributionAccountSettingsFragment.newInstance(), true)
                "更改" -> {
                    val bundle = Bundle ()
                    // Passes the current centerData on so the change screen starts from the
                    // account shown here.
                    bundle.putSerializable("DistributionCenterInfo", mBinding.centerData)
                    mActivity?.changeFragment(DistributionAccountChangeFragment.newInstance(bundle), true)
                }
            }
        }

        // 键盘
        myTouchListener = KJActivity.MyTouchListener {
            // On each ACTION_DOWN anywhere in the activity, the keyboard is closed if a focused
            // view with a window token exists.
            if (it.action == MotionEvent.ACTION_DOWN) {
                ifNotNull(activity?.currentFocus, activity?.currentFocus?.windowToken) { _, _ ->
                    KeyboardUtils.closeInputMethod (mActivity)
                }
            }
        }
        mActivity?.registerMyTouchListener(myTouchListener)

        // 提交提现
        requireView().findViewById<TextView> (R.id.tv_submit)?.onClick {
            // The submit button only sends when every check passes. It sends the raw field text,
            // not a reformatted number.
            if ( judgePrice () ) {return@onClick}

            req (requireView().findViewById<EditText> (R.id.et_cash)?.text.toString())
        }
    }

    @Subscribe("bus_refresh_distribution_withdraw")
    fun updateAccount (userAccountOrOther : Any?) {
        // A String replaces only cashAccount, and a DistributionCenterInfo copies both account
        // name and account. Other types are ignored, and nothing changes if centerData is null.
        when (userAccountOrOther) {
            is String -> {
                mBinding.centerData?.cashAccount = userAccountOrOther
            }

            is DistributionCenterInfo -> {
                mBinding.centerData?.cashAccountName = userAccountOrOther.cashAccountName
                mBinding.centerData?.cashAccount = userAccountOrOther.cashAccount
            }
        }
    }
}
