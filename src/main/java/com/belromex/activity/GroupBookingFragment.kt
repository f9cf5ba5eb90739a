/*
 * Hosts a two-page pager, the booking home page and the user's own bookings, with two tab buttons
 * whose icons, text colours and title bar follow the page shown. The field nowState records the
 * selected tab: true for home, false for the user's page. Clicks, the login result and an intent
 * extra change it, and setImageAndText repaints from it. Opening the user's tab needs login: a
 * logged-out user is sent to LoginActivity with request code 12, and the jump happens only when
 * that returns RESULT_OK.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.belromex.R
import com.belromex.adapter.PagerAdapter
import com.belromex.fragment.BookIndexFragment
import com.belromex.fragment.MyBookFragment
import com.belromex.tools.DataUtil
import com.belromex.tools.setTextColorRes
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.activity_group_booking.*

import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.ui.SupportFragment

class GroupBookingFragment : SupportFragment() {

    val titles: Array<String> = arrayOf("首页","我的")
    private val mFragmentList = ArrayList<SupportFragment>()
    /**
     * True while the home tab (page 0) is selected, false for the user's tab (page 1); it drives
     * setImageAndText and the early returns in widgetClick.
     */
    private var nowState = true
    var title:String = ""

    /**
     * Marks the user's tab as selected and moves the pager to page 1, but does not repaint the
     * tabs, so callers either call setImageAndText or rely on onResume.
     */
    private fun onJump() {
        nowState = false
        pager?.currentItem = 1//跳转到我的订单
    }

    /**
     * Paints the selected tab red and the other gray, icon and text alike. The title is the intent
     * title if non-empty, else R.string.book for home or R.string.book_order for the user's tab.
     */
    private fun setImageAndText(state: Boolean) {
        if (state) {
            setTintColor(true, iv_book, R.mipmap.icon_book_index)
            setTintColor(false, iv_my_book, R.mipmap.icon_my_book)

            tv_book.setTextColorRes(R.color.red)
            tv_my_book.setTextColorRes(R.color.gray)
            if (title.length == 0) {
                titleBar?.setBarTitleText(getString(R.string.book))
            } else {
                titleBar?.setBarTitleText(title)
            }

        } else {
            setTintColor(false, iv_book, R.mipmap.icon_book_index)
            setTintColor(true, iv_my_book, R.mipmap.icon_my_book)
            tv_book.setTextColorRes(R.color.gray)
            tv_my_book.setTextColorRes(R.color.red)

            if (title.length == 0) {
                titleBar?.setBarTitleText(getString(R.string.book_order))
            } else {
                titleBar?.setBarTitleText(title)
            }

        }
    }

    /**
     * The parameter nowState is only whether this icon is highlighted, not the field of the same
     * name. A fresh drawable is loaded and wrapped on each call so the tint goes on the wrapper;
     * red when highlighted, gray otherwise.
     */
    private fun setTintColor(nowState: Boolean, image: ImageView?, src: Int) {
        if (nowState) {
            val drawable = ContextCompat.getDrawable(context!!, src)!!

            val dr = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(dr, getResColor(R.color.red))

            image?.setImageDrawable(dr)
        } else {

            val drawable = ContextCompat.getDrawable(context!!, src)!!
            val dr = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(dr, getResColor(R.color.gray))
            image?.setImageDrawable(dr)
        }
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        val view = View.inflate(activity, R.layout.activity_group_booking, null)

        return view
    }

    fun initWidget() {
        title = activity!!.intent.getStringExtra("title") ?: ""

        titleBar?.let {
            if (title.length == 0) {
                it.setBarTitleText(getString(R.string.book))
            } else {
                it.setBarTitleText(title)
            }
            it.setBarClickListener(object : TitleBar.TitleBarClickListener() {
                override fun onLeftImageClick(ivLeft: ImageView?) {
                    fragmentBack(activity)
                }
            })
        }

        // Only the home icon is tinted here; the other icon keeps its resource colours until
        // setImageAndText runs.
        setTintColor(true, iv_book, R.mipmap.icon_book_index)

        ll_book?.setOnClickListener(this)
        ll_my_book?.setOnClickListener(this)
        mFragmentList.clear()
        mFragmentList.add(BookIndexFragment())//首页(拼团)
        mFragmentList.add(MyBookFragment())//我的tab

        pager?.adapter = PagerAdapter(
            fragmentManager,
            titles,
            mFragmentList
        )

        // Launch extra asking to open the user's bookings directly. It is reset to 0 on the
        // activity's intent so a later initWidget, such as after the view is rebuilt, starts on
        // the home page instead of jumping again.
        if (activity?.intent?.getIntExtra("isBookOrderGo", 0) == 1) {
            activity?.intent?.putExtra("isBookOrderGo", 0)
            onJump()
            setImageAndText(nowState)
        } else {
            pager?.currentItem = 0//跳转到拼团首页
        }

    }

    /**
     * Clicking the tab already selected returns before the repaint. For the user's tab, fast
     * double clicks are ignored, and a logged-out user (login status 0) goes to LoginActivity
     * instead; nowState then stays true, so the repaint keeps home highlighted.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.ll_book -> {//拼团
                if (nowState) {
                    return
                }
                nowState = true
                pager?.currentItem = 0
            }
            R.id.ll_my_book -> {//我的拼团
                if (!nowState) {
                    return
                }
                if (!FastClickUtils.isFastDoubleClick()) {
                    if (DataUtil.getLoginStatus() == 0) {
                        val intent = Intent(context, LoginActivity::class.java)
                        intent.putExtra("form", 12)
                        startActivityForResult(intent, 12)
                        activity!!.overridePendingTransition(
                            R.anim.out_downtoup,
                            R.anim.in_downtoup
                        )
                    } else {
                        onJump()
                    }
                }
            }
        }
        setImageAndText(nowState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            when (requestCode) {
                12 -> {//登录返回
                    onJump()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        setImageAndText(nowState)
    }

    /**
     * Both icons are grayed when the fragment stops; onResume restores the highlight from
     * nowState.
     */
    override fun onStop() {
        super.onStop()
        setTintColor(false, iv_book, R.mipmap.icon_book_index)
        setTintColor(false, iv_my_book, R.mipmap.icon_my_book)
    }
}
