/*
 * Shows a paged list of mall data fetched through MallChangeVersionManager and rendered by
 * WelcomeMallChangeVersionAdapter, with a message badge, search entry and back button in the
 * header. initData wires the buttons, sets the XRefreshView to pull-up loading only, then either
 * shows a network-failure panel with a retry button or requests page 1. pageNum is the shared
 * paging state: onLoadMore raises it before getInfo, and getInfo's failure callbacks lower it
 * again so the next pull asks for the same page. The badge is recomputed on every resume from
 * server counts plus locally cached counts, and the adapter's banner is stopped on destroy.
 */
package com.belromex.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.WelcomeMallChangeVersionAdapter
import com.belromex.app.SuperMarketInterFace
import com.belromex.bean.WelcomeMallChangeVersionInfo
import com.belromex.data.MessageAllCount
import com.belromex.data.MessageCahceCount
import com.belromex.manager.MallChangeVersionManager
import com.belromex.manager.UserManager
import com.belromex.tools.DataUtil
import com.belromex.tools.UserData
import com.belromex.tools.onClick
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_welcome_mall_change_version.*

import org.kymjs.kjframe.db.DBExecutor
import org.kymjs.kjframe.db.sql.SqlFactory
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class WelcomeMallChangeVersionActivity : SwipeBackActivity(),SuperMarketInterFace {
    /**
     * Page the next getInfo call requests; set back to 1 for a first load or retry, raised by
     * load-more, lowered on failure but never below 1.
     */
    var pageNum = 1
    var adapter: WelcomeMallChangeVersionAdapter? = null
    override fun setRootView() {
        setContentView(R.layout.activity_welcome_mall_change_version)
    }

    //去消息中心
    private fun goToMessage() {
        startActivity(Intent(this, MessageCenterActivity::class.java))
    }

    override fun initData() {
        super.initData()
        fl_back.onClick {
            finish()
        }
        flNewMessage.onClick {
            if (DataUtil.getLoginStatus() == 1){
                goToMessage()
            }else{
                // Not logged in: LoginActivity is opened through RxActivityResult, and the message
                // center opens only when it returns RESULT_OK; any other result leaves the user on
                // this screen.
                var intent = Intent(this,LoginActivity::class.java)
                RxActivityResult.on(this)
                        .startIntent(intent)
                        .subscribe(Consumer<Result> { result ->
                            if (result.resultCode() == Activity.RESULT_OK) {
                                goToMessage()
                            }
                        })
            }
        }
        iv_search.onClick {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
            // Zero animation ids turn off the transition into the search screen.
            overridePendingTransition(0, 0)
        }
        xRefreshView?.setCustomHeaderView(CircleHeaderView(this))
        xRefreshView?.setCustomFooterView(CircleFooterView(this))
        xRefreshView?.setMoveForHorizontal(true)
        xRefreshView?.setPullLoadEnable(true)
        // Pull-down refresh is off, which is why onRefresh is empty; data arrives only from the
        // first load and from pull-up loading.
        xRefreshView?.setPullRefreshEnable(false)
        xRefreshView?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {

            }

            override fun onLoadMore(isSilence: Boolean) {
                pageNum++
                getInfo()
            }
        })
        adapter = WelcomeMallChangeVersionAdapter(this)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        // Offline: data and empty panels are hidden and the failure prompt shown; the retry button
        // checks the network again and toasts if still offline, otherwise restarts from page 1,
        // whose onResult swaps the panels back.
        if (!NetWorkUtils.isNetworkAvailable()) {
            //无网络
            ll_has_data_layout?.visibility = View.GONE
            tv_empty_layout?.visibility = View.GONE
            ll_no_data_layout?.visibility = View.VISIBLE
            tv_prompt?.text = getString(R.string.network_loading_fail)
            iv_prompt?.setImageResource(R.mipmap.empty_loading_fail)
            empty_title?.visibility = View.GONE
            tv_refresh?.visibility = View.VISIBLE
            tv_refresh?.setOnClickListener {
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(this, getString(R.string.net_error))
                } else {
                    pageNum = 1
                    getInfo()
                }
            }
        } else {
            pageNum = 1
            getInfo()
        }
    }

    override fun updateNewMessage()
    {
        // The badge is shown only with a cookie and a logged-in status; in every other case it is
        // hidden.
        if (DataUtil.getCookie() != null && DataUtil.getLoginStatus() == 1){
            UserManager.getInstance().messageCountAll { statusCode, result ->
                if (statusCode == 200 && result.data.result){
                    if (UserData.getAccountInfo()!=null) {
                        var messageAllCount = result.data as MessageAllCount
                        //缓存数
                        var object_list = SqlFactory.find(MessageCahceCount::class.java)
                        object_list.where("userId", "=", "${UserData.getAccountInfo()!!.id}")
                        val object_list_array = DBExecutor.getInstance(this).executeQuery(object_list) as List<MessageCahceCount>?
                        var sell_count = messageAllCount.sell
                        var other_count = messageAllCount.assets + messageAllCount.delivery + messageAllCount.system
                        if (object_list_array != null && object_list_array.size > 0) {
                            // Example: server sell 2 plus cached seel_count 3 gives a badge
                            // reading 5.
                            sell_count += object_list_array[0].seel_count
                            other_count += object_list_array[0].asset_count + object_list_array[0].notice_count + object_list_array[0].delivery_count
                        }

                        // Sell messages take priority and show a number; other kinds only show the
                        // badge with empty text; with all counts at zero it is hidden.
                        if (sell_count > 0) {
                            tvMessageNum?.visibility = View.VISIBLE
                            tvMessageNum?.text = sell_count.toString()
                        } else if (other_count > 0) {
                            tvMessageNum?.visibility = View.VISIBLE
                            tvMessageNum?.text = ""
                        } else {
                            tvMessageNum?.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }else{
            tvMessageNum?.visibility = View.INVISIBLE
        }
    }
    override fun onResume() {
        super.onResume()
        // Rerun on every resume so the badge reflects messages read in the message center or a
        // login that just happened.
        updateNewMessage()
    }
    fun getInfo() {
        MallChangeVersionManager.manager.getWelcomeMallChangeVersionInfo(pageNum, object : HttpPostAdapterListener<WelcomeMallChangeVersionInfo>() {
            override fun onOtherResult(result: HttpResult<WelcomeMallChangeVersionInfo>?) {
                // Undo the load-more increment so the failed page is requested again on the next
                // pull.
                if (pageNum > 1) pageNum--
                xRefreshView?.stopLoadMore()
                ToastUtils.showMessage(aty, result?.msg)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<WelcomeMallChangeVersionInfo>?) {
                if (pageNum > 1) pageNum--
                xRefreshView?.stopLoadMore()
                ToastUtils.showMessage(aty, result?.msg)
            }

            override fun onResult(statusCode: Int, result: HttpResult<WelcomeMallChangeVersionInfo>?) {
                // On page 1 a missing or empty list marks loading complete and disables pull-up
                // loading; a non-empty list re-enables it.
                if (pageNum == 1) {
                    if (result?.jsonResult?.data?.storePage?.list == null || result?.jsonResult?.data?.storePage?.list?.size == 0) {
                        xRefreshView?.setLoadComplete(true)
                        xRefreshView.setPullLoadEnable(false)
                    } else {
                        xRefreshView.setPullLoadEnable(true)
                    }
                }
                if (pageNum == 1) {
                    // Page 1 replaces the adapter content (false); null data shows the empty
                    // layout instead of the list.
                    if (result?.jsonResult?.data != null) {
                        ll_has_data_layout?.visibility = View.VISIBLE
                        ll_no_data_layout?.visibility = View.GONE
                        tv_empty_layout?.visibility = View.GONE
                        adapter?.upData(result?.jsonResult?.data!!, false)
                    } else {
                        //加载失败
                        ll_has_data_layout?.visibility = View.GONE
                        ll_no_data_layout?.visibility = View.GONE
                        tv_empty_layout?.visibility = View.VISIBLE
                    }
                } else {
                    // Later pages: fewer items than pageSize means this was the last page, e.g. 7
                    // items with pageSize 10 completes loading; a missing list and pageSize both
                    // count as 0, so 0 < 0 does not end loading.
                    if (result?.jsonResult?.data?.storePage?.list?.size ?: 0 < result?.jsonResult?.data?.storePage?.pageSize ?: 0) {
                        xRefreshView?.setLoadComplete(true)
                    } else {
                        // A later request answered with pageNum 1 is treated as the end of the
                        // data, and the check below skips appending it so page 1 is not added
                        // twice.
                        if (result?.jsonResult?.data?.storePage?.pageNum==1){
                            xRefreshView?.setLoadComplete(true)
                        } else {
                            xRefreshView?.stopLoadMore()
                        }
                    }
                    if (result?.jsonResult?.data != null && result?.jsonResult?.data?.storePage?.pageNum!=1) {
                        // Appends the page to the existing content (true).
                        adapter?.upData(result?.jsonResult?.data!!, true)
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the adapter's banner when the screen is destroyed.
        adapter?.stopBanner()
    }
}
