/*
 * Hosts two gift card lists, available and not available, in one container switched by two tabs,
 * plus a settings popup that opens the bind or help screen. Both fragments are built once in
 * initWidget and reused, so switching tabs swaps the same instances into R.id.fl_content through
 * changeFragment instead of creating new ones. initFragment runs before initTab, so the fragment
 * fields are set before any tab listener can fire; the available list is shown first.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.inlife.fragment.GiftAvailableListFragment
import com.belromex.inlife.fragment.GiftNotAvailableListFragment
import com.belromex.tools.StatusBarUtil
import com.belromex.widget.GiftSettingPopupWindow
import org.kymjs.kjframe.ui.SupportFragment

class GiftCardListActivity : SwipeBackActivity() {

    /**
     * Created in initFragment and kept for the activity's life, so each tab click reuses this
     * instance and whatever state it holds.
     */
    private var giftAvailableListFragment: GiftAvailableListFragment? = null
    private var giftNotAvailableListFragment: GiftNotAvailableListFragment? = null
    private var giftSettingPopupWindow: GiftSettingPopupWindow? = null
    override fun setRootView() {
        setContentView(R.layout.activity_gift_card_list)
    }

    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            showPop()
        }
        initFragment()
        initTab()
    }

    private fun initFragment(){
        giftAvailableListFragment = GiftAvailableListFragment()
        giftNotAvailableListFragment = GiftNotAvailableListFragment()
        giftAvailableListFragment?.let { replaceFragment(it) }
    }

    private fun initTab() {
        findViewById<LinearLayout>(R.id.ll_tab1).setOnClickListener {
            // Each tab handler sets both tabs' text colors and underline visibility, so exactly
            // one tab looks selected no matter which was active before.
            findViewById<TextView>(R.id.tv_ok).setTextColor(Color.parseColor("#E83224"))
            findViewById<View>(R.id.v_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line2).visibility = View.INVISIBLE
            giftAvailableListFragment?.let { replaceFragment(it) }
        }
        findViewById<LinearLayout>(R.id.ll_tab2).setOnClickListener {
            findViewById<TextView>(R.id.tv_ok).setTextColor(Color.parseColor("#666666"))
            findViewById<View>(R.id.v_line).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_no).setTextColor(Color.parseColor("#E83224"))
            findViewById<View>(R.id.v_line2).visibility = View.VISIBLE
            giftNotAvailableListFragment?.let { replaceFragment(it) }

        }
    }

    private fun replaceFragment(fragment: SupportFragment) {
        changeFragment(R.id.fl_content, fragment)
    }

    private fun showPop() {
        // A new popup is built on every tap of the settings icon; the field holds the latest one
        // so the item callbacks can dismiss it after starting the next screen.
        giftSettingPopupWindow = GiftSettingPopupWindow(this, object : GiftSettingPopupWindow.Companion.OnItemclicklistener {
            override fun onBindClick() {
                startActivity(Intent(this@GiftCardListActivity,GiftCardBindActivity::class.java))
                giftSettingPopupWindow?.dismiss()
            }

            override fun onHelpClick() {
                startActivity(Intent(this@GiftCardListActivity,GiftHelpActivity::class.java))
                giftSettingPopupWindow?.dismiss()
            }
        })
        // Anchored below the settings icon, shifted 15 pixels left and 15 pixels down from its
        // lower-left corner.
        giftSettingPopupWindow?.showAsDropDown(findViewById<ImageView>(R.id.iv_setting), -15, 15)
    }
}
