/*
 * Shows a tabbed screen of welcome-fans-group listings. On start it requests the group info and
 * builds one list fragment per selling block, plus one notice tab when notices exist. It hands the
 * fragments to a ViewPager adapter and binds a line indicator whose titles come from the same
 * data. The lists fragments, indexTexts and fenBlockIds stay parallel by index: getData appends to
 * all three and refreshUi clears all three before reloading. A bus event tagged "ytx_yft" triggers
 * a reload that can preselect a block.
 */
package com.belromex.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.belromex.R
import com.belromex.adapter.MallWelcomeFansGroupPagerAdapter
import com.belromex.bean.MallWelcomeFansGroupInfo
import com.belromex.fragment.MallWelcomeFansGroupListFragment
import com.belromex.manager.ThreeBigActivityManager
import com.belromex.view.TitleBar
import com.belromex.widget.inLifeIndictor.ColorTransitionPagerTitleView
import com.belromex.widget.inLifeIndictor.CommonNavigator
import com.belromex.widget.inLifeIndictor.CommonNavigatorAdapter
import com.belromex.widget.inLifeIndictor.IPagerIndicator
import com.belromex.widget.inLifeIndictor.IPagerTitleView
import com.belromex.widget.inLifeIndictor.LinePagerIndicator
import com.belromex.widget.inLifeIndictor.MagicIndicator
import com.belromex.widget.inLifeIndictor.ViewPagerHelper

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.LoggerUtil
import org.kymjs.kjframe.utils.StringUtils

class MallWelcomeFansGroupActivity : SwipeBackActivity() {

    /**
     * Entry i of fragments, indexTexts and fenBlockIds all describe tab i, so any change to one
     * list must be made to the others at the same step.
     */
    var fragments: MutableList<MallWelcomeFansGroupListFragment> = ArrayList()
    var indexTexts: MutableList<String> = ArrayList()
    var fenBlockIds: MutableList<String> = ArrayList()
    var fenBlockId: String? = null
    var mallWelcomeFansGroupInfo: MallWelcomeFansGroupInfo? = null

    /**
     * Looks the pager up with findViewById on every access rather than caching it.
     */
    private val vp: ViewPager
        get() = findViewById(R.id.vp)

    /**
     * Builds a fresh navigator on each call, so it must run after every load to pick up the
     * rebuilt lists. getCount reads fragments and getTitleView reads indexTexts, so indexTexts
     * needs at least as many entries as fragments.
     */
    private fun setMagicIndicator() {
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        indicator.setBackgroundColor(resources.getColor(R.color.white))
        val commonNavigator = CommonNavigator(this) // 创建common导航
        commonNavigator.setAdapter(
            object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return if (fragments == null) 0 else fragments.size // count
                }

                override fun getIndicator(context: Context?): IPagerIndicator {
                    val indicator =
                        LinePagerIndicator(context) // create line linear indicator
                    indicator.setColors(resources.getColor(R.color.colorE62104))
                    return indicator
                }

                override fun getTitleView(
                    context: Context?,
                    index: Int
                ): IPagerTitleView {
                    val simplePagerTitleView =
                        ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.setText(indexTexts[index]) // set indicator title name
                    simplePagerTitleView.setNormalColor(resources.getColor(R.color.text_333))
                    simplePagerTitleView.setSelectedColor(resources.getColor(R.color.colorE62104))
                    // The lambda captures this title's index, so tapping a title jumps the pager
                    // straight to the matching page.
                    simplePagerTitleView.setOnClickListener {
                        vp.setCurrentItem(
                            index
                        )
                    }
                    return simplePagerTitleView
                }
            })
        indicator!!.navigator = commonNavigator
        // Links pager scrolling to the indicator so the underline and title colours follow swipes.
        ViewPagerHelper.bind( //combine
            indicator,
            vp
        )
        // Applied after binding so the indicator also moves to the preselected tab.
        vp!!.currentItem = currentPosition
        vp.adapter?.notifyDataSetChanged()
    }

    /**
     * Starts at 0 and only changes when a requested block id matches. refreshUi does not reset it,
     * so a reload whose id matches nothing keeps the earlier index.
     */
    var currentPosition = 0

    fun getData(fenBlockId2: String?) {
        ThreeBigActivityManager.getManager().getMallWelcomeFansGroupInfo(null, 1, null,
            object : HttpPostAdapterListener<MallWelcomeFansGroupInfo>() {
                override fun onFailResult(statusCode: Int, result: HttpResult<MallWelcomeFansGroupInfo>?) {
                    super.onFailResult(statusCode, result)
                    ToastUtil.getInstance().showToast("请求失败");
                }

                override fun onOtherResult(result: HttpResult<MallWelcomeFansGroupInfo>?) {
                    super.onOtherResult(result)
                    ToastUtil.getInstance().showToast("请求成功 但没有数据");
                }

                override fun onResult(statusCode: Int, result: HttpResult<MallWelcomeFansGroupInfo>?) {
                    // The !! means a null response or null flag throws instead of showing the
                    // empty page.
                    mallWelcomeFansGroupInfo = result!!.jsonResult.data

                    // The empty layout replaces the content only when there are neither selling
                    // blocks nor notices.
                    if (!mallWelcomeFansGroupInfo!!.haveInTheNoticeSchedule!! && !mallWelcomeFansGroupInfo!!.haveSellingSchedule!!) {
                        //空页面显示 没数据时
                        findViewById<LinearLayout>(R.id.ll_content)?.visibility = View.GONE
                        findViewById<View>(R.id.fl_empty_layout)?.visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                        findViewById<View>(R.id.fl_empty_layout)?.visibility = View.GONE

                        // Selling blocks are added first and the notice tab last, which fixes the
                        // tab order.
                        if (mallWelcomeFansGroupInfo!!.haveSellingSchedule!!) {
                            //设置标题和相应状态fragment
                            for (i in 0 until mallWelcomeFansGroupInfo!!.fenBlocks.size) {
                                val mallWelcomeFansGroupListFragment = MallWelcomeFansGroupListFragment()
                                mallWelcomeFansGroupListFragment.getFragment(mallWelcomeFansGroupInfo!!.fenBlocks[i]!!.id, "6");
                                fragments.add(mallWelcomeFansGroupListFragment)
                                fenBlockIds.add(mallWelcomeFansGroupInfo!!.fenBlocks[i]!!.id!!)

                                // Titles longer than six characters are cut, so an eight-character
                                // name "ABCDEFGH" becomes "ABCDEF...".
                                if (mallWelcomeFansGroupInfo!!.fenBlocks[i]!!.name!!.length > 6) {
                                    indexTexts.add(mallWelcomeFansGroupInfo!!.fenBlocks[i]!!.name!!.substring(0, 6) + "...")
                                } else {
                                    indexTexts.add(mallWelcomeFansGroupInfo!!.fenBlocks[i]!!.name!!)
                                }
                            }
                        }

                        if (mallWelcomeFansGroupInfo!!.haveInTheNoticeSchedule!!) {
                            val mallWelcomeFansGroupListFragment = MallWelcomeFansGroupListFragment()
                            mallWelcomeFansGroupListFragment.getFragment(null, "5");
                            fragments.add(mallWelcomeFansGroupListFragment)
                            indexTexts.add(getString(R.string.gonging))
                            // "ready" is the id of the notice tab, so passing "ready" to getData
                            // preselects it.
                            fenBlockIds.add("ready")
                        }

                        // An empty or null id skips matching. If ids repeat, the last match wins,
                        // because the loop does not stop at the first one.
                        for (i in 0 until fenBlockIds.size) {
                            if (!StringUtils.isEmpty(fenBlockId2) && fenBlockId2 == fenBlockIds[i]) {
                                LoggerUtil.d("-----区块id:----" + fenBlockId2 + "----区块索引:-----" + i + "----区块数量:-----" + fenBlockIds.size)
                                currentPosition = i
                            }
                        }

                        // A new adapter is created on each load over the rebuilt fragment list.
                        vp!!.adapter = MallWelcomeFansGroupPagerAdapter(supportFragmentManager, fragments)
                        vp.adapter?.notifyDataSetChanged()

                        setMagicIndicator()
                    }
                }
            })
    }

    /**
     * Stores the given id in fenBlockId and returns it unchanged.
     */
    fun getFenBlockId1(str: String): String {
        fenBlockId = str
        return str
    }

    override fun setRootView() {
        setContentView(R.layout.activity_mall_welcome_fans_group)

        // The !! throws if the launching intent has no "title" extra. An empty title shows the
        // back icon instead of text.
        val title = intent.getStringExtra("title")
        if (title!!.isNotEmpty()) {
            findViewById<TitleBar>(R.id.titleBar)?.setBarTitleText(title)
        } else {
            findViewById<TitleBar>(R.id.titleBar)?.setBarTitleBack(R.mipmap.jpt_title_icon)
        }

        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        // An empty id means no preferred tab, so the first tab (index 0) is shown unless
        // currentPosition was set before.
        getData("")
    }

    @Subscribe("ytx_yft")
    fun refreshUi(fenBlockId2: String?) {
        // The lists are cleared and the old adapter notified before refetching, because getData
        // appends and would otherwise add duplicate tabs on top of the previous ones.
        indexTexts.clear()
        fragments.clear()
        fenBlockIds.clear()
        vp.adapter?.notifyDataSetChanged()

        getData(fenBlockId2)
    }
}
