/*
 * Hosts two fixed tabs, "我的选品" backed by MySelectGoodsFragment and "全部商品" backed by
 * ComomExtendAllGoodsFragment. They sit in common_viewPager through NGFragmentPagerAdapter, and
 * common_tab is styled and bound to that pager. The title bar's left image closes the activity.
 */
package com.belromex.activity

import android.graphics.Color
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.belromex.R
import com.belromex.adapter.NGFragmentPagerAdapter
import com.belromex.fragment.ComomExtendAllGoodsFragment
import com.belromex.fragment.MySelectGoodsFragment
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.activity_common_extend.*

import org.kymjs.kjframe.utils.DensityUtils

class CommonExtendActivity: SwipeBackActivity(){
    override fun setRootView() {
        setContentView(R.layout.activity_common_extend)
    }

    override fun initData(){
        super.initData()
        titleBar?.setBarClickListener(object :TitleBar.TitleBarClickListener(){
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }

        })
        val tabs = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        val mySelectGoodsFragment = MySelectGoodsFragment()
        val extendAllGoodsFragment = ComomExtendAllGoodsFragment()
        tabs.add("我的选品")
        tabs.add("全部商品")
        fragments.add(mySelectGoodsFragment)
        fragments.add(extendAllGoodsFragment)
        // Tabs and fragments are paired by index, so both lists must be added in the same order.
        val fragmentPagerAdapterNG = NGFragmentPagerAdapter(supportFragmentManager, tabs, fragments)
        common_tab.setShouldExpand(true)
        common_tab.indicatorPaddingLeft = 180
        common_tab.indicatorPaddingRight = 180
        common_tab.indicatorHeight = 8
        common_tab.dividerColor = 0X00000000
        common_tab.indicatorColor = Color.WHITE
        // Fifteen dp is converted to pixels for the tab text size.
        common_tab.textSize = DensityUtils.dip2px(this, 15f)
        common_tab.setSelectedTextColor(resources.getColor(R.color.text_3a), true)
        // This overrides the white indicator color set above, so the indicator ends up red.
        common_tab.indicatorColor = Color.RED
        common_viewPager?.adapter = fragmentPagerAdapterNG
        // The tab strip is bound after the adapter is assigned, so it can read the two tab titles.
        common_tab?.setViewPager(common_viewPager)
        common_viewPager?.currentItem = 0
    }
}
