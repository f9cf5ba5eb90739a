/*
 * Shows a withdrawal-success screen inside a SecondActivity host. Part of the message text becomes
 * a link, and both the title bar's left button and the back key close the host. onViewCreated
 * caches the host, builds the link span and wires the listeners. onDestroyView dismisses the
 * host's custom dialog and drops the cached reference. Tapping the link opens
 * ReflectDetailActivity and finishes the host.
 */
package com.belromex.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belromex.R
import com.belromex.activity.ReflectDetailActivity
import com.belromex.activity.SecondActivity
import com.belromex.tools.intentActivity
import com.belromex.view.TitleBar

import org.kymjs.kjframe.ui.SupportFragment

class DistributionWithdrawSuccessFragment : SupportFragment() {
    companion object {
        fun newInstance(): DistributionWithdrawSuccessFragment {
            return DistributionWithdrawSuccessFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Null when the host is not a SecondActivity; every use is a safe call, so finishing and
     * dismissing then do nothing.
     */
    private var mActivity: SecondActivity? = null

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View =
            View.inflate(context, R.layout.fragment_distribution_withdraw_success, null)

    override fun onDestroyView() {
        mActivity?.dismissCustomDialog()
        mActivity = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as? SecondActivity
        initView()
        setListener(view)
    }

    private fun initView() {
        // The span runs from the last occurrence of the first character through the last
        // occurrence of the second, inclusive: with them at index 6 and 9, the span is 6 until 10,
        // since setSpan's end is exclusive.
        val s = view?.findViewById<TextView>(R.id.tv_msg)?.text.toString()
        val spanText = SpannableString(s)
        val startIndex = s.lastIndexOf("提")
        val endIndex = s.lastIndexOf("细") + 1
        spanText.setSpan(MyClickText(mActivity), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view?.findViewById<TextView>(R.id.tv_msg)?.text = spanText
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed-state background.
        view?.findViewById<TextView>(R.id.tv_msg)?.movementMethod = LinkMovementMethod.getInstance()
        view?.findViewById<TextView>(R.id.tv_msg)?.highlightColor = Color.TRANSPARENT

    }

    private fun setListener(view: View) {
        requireView().findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                mActivity?.finish()
            }
        })
        // 拦截返回键，关闭宿主Activity
        view.isFocusableInTouchMode = true
        // The root view must be focusable and hold focus to receive key events. Only the
        // ACTION_DOWN of back finishes the host and is consumed, so the matching key-up and all
        // other keys pass through.
        view.requestFocus()
        view.setOnKeyListener { _, i: Int, keyEvent: KeyEvent? ->
            if (i == KeyEvent.KEYCODE_BACK && keyEvent?.action == KeyEvent.ACTION_DOWN) {
                mActivity?.finish()
                return@setOnKeyListener true
            }
            false
        }

    }


    /**
     * Link span holding the host activity; when it is null, clicking does nothing and drawing only
     * drops the underline.
     */
    class MyClickText(val context: Activity?) : ClickableSpan() {
        override fun onClick(widget: View) {
            context?.let { context?.intentActivity(ReflectDetailActivity::class.java) }
            context?.finish()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            context?.let { ds.color = ContextCompat.getColor(it, R.color.login_right_text) }
            ds.isUnderlineText = false
        }

    }
}
