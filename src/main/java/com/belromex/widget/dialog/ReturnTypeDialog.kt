/*
 * Shows a bottom sheet with two radio rows for picking a return type, held as one of two fixed
 * strings. initView finds both radio buttons and highlights the row that matches the stored type.
 * Tapping the unchecked row selects it, writes the new type back to the arguments, dismisses the
 * sheet and posts the type on DNBus under "bus_return_type_dialog".
 */
package com.belromex.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import com.belromex.R
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.DNBus

class ReturnTypeDialog() : BaseBottomSheet(), View.OnClickListener {

    private lateinit var mActivity: KJActivity

    // Kept in the arguments, so the system can rebuild the dialog with its type after a rotation
    // or a process restart.
    private var mType: String
        get() = arguments!!.getString("mType")!!
        set(value) = arguments!!.putString("mType", value)

    constructor(mActivity: KJActivity, mType: String) : this() {
        this.mActivity = mActivity
        arguments = Bundle().apply { putString("mType", mType) }
    }

    /**
     * These stay uninitialized until initView runs, so the helpers below must not be called before
     * it.
     */
    private lateinit var button1: RadioButton
    private lateinit var button2: RadioButton
    override fun setContentViewLayout(): Int {
        return R.layout.return_type_dialog
    }

    /**
     * Resets both rows to unchecked buttons and their default text colours. Each setButton helper
     * calls this first, so only one row stays highlighted.
     */
    private fun clearRadioButton() {
        button1.isChecked = false
        button2.isChecked = false

        setTextColorRes(R.id.tv_return1,R.color.statusBarColor)
        setTextColorRes(R.id.tv_return2,R.color.statusBarColor)
        setTextColorRes(R.id.tv_returns1,R.color.color75)
        setTextColorRes(R.id.tv_returns2,R.color.color75)
    }

    private fun setButton1() {
        clearRadioButton()
        // This goes through the setter into the arguments bundle, so the new type outlives a
        // rebuild and is the value that onClick posts.
        mType = "退货退款"
        button1.isChecked = true
        setTextColorRes(R.id.tv_return1,R.color.life_red)
        setTextColorRes(R.id.tv_returns1,R.color.colorFF6759)
    }

    private fun setButton2() {
        clearRadioButton()
        mType = "仅退款"
        button2.isChecked = true
        setTextColorRes(R.id.tv_return2,R.color.life_red)
        setTextColorRes(R.id.tv_returns2,R.color.colorFF6759)
    }

    override fun initView(content: View?) {
        button1 = getView(R.id.bottom_tabbar_rb_1) as RadioButton
        button2 = getView(R.id.bottom_tabbar_rb_2) as RadioButton
        // Any other string, including an empty one, leaves both rows cleared.
        if (mType.equals("退货退款")) {
            setButton1()
        } else if (mType.equals("仅退款")) {
            setButton2()
        } else {
            clearRadioButton()
        }
        // The row views take the clicks, and the radio buttons only reflect the state.
        setViewClick(R.id.view_return1,this)
        setViewClick(R.id.view_return2,this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_return1 -> {
                // Tapping the row that is already selected returns early, with no dismiss and no
                // post.
                if (button1.isChecked) return
                setButton1()
                dismiss()
                // mType is read after setButton1 has updated it, so the new type is what gets
                // posted.
                DNBus.getDefault().post("bus_return_type_dialog", mType)
            }
            R.id.view_return2 -> {
                if (button2.isChecked) return
                setButton2()
                dismiss()
                DNBus.getDefault().post("bus_return_type_dialog", mType)
            }
        }
    }

    fun showDialog() {
        show(mActivity.supportFragmentManager, "ReturnTypeDialog")
    }
}
