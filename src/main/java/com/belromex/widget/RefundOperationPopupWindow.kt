/*
 * Bottom popup that offers actions on a refund dispute and forwards the chosen one to a
 * RefundOperationListener. The constructor inflates the layout, configures the window and wires
 * all four text views to onClick. show(disputeStatus) then picks which actions are visible,
 * anchors the popup to the bottom of parent and calls AndroidUtil.backgroundAlpha with 0.7f.
 * onDismiss calls it again with 1.0f on every dismissal. mContext must be an Activity, or both
 * calls fail with a ClassCastException.
 */
package com.belromex.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.belromex.R
import com.belromex.bean.DisputeStatus
import com.belromex.listener.RefundOperationListener
import com.belromex.tools.AndroidUtil

/**
 *
 * 申请退货操作Popup
 *
 *
 */
class RefundOperationPopupWindow(val mContext: Context,
                                 val parent: View,
                                 val listener: RefundOperationListener?) : PopupWindow(), PopupWindow.OnDismissListener, View.OnClickListener {

    var tvAddLeaveMessage: TextView? = null
    var tvModifyApply: TextView? = null
    var tvRevokeApply: TextView? = null
    var tvCancel: TextView? = null

    init {
        //设置加载布局
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_refund_operation, null)
        //初始化
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable with a non-null background lets the back key or a tap
        // outside close the popup, and that path still goes through onDismiss.
        this.isFocusable = true
        contentView = view
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.animationStyle = R.style.popup_window_anim_style
        this.isOutsideTouchable = true
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        this.setOnDismissListener(this)
        //初始化布局
        tvAddLeaveMessage = view.findViewById(R.id.tvAddLeaveMessage) as TextView
        tvModifyApply = view.findViewById(R.id.tvModifyApply) as TextView
        tvRevokeApply = view.findViewById(R.id.tvRevokeApply) as TextView
        tvCancel = view.findViewById(R.id.tvCancel) as TextView
        //绑定事件
        tvAddLeaveMessage?.setOnClickListener(this)
        tvModifyApply?.setOnClickListener(this)
        tvRevokeApply?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)
    }

    /**
     * Each action dismisses first, so onDismiss resets the alpha before the listener runs. With a
     * null listener the actions only close the popup, and tvCancel never calls the listener.
     */
    override fun onClick(v: View?) {
        if (v === tvAddLeaveMessage) {
            dismiss()
            listener?.onAddLeaveMessage()
        } else if (v === tvModifyApply) {
            dismiss()
            listener?.onModifyApply()
        } else if (v === tvRevokeApply) {
            dismiss()
            listener?.onRevokeApply()
        } else if (v === tvCancel) {
            dismiss()
        }
    }

    override fun onDismiss() {
        AndroidUtil.backgroundAlpha(mContext as Activity, 1.0f)
    }

    /**
     * The isShowing check keeps a second call from re-anchoring the popup or repeating the 0.7f
     * call. For example, a status equal to DisputeStatus.BUYER_RETURNS_AWAIT.index shows
     * add-message and revoke but hides modify, while any other value shows all three.
     */
    fun show(disputeStatus: Int) {
        if (!isShowing) {
            if (disputeStatus == DisputeStatus.BUYER_RETURNS_AWAIT.index) {
                tvAddLeaveMessage?.visibility = View.VISIBLE
                tvModifyApply?.visibility = View.GONE
                tvRevokeApply?.visibility = View.VISIBLE
            } else {
                tvAddLeaveMessage?.visibility = View.VISIBLE
                tvModifyApply?.visibility = View.VISIBLE
                tvRevokeApply?.visibility = View.VISIBLE
            }
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            AndroidUtil.backgroundAlpha(mContext as Activity, 0.7f)
        }
    }
}
