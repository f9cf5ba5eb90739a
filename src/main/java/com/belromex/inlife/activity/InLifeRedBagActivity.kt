/*
 * Shows red packets in two tabs, usable and unusable, each an InLifeItemRedBagFragment in a
 * ViewPager driven by a PagerSlidingTabStrip. On start it asks for the counts first. It builds the
 * pager only when that request answers, on success or failure, so the tab titles can carry the
 * counts. The title bar's right action opens a help screen.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.adapter.PagerAdapter
import com.belromex.inlife.fragment.InLifeItemRedBagFragment
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.RedBagCountInfo
import com.belromex.view.TitleBar
import java.util.ArrayList
import kotlinx.android.synthetic.main.inlife_activity_radbag.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.widget.PagerSlidingTabStrip

/**线下红包
 */
class InLifeRedBagActivity : SwipeBackActivity(), ViewPager.OnPageChangeListener{
    lateinit var mListViews: ArrayList<SupportFragment?>
    lateinit var adapter: PagerAdapter
    /**
     * The array is mutable: httpData may overwrite its entries, and initView must read them
     * afterwards, so the order of calls matters.
     */
    private val titles = arrayOf("可用", "不可用")

    override fun setRootView() {
        setContentView(R.layout.inlife_activity_radbag)
    }

    override fun initData() {
        super.initData()
        lucky_money_title.setBarRightText("红包规则");
        lucky_money_title.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
               finish()
            }

            override fun onRightImageClick(ivRight: ImageView?) {
                val intent = Intent(this@InLifeRedBagActivity,InLinfeRedBagHelpActivity::class.java)
                startActivity(intent)
            }
        })
        // The pager is not built here; it is built later from the callbacks in httpData.
        httpData()
    }
    /**
     * Each call creates new fragments and a new adapter, so it is meant to run once per count
     * request.
     */
    private fun initView(){
        val itemRedBagFragment = InLifeItemRedBagFragment()
        val itemRedBagFragment1 = InLifeItemRedBagFragment()
        // Fragments get types 1 and 2 in the same order as titles, since the adapter pairs titles
        // and fragments by index.
        itemRedBagFragment.getType(1)
        itemRedBagFragment1.getType(2)
        mListViews = ArrayList()
        mListViews.add(itemRedBagFragment)
        mListViews.add(itemRedBagFragment1)
        adapter = PagerAdapter(supportFragmentManager, titles, mListViews)
        red_bag_pager.adapter = adapter
        // Both text colours are the same, so the selected tab is marked by the indicator alone,
        // inset 150 on each side.
        pager_tab.shouldExpand = true
        pager_tab.indicatorHeight = 8
        pager_tab.setIndicatorPaddingLeft(150)
        pager_tab.setIndicatorPaddingRight(150)
        // The page-change callbacks below are empty, so this listener has no effect.
        pager_tab.addOnPageChangeListener(this)
        pager_tab.setTextColor(ContextCompat.getColor(this,R.color.text_3a))
        pager_tab.setSelectedTextColor(ContextCompat.getColor(this,R.color.text_3a))
        // The strip is attached last, after the pager has its adapter, so it can read the page
        // titles.
        pager_tab.setViewPager(red_bag_pager)
    }
    /**
     * On success both titles are rewritten with counts, e.g. canUseCount 3 gives "未使用(3)". On
     * failure, or if data is null, the default titles are kept.
     */
    fun httpData(){
        InLifeShopManager.INSTANCE.getUseDisRedBagCount(object :HttpPostAdapterListener<RedBagCountInfo>(){
            override fun onFailResult(statusCode: Int, result: HttpResult<RedBagCountInfo>?) {
                super.onFailResult(statusCode, result)
                // A failed request still builds the pager, with the default titles.
                initView()
            }
            override fun onResult(statusCode: Int, result: HttpResult<RedBagCountInfo>) {
                // Without data, both default titles stay and initView still runs.
                if(result.jsonResult.data!=null){
                    titles[0] = "未使用(" + result.jsonResult.data.canUseCount + ")"
                    titles[1] = "不可用(" + result.jsonResult.data.invalidCount + ")"
                }
                initView()
            }

        })
    }
    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
}
