/*
 * Shows a swipe-back screen of tabbed fan-group lists, with one pager page per block returned by a
 * server request. initData starts the first fetch, and a bus event to refreshUi clears the tabs
 * and fetches again with a block id to select. On success, getData rebuilds three parallel lists
 * (fragments, tab titles and block ids) that share one index. It then installs a new pager adapter
 * over the fragments and calls setMagicIndicator to build the tab strip from the same lists. When
 * the response has neither selling nor notice schedules, the content is hidden and an empty layout
 * is shown instead.
 */
package com.belromex.activity

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.belromex.R
import com.belromex.adapter.WelcomeFansGroupPagerAdapter
import com.belromex.bean.WelcomeFansGroupInfo
import com.belromex.fragment.WelcomeFansGroupListFragment
import com.belromex.manager.ThreeBigActivityManager
import com.belromex.view.TitleBar
import com.belromex.widget.inLifeIndictor.ColorTransitionPagerTitleView
import com.belromex.widget.inLifeIndictor.CommonNavigator
import com.belromex.widget.inLifeIndictor.CommonNavigatorAdapter
import com.belromex.widget.inLifeIndictor.IPagerIndicator
import com.belromex.widget.inLifeIndictor.IPagerTitleView
import com.belromex.widget.inLifeIndictor.LinePagerIndicator
import com.belromex.widget.inLifeIndictor.ViewPagerHelper

import kotlinx.android.synthetic.main.activity_in_life_welcome_fans_group.*

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.utils.LoggerUtil
import org.kymjs.kjframe.utils.StringUtils

class WelcomeFansGroupActivity : SwipeBackActivity() {

    var welcomeFansGroupInfo: WelcomeFansGroupInfo? = null
    /**
     * Pager pages; entry i matches indexTexts[i] and fenBlockIds[i]. The tab strip takes its count
     * from fragments.size while indexing indexTexts, so all three lists must grow together.
     */
    var fragments: MutableList<WelcomeFansGroupListFragment> = ArrayList()
    var indexTexts: MutableList<String> = ArrayList()
    var fenBlockIds: MutableList<String> = ArrayList()
    /**
     * Page selected after each rebuild. It is set only when a block id matches, and otherwise
     * keeps its last value.
     */
    var currentPosition: Int = 0
    /**
     * Written only by getFenBlockId1. The page selection in getData reads the getData parameter,
     * which shadows this field.
     */
    var fenBlockId: String? = null


    /**
     * Builds the tab strip over vp: one title per fragment and a line indicator in the accent
     * colour, and clicking a title moves the pager to that index. It must run after the adapter
     * and lists are filled, since getCount and getTitleView read them.
     */
    private fun setMagicIndicator() {
        indicator.setBackgroundColor(resources.getColor(R.color.white))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }


            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(resources.getColor(R.color.colorE62104))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val clipPagerTitleView = ColorTransitionPagerTitleView(context)
                clipPagerTitleView.setText(indexTexts[index])
                clipPagerTitleView.normalColor =
                    resources.getColor(R.color.text_333)
                clipPagerTitleView.selectedColor =
                    resources.getColor(R.color.colorE62104)
                clipPagerTitleView.setOnClickListener {
                    vp.currentItem = index
                }

                return clipPagerTitleView
            }

        }
        indicator.navigator = commonNavigator
        // Binds the strip to the pager so swipes move the indicator; the stored position is
        // applied afterwards.
        ViewPagerHelper.bind(indicator, vp)
        vp.currentItem = currentPosition
        vp.adapter?.notifyDataSetChanged()
    }


    /**
     * Stores the given id in the fenBlockId field and returns it unchanged.
     */
    fun getFenBlockId1(fenBlockId: String): String {
        this.fenBlockId = fenBlockId
        return fenBlockId
    }

    override fun setRootView() {
        setContentView(R.layout.activity_in_life_welcome_fans_group)
        // The title extra must be present, because !! throws on null. An empty title shows the
        // title icon image instead of text.
        val title = intent.getStringExtra("title")
        if (title!!.isEmpty()) {
            titleBar?.setBarTitleBack(R.mipmap.yft_title_icon)
        } else {
            titleBar?.setBarTitleText(title)
        }
        titleBar?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }

        })
    }


    override fun initData() {
        super.initData()
        // The first load passes an empty id rather than a chosen block.
        getData("")

    }

    /**
     * Requests the group info. The fenBlockId argument is not sent with the request; the callback
     * captures it to pick the page to select once the tabs are rebuilt.
     */
    fun getData(fenBlockId: String?) {
        ThreeBigActivityManager.getManager()
            .getWelcomeFansGroupInfo(
                null,
                1,
                null,
                object : HttpPostAdapterListener<WelcomeFansGroupInfo>() {
                    // Failure and empty-data replies only show a toast, and the current tabs and
                    // visibility are left as they were.
                    override fun onFailResult(
                        statusCode: Int,
                        result: HttpResult<WelcomeFansGroupInfo>?
                    ) {
                        super.onFailResult(statusCode, result)
                        ToastUtil.getInstance().showToast("请求失败")
                    }

                    override fun onOtherResult(result: HttpResult<WelcomeFansGroupInfo>?) {
                        super.onOtherResult(result)
                        ToastUtil.getInstance().showToast("请求成功 但没有数据")
                    }

                    override fun onResult(
                        statusCode: Int,
                        result: HttpResult<WelcomeFansGroupInfo>?
                    ) {
                        // The result, its data and both schedule flags are dereferenced with !!,
                        // so a null in any of them throws here.
                        welcomeFansGroupInfo = result!!.jsonResult.data
                        if (!welcomeFansGroupInfo!!.haveInTheNoticeSchedule!! && !welcomeFansGroupInfo!!.haveSellingSchedule!!) {
                            ll_content?.visibility = View.GONE
                            fl_empty_layout?.visibility = View.VISIBLE

                        } else {
                            ll_content.visibility = View.VISIBLE
                            fl_empty_layout?.visibility = View.GONE
                            indexTexts.clear()
                            fragments.clear()
                            fenBlockIds.clear()
                            // Selling blocks come first, in the order the server lists them, each
                            // as a page built from its block id.
                            if (welcomeFansGroupInfo!!.haveSellingSchedule!!) {
                                for (i in 0 until welcomeFansGroupInfo!!.fenBlocks.size) {
                                    val welcomeFansGroupListFragment = WelcomeFansGroupListFragment()
                                    welcomeFansGroupListFragment.getFragment(
                                        welcomeFansGroupInfo!!.fenBlocks[i]!!.id,
                                        "6"
                                    )
                                    fragments.add(welcomeFansGroupListFragment)

                                    fenBlockIds.add(welcomeFansGroupInfo!!.fenBlocks[i]!!.id!!)
                                    // Tab titles keep at most six characters. A name like
                                    // "ABCDEFGHI" becomes "ABCDEF...", while a six-character name
                                    // is kept whole.
                                    if (welcomeFansGroupInfo!!.fenBlocks[i].name!!.length > 6) {
                                        indexTexts.add(
                                            welcomeFansGroupInfo!!.fenBlocks[i].name!!.substring(
                                                0,
                                                6
                                            ) + "..."
                                        )
                                    } else {
                                        indexTexts.add(welcomeFansGroupInfo!!.fenBlocks[i].name!!)
                                    }
                                }
                            }
                            // The notice tab, when present, is always last and is keyed by the id
                            // "ready", so a caller can select it by passing that string.
                            if (welcomeFansGroupInfo!!.haveInTheNoticeSchedule!!) {
                                val welcomeFansGroupListFragment = WelcomeFansGroupListFragment()
                                welcomeFansGroupListFragment.getFragment(null, "5")
                                fragments.add(welcomeFansGroupListFragment)
                                indexTexts.add(getString(R.string.gonging))
                                fenBlockIds.add("ready")
                            }
                            // Picks the page whose id equals the requested id. If several match,
                            // the last one wins; if none match, currentPosition is left as before.
                            for (i in 0..fenBlockIds.size - 1) {
                                if (!StringUtils.isEmpty(fenBlockId)) {
                                    if (fenBlockId == fenBlockIds.get(i)) {
                                        LoggerUtil.d("-----区块id:----" + fenBlockId + "----区块索引:-----" + i + "----区块数量:-----" + fenBlockIds.size)
                                        currentPosition = i
                                    }
                                }
                            }
                            // A fresh adapter replaces the old one over the rebuilt list before
                            // the tab strip is rebuilt.
                            vp.adapter = WelcomeFansGroupPagerAdapter(
                                supportFragmentManager,
                                fragments
                            )
                            vp.adapter?.notifyDataSetChanged()
                            setMagicIndicator()
                        }
                    }
                })
    }

    /**
     * The Subscribe annotation registers this handler for the ytx_yft tag. The event payload is
     * the block id to select after refetching.
     */
    @Subscribe("ytx_yft")
    fun refreshUi(fenBlockId: String?) {
        // Cleared before refetching, so the old tabs go while the new data loads; onResult
        // clears them again before it fills them.
        indexTexts.clear()
        fragments.clear()
        fenBlockIds.clear()
        vp.adapter?.notifyDataSetChanged()
        getData(fenBlockId)
    }

}
