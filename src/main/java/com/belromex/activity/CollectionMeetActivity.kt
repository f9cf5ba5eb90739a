/*
 * Shows a tabbed pager of CollectionMeetFragment pages, and which tabs appear depends on two flags
 * returned by ThreeBigActivityManager.getSpecials. initData reads the intent extras, sets up the
 * title bar and calls getSortDatas. A successful response hands the flags to initPager, and a
 * "bus_collection_meet_refresh_label" bus event does the same. initPager rebuilds titles,
 * fragments and the adapter only when the flags differ from the last pair it saw, which it keeps
 * in two fields. onPageSelected then tells the selected fragment to reload and every other
 * fragment to clear its data.
 */
package com.belromex.activity

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.belromex.R
import com.belromex.adapter.PagerStateAdapter
import com.belromex.bean.SpecialsInfo
import com.belromex.fragment.CollectionMeetFragment
import com.belromex.manager.ThreeBigActivityManager
import com.belromex.view.TitleBar

import kotlinx.android.synthetic.main.activity_collection_meet.*

import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class CollectionMeetActivity : SwipeBackActivity(), ViewPager.OnPageChangeListener {

    /**
     * Both previous flags start false, so a first result with both flags false rebuilds nothing
     * and only shows ll_nogood.
     */
    private var lastHaveSellingSchedule: Boolean = false
    private var lastHaveInTheNoticeSchedule: Boolean = false

    /**
     * Read from the intent, defaulting to 0, and passed to getSpecials and to every fragment. It
     * also picks the title image when no title is given.
     */
    private var threeActivityTag:Int = 0

    /**
     * 页签标题
     */
    private val titles = ArrayList<String>()

    /**
     * 状态集合
     */
    private val states = arrayOf(4,3)

    /**
     * 页签Fragment
     */
    private val mFragmentList = ArrayList<SupportFragment>()

    override fun setRootView() {
        setContentView(R.layout.activity_collection_meet)
    }

    override fun initData() {
        threeActivityTag = intent.getIntExtra("threeActivityTag",0)
        val title = intent.getStringExtra("title")!!
        // A non-empty title replaces the bar text. An empty one shows an image instead: the yph
        // icon for tag 0 and the pai icon for any other tag.
        if(!title.isEmpty()){
            titleBar?.setBarTitleText(title)
        }else{
            if(threeActivityTag == 0){
                titleBar?.setBarTitleBack(R.mipmap.yph_title_icon)
            }else{
                titleBar?.setBarTitleBack(R.mipmap.pai_title_icon)
            }
        }
        titleBar?.setBarClickListener(object :TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }
        })
        // The refresh button repeats exactly this request, with an empty state and an empty page
        // number.
        getSortDatas("","")
        tv_refresh?.setOnClickListener { getSortDatas("","") }
    }



    /**
     * 获取分类集合数据
     */
    private fun getSortDatas(state:String,pageNumber:String){
        // The empty layout is hidden before each attempt and is shown again only on the offline
        // branch below.
        if(layout_empty != null){
            layout_empty.visibility = View.GONE
        }
        showCustomDialog(getString(R.string.loading))
        // When offline, no request is sent. layout_empty and a toast are shown instead of
        // ll_nogood.
        if(NetWorkUtils.isNetworkAvailable(this)){
            ThreeBigActivityManager.getManager().getSpecials(threeActivityTag,state,pageNumber,object :HttpPostAdapterListener<SpecialsInfo>(){
                // A non-success result and a failure are handled the same way: the dialog is
                // dismissed and ll_nogood is shown.
                override fun onOtherResult(result: HttpResult<SpecialsInfo>?) {
                    dismissCustomDialog()
                    if(ll_nogood != null){
                        ll_nogood.visibility = View.VISIBLE
                    }
                }

                override fun onResult(statusCode: Int, result: HttpResult<SpecialsInfo>?) {
                    dismissCustomDialog()
                    val specialsInfo = result?.jsonResult?.data
                    // If the data is missing or of another type, both flags become false, so
                    // initPager ends by showing ll_nogood.
                    val haveSelling = (specialsInfo as? SpecialsInfo)?.haveSellingSchedule ?: false
                    val haveInTheNotice = (specialsInfo as? SpecialsInfo)?.haveInTheNoticeSchedule ?: false
                    initPager(haveSelling,haveInTheNotice)
                }

                override fun onFailResult(statusCode: Int, result: HttpResult<SpecialsInfo>?) {
                    dismissCustomDialog()
                    if(ll_nogood != null){
                        ll_nogood.visibility = View.VISIBLE
                    }
                }
            })
        }else{
            dismissCustomDialog()
            if(layout_empty != null){
                layout_empty.visibility = View.VISIBLE
            }
            ToastUtils.showMessage(this, "网络好像有点问题\n    请检查后重试")
        }
    }

    private fun initPager(haveSsellingSchedule: Boolean,haveInTheNoticeSchedule: Boolean){
        if(ll_nogood != null){
            ll_nogood.visibility = View.GONE
        }
        // The pager is rebuilt only when a flag changes. For example, a previous pair of
        // (true,false) followed by (true,false) keeps the existing fragments and adapter.
        if(lastHaveSellingSchedule != haveSsellingSchedule || lastHaveInTheNoticeSchedule != haveInTheNoticeSchedule) {

            titles.clear()
            mFragmentList.clear()
            if (haveSsellingSchedule) {
                titles.add("正在疯抢")
                mFragmentList.add(CollectionMeetFragment.newInstance(states[0],true,threeActivityTag))
            }
            if (haveInTheNoticeSchedule) {
                titles.add("即将开抢")
                // The second argument is true only when no selling tab was added before it, that
                // is, when this tab is the first page.
                mFragmentList.add(CollectionMeetFragment.newInstance(states[1],mFragmentList.size < 1,threeActivityTag))
            }
            // With no tabs, the adapter and tab strip are left untouched, and ll_nogood is shown
            // further down.
            if (mFragmentList.size > 0) {
                if (pager != null) {
                    pager.adapter = (PagerStateAdapter(supportFragmentManager, titles.toTypedArray(), mFragmentList))
                }
                pager_tab.setSelectedTextColor(resources.getColor(R.color.text_ff3), true)
                pager_tab?.setSelectedPosition(0)
                pager_tab?.addOnPageChangeListener(this)
                pager_tab?.setViewPager(pager)
            }
        }
        // This check runs whether or not a rebuild happened.
        if(!haveSsellingSchedule && !haveInTheNoticeSchedule){
            if(ll_nogood != null){
                ll_nogood.visibility = View.VISIBLE
            }
        }
        // The flags are saved only after the comparison above, so the next call compares against
        // this result.
        lastHaveSellingSchedule = haveSsellingSchedule
        lastHaveInTheNoticeSchedule = haveInTheNoticeSchedule
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The position maps to the order of mFragmentList. With two tabs and position 1, fragment 0
     * clears its data and fragment 1 reloads. The casts hold because initPager adds only
     * CollectionMeetFragment instances.
     */
    override fun onPageSelected(position: Int) {
        var p = 0
        for (fragment in mFragmentList) {

            if (p == position) {
                (fragment as CollectionMeetFragment).reFlash()
            }else{
                (fragment as CollectionMeetFragment).clearData()
            }
            p++
        }
    }

    /**
     * A bus event reuses initPager, and null data counts as both flags false.
     */
    @Subscribe("bus_collection_meet_refresh_label")
    fun refreshUi(data:SpecialsInfo?){
        initPager(data?.haveSellingSchedule ?: false,data?.haveInTheNoticeSchedule ?: false)
    }
}
