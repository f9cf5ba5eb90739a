/*
 * Shows two promotion lists, the joined ones and all of them, in a view pager with a tab strip.
 * Each title in identificationList pairs with the fragment at the same index in fragmentList. The
 * adapter must be set on main_viewPager before main_tab.setViewPager links the two, and the pager
 * starts on the joined list.
 */
package com.belromex.activity

import android.graphics.Color
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.belromex.R
import com.belromex.adapter.NGFragmentPagerAdapter
import com.belromex.fragment.AllExtendFragment
import com.belromex.fragment.JoinExtendFragment
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.activity_main_extend.*

import org.kymjs.kjframe.utils.DensityUtils

/**
 * 推广员 已参与/全部 推广商品
 */
class MainExtendActivity : SwipeBackActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_main_extend)
    }

    override fun initData() {
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })

        val identificationList = ArrayList<String>()
        val fragmentList = ArrayList<Fragment>()

        val joinExtendFragment = JoinExtendFragment()
        val allExtendFragment = AllExtendFragment()

        identificationList.add("参与的推广")
        identificationList.add("全部推广")

        fragmentList.add(joinExtendFragment)
        fragmentList.add(allExtendFragment)

        val fragmentAdapter = NGFragmentPagerAdapter(supportFragmentManager, identificationList, fragmentList)

        main_tab?.shouldExpand = true
        main_tab?.setIndicatorPaddingLeft(200)
        main_tab?.setIndicatorPaddingRight(200)
        main_tab?.indicatorHeight = 8
        main_tab?.dividerColor = Color.TRANSPARENT
        main_tab?.indicatorColor = Color.WHITE

        // The 15dp text size is converted to pixels for the tab strip.
        main_tab?.textSize = DensityUtils.dip2px(this, 15f)
        main_tab?.setSelectedTextColor(resources.getColor(R.color.text_3a),true)
        // Replaces the white indicator colour set above, so the indicator shows red.
        main_tab?.indicatorColor = Color.RED

        main_viewPager?.adapter = fragmentAdapter
        main_tab?.setViewPager(main_viewPager)
        main_viewPager?.currentItem = 0

    }

}
