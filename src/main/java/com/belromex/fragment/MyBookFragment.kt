/*
 * Shows the user's group-buy orders as five swipeable pages, each a MyBookOrderFragment filtered
 * by one order status, with a tab strip above them. initView builds the pages and pairs each
 * status with a title by index, then attaches the pager and tabs. When a page is selected it
 * refreshes and every other page clears its data. A "bus_pay_result" bus event refreshes only the
 * page currently shown.
 */
package com.belromex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.belromex.R
import com.belromex.adapter.PagerStateAdapter

import kotlinx.android.synthetic.main.fragment_my_book.*

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.DensityUtils

/****************************************
 * 功能说明:   用户--我的拼团
 */
class MyBookFragment : SupportFragment(), ViewPager.OnPageChangeListener {

    /**
     * Index of the page shown first; 0 opens the first tab.
     */
    private var needHide = 0//默认显示类型
    private val titles = arrayOf("全部", "待付款", "拼团中", "成功", "失败")
    /**
     * Matches titles index by index, so status "3" belongs to the second tab; the first page
     * passes an empty status.
     */
    private val states = arrayOf("", "3", "2", "1", "0")

    private val mFragmentList = ArrayList<SupportFragment>()

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_my_book, null)
    }

    override fun initData() {
        initView()
    }

    private fun initView() {
        // Only the first page gets needFlash, so only it is told to load on creation.
        states.forEachIndexed { j, type ->
            val fragment = MyBookOrderFragment()
            val bundle = Bundle()
            bundle.putString("order_status", type)
            if (j == 0) {
                bundle.putBoolean("needFlash", true)
            }
            fragment.arguments = bundle
            mFragmentList.add(fragment)
        }
        pager?.adapter = PagerStateAdapter(childFragmentManager, titles, mFragmentList)
        pager_tab?.apply {
            setShouldExpand(true)
            setIndicatorHeight(8)
            setIndicatorPaddingLeft(65)
            setIndicatorPaddingRight(65)
            addOnPageChangeListener(this@MyBookFragment)
            setSelectedTextColor(ContextCompat.getColor(context, R.color.black), true)
            textColor = ContextCompat.getColor(context, R.color.text_3a)
            textSize = DensityUtils.sp2px(context, 14f)
            setViewPager(pager)
        }
        // Runs after setViewPager so the tab strip follows this initial selection.
        pager?.currentItem = needHide
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The cast holds because initView adds only MyBookOrderFragment instances.
        mFragmentList.forEachIndexed { index, supportFragment ->
            if (index == position) {
                (supportFragment as MyBookOrderFragment).reFlash()
            } else {
                (supportFragment as MyBookOrderFragment).clearData()
            }
        }

    }

    @Subscribe("bus_pay_result")
    fun refreshList() {
        if (!StringUtil.isNull(mFragmentList)) {
            // The pager's current index can select from mFragmentList because pages were added in
            // tab order.
            val fragment = mFragmentList[pager.getCurrentItem()] as MyBookOrderFragment
            fragment.reFlash()
        }
    }
}
