package com.belromex.inlife.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belromex.R
import com.belromex.tools.AndroidUtil
import com.belromex.view.TitleBar

import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment

class InLifeOrderMessageFragment : SupportFragment(), TextWatcher {


    /**
     * 留言
     */
    var message: String = ""
    override fun afterTextChanged(s: Editable?) {

        // The message follows the text box, so clearing the box clears the message.
        if (s != null) {
            message = s.toString()
        }
    }

    /**
     * setFragmentCallBack must be called before submit is clicked. Otherwise reading this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentCallBack: FragmentCallBack


    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_order_message, null)
    }

    fun initView() {
        // The text watcher is attached only after this prefill, so setText does not run the
        // watcher callbacks.
        if (message.length > 0) {
            view!!.findViewById<EditText>(R.id.edt_explain).setText(message)
        }
        view!!.findViewById<TitleBar>(R.id.title).setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView) {

                fragmentBack(activity)
            }
        })

        view!!.findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        view!!.findViewById<EditText>(R.id.edt_explain).addTextChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /** This method is called to notify you that, within `s`,
     * the `count` characters beginning at `start`
     * have just replaced old text that had length `before`.
     * It is an error to attempt to make changes to `s` from
     * this callback.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // count is the length of the text just inserted, not the total. The counter shows the full
        // length, for example "12/50".
        if (count <= 200) {
            view!!.findViewById<TextView>(R.id.tv_explain_num)
                .text = AndroidUtil.toStringBuilder(
                view!!.findViewById<EditText>(R.id.edt_explain).text
                    .toString().length.toString(), "/50")
        } else {
            ToastUtils.showMessage(activity, "说明内容最多50字")
        }

    }

    /** This method is called to notify you that, within `s`,
     * the `count` characters beginning at `start`
     * are about to be replaced by new text with length `after`.
     * It is an error to attempt to make changes to `s` from
     * this callback.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    fun setFragmentCallBack(fragmentCallBack: FragmentCallBack, message: String) {
        this.fragmentCallBack = fragmentCallBack
        this.message = message
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            view!!.findViewById<TextView>(R.id.tv_submit) -> {

                // The message goes to the caller before the keyboard is hidden and the fragment is
                // closed.
                fragmentCallBack.onFragmentBack(message)
                val imm = this@InLifeOrderMessageFragment.activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏输入法
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
                // Going back is deferred 300 ms, after the keyboard hide request.
                v.postDelayed({
                    fragmentBack(activity)
                }, 300)
            }
        }
    }

    companion object {
        interface FragmentCallBack {
            fun onFragmentBack(message: String)
        }
    }
}
