/*
 * Shows a full-width popup with one wheel listing the entries of regionInfo.region and reports the
 * picked entry through PopupClick. The constructor inflates the layout, sets up the window, plays
 * the entry animation and fills the wheel. setRegionInfo can swap the list later and refills the
 * wheel. Confirm passes the entry at the wheel's current position to popupClick and closes the
 * popup. Cancel closes it unless SystemTool.aboutOnclick returns true for the current time.
 * dismiss plays the exit animation and closes the real window only when that animation ends.
 */
package com.belromex.widget

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.belromex.R
import com.belromex.data.RegionInfo
import com.belromex.data.RegionVO
import com.belromex.widget.adapters.ArrayWheelAdapter

import java.util.Date

import org.kymjs.kjframe.utils.SystemTool

class AddressStreetPopupWindow : PopupWindow, View.OnClickListener {
    private lateinit var activity: Activity
    private lateinit var regionInfo: RegionInfo

    private lateinit var contentView1: View
    private lateinit var popup_address: LinearLayout
    private lateinit var mViewStreet: WheelView
    private lateinit var tv_cancel: TextView
    private lateinit var tv_confirm: TextView

    /**
     * The views must be looked up before the window is set up, and setUpData must run last,
     * because it reads the lateinit mViewStreet and regionInfo.
     */
    constructor(activity: Activity, popupClick: PopupClick, regionInfo: RegionInfo) {
        this.activity = activity
        this.popupClick = popupClick
        this.regionInfo = regionInfo

        val inflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView1 = inflater.inflate(R.layout.popupwindow_choose_street, null) as View

        popup_address = contentView1.findViewById(R.id.popup_window_address) as LinearLayout
        mViewStreet = contentView1.findViewById(R.id.mViewStreet) as WheelView
        tv_cancel = contentView1.findViewById(R.id.tv_cancel) as TextView
        tv_confirm = contentView1.findViewById(R.id.tv_confirm) as TextView

        setContentView(contentView1)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Outside touch is turned off, applied with update, then turned back on. With focusable
        // true and a background drawable set, a touch outside the popup or the back key dismisses
        // it, and that goes through the animated dismiss below.
        setOutsideTouchable(false)
        update()
        setOutsideTouchable(true)
        setBackgroundDrawable(BitmapDrawable())
        isFocusable = true
        val animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in)
        popup_address.startAnimation(animation)

        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        setUpData()
    }

    interface PopupClick {
        fun clickResult(street : RegionVO)
    }

    private val popupClick: PopupClick

    fun setRegionInfo(regionInfo: RegionInfo) {
        this.regionInfo = regionInfo
        setUpData()
    }

    fun startAnim() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in)
        popup_address.startAnimation(animation)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> if (!(SystemTool.aboutOnclick(Date().time))) dismiss()
            R.id.tv_confirm -> {
                // The wheel's adapter is built from this same regionInfo.region list, so wheel
                // positions match list indexes. setRegionInfo rebuilds the adapter whenever the
                // list is replaced.
                popupClick.clickResult(regionInfo.region[mViewStreet.getCurrentItem()])
                dismiss()
            }
        }
    }

    private fun setUpData() {
        mViewStreet.viewAdapter = ArrayWheelAdapter(activity, regionInfo.region)
        mViewStreet.visibleItems = 7
    }

    override fun dismiss() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out)
        popup_address.startAnimation(animation)
        // The listener is attached after startAnimation but still gets the end event, since the
        // animation runs on later frames. Until then the popup stays shown and its buttons still
        // reach onClick.
        animation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                super@AddressStreetPopupWindow.dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }
}
