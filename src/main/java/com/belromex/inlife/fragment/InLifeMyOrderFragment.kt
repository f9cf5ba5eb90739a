/*
 * Shows the order screen: a title bar with a back action over a ViewPager of four order-list
 * fragments, driven by a tab strip. After inflation, onViewCreated runs initView, which builds the
 * pages, wires the adapter and tabs, and then opens the page named by the activity's "index"
 * extra. The current page index is shared between the pager callback and the bus subscriber, so
 * either one can make the visible list reload through onChange.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.belromex.R
import com.belromex.adapter.PagerAdapter
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.inlife_fragment_my_order.*

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.DensityUtils

class InLifeMyOrderFragment: SupportFragment(), ViewPager.OnPageChangeListener{

    /**
     * Index of the page last reported by onPageScrolled; messageRefresh uses it to choose which
     * list to reload.
     */
    private var position:Int=0
    lateinit var adapter: PagerAdapter
    lateinit var mListViews: ArrayList<SupportFragment>
    private val titles = arrayOf("全部", "待付款", "待配送", "配送中")
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.inlife_fragment_my_order, null)
    }

    fun initView() {
        super.initData()
        my_title.apply {
            setBarTitleText("我的订单")
            setBarClickListener(object : TitleBar.TitleBarClickListener() {
                override fun onLeftImageClick(ivLeft: ImageView?) {
                    super.onLeftImageClick(ivLeft)
                    fragmentBack(activity)
                }
            })
        }

        // Order must match titles, since page i is shown under title i.
        mListViews = arrayListOf(InLifeOrderItemFragment(), InLifeOrderWaitFragment(),
             InLifeOrderDistributionFragment(), InLifeOrderDeliveryFragment())
        adapter = PagerAdapter(childFragmentManager, titles, mListViews)
        pager.setAdapter(adapter)

        pager_tab.apply {
            setShouldExpand(true)
            indicatorHeight = 8
            setIndicatorPaddingLeft(65)
            setIndicatorPaddingRight(65)
            addOnPageChangeListener(this@InLifeMyOrderFragment)
            setSelectedTextColor(activity!!.resources.getColor(R.color.life_red), false)
            setTextColor(activity!!.resources.getColor(R.color.text_3a))
            textSize = DensityUtils.sp2px(activity, 14f)
            setViewPager(pager)
        }
        // Throws if the hosting activity was started without extras; a missing "index" key gives
        // 0, which is the first tab.
        pager.currentItem=activity!!.intent.extras!!.getInt("index")
    }

    /**
     * Runs when the "Detail_to_OrderList" bus event arrives and reloads only the page at position,
     * not all four.
     */
    @Subscribe("Detail_to_OrderList")
    fun messageRefresh(){
        mListViews[position].onChange()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * This can fire many times during a single swipe, and each call runs onChange on that page,
     * which starts a fresh fetch.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position=position
        mListViews[position].onChange()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onPageSelected(position: Int) {

    }
}
