/*
 * Shows cashback records in a RecyclerView wrapped by an XRefreshView with custom header, footer
 * and empty view. A refresh requests with an empty cursor and replaces mData, while load-more
 * sends the last item's id and appends the returned items. Both paths first check the network and
 * stop their spinner in the success and failure callbacks. An empty first response shows the empty
 * view, and an empty first response or later page marks loading complete. initData has to create
 * the adapter before any response arrives, because both callbacks push data into it.
 */
package com.belromex.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.CashbackSubsidiaryAdapter
import com.belromex.data.CashbackSubsidiaryInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.view.TitleBar
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * 返现明细
 */
class CashbackSubsidiaryActivity: SwipeBackActivity() {
    /**
     * Replaced on refresh and extended on load-more, and its last element's id is the paging
     * cursor.
     */
    var mData =  ArrayList<CashbackSubsidiaryInfo.listItem>()
    lateinit var adapter: CashbackSubsidiaryAdapter
    var pageNumber : Int = 1

    override fun setRootView() {
        setContentView(R.layout.activity_cashback_subsidiary)
    }

    override fun initData() {
        super.initData()
        // Built before any request, and responses later hand it data through onRefresh.
        adapter = CashbackSubsidiaryAdapter(this, mData)
        var titleBar: TitleBar = findViewById(R.id.titleBar)
        titleBar.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                finish()
            }
        })

        var refreshView = findViewById<XRefreshView>(R.id.refreshView)
        refreshView.setAutoLoadMore(true)
        refreshView.setAutoRefresh(true)
        refreshView.setCustomHeaderView(CircleHeaderView(this))
        refreshView.setCustomFooterView(CircleFooterView(this))
        refreshView.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // Without a network no request is sent and only a toast is shown.
                if (NetWorkUtils.isNetworkAvailable())
                loadMore()
                else ToastUtils.showMessage(this@CashbackSubsidiaryActivity, "网络出错")
            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                if (NetWorkUtils.isNetworkAvailable())
                    initHttp()
                else ToastUtils.showMessage(this@CashbackSubsidiaryActivity, "网络出错")
            }
        })

        val lm = LinearLayoutManager(this)
        var rc = findViewById<RecyclerView>(R.id.recyclerView)
        rc.setLayoutManager(lm)
        rc.setAdapter(adapter)
        // Has to run before setEmptyView, which fetches this registered layout to fill it in and
        // returns early when none is set.
        refreshView.setEmptyView(R.layout.empty_distribution)
        setEmptyView()
    }

    private fun initHttp(){
        var dis = DistributionManager.getManager()
        // The empty cursor asks for the first page.
        dis.getCashbackSubsidiary("", object : HttpPostAdapterListener<CashbackSubsidiaryInfo>() {
            override fun onFailResult(resultCode: Int, result: HttpResult<CashbackSubsidiaryInfo>?) {
                super.onFailResult(resultCode, result)
                ToastUtil.getInstance().showToast("请求失败")
                findViewById<XRefreshView>(R.id.refreshView)?.stopRefresh()
            }

            override fun onResult(resultCode: Int, result: HttpResult<CashbackSubsidiaryInfo>?) {
                // The spinner stops before the null check, so a null result still ends the
                // refresh.
                findViewById<XRefreshView>(R.id.refreshView)?.stopRefresh()
                if (result == null) return
                // Assigned rather than appended, so a pull-down discards pages loaded earlier.
                mData = result.jsonResult.data.list
                if (mData.size > 0) {
                    findViewById<XRefreshView>(R.id.refreshView)?.enableEmptyView(false)
                    adapter.onRefresh(mData)
                } else {
                    findViewById<XRefreshView>(R.id.refreshView)?.enableEmptyView(true)
                    // With no records the empty view shows and loading is marked complete.
                    findViewById<XRefreshView>(R.id.refreshView)?.setLoadComplete(true)
                }
            }
        })
    }

    private fun loadMore(){
        // The footer spinner is stopped here as well, because no callback will arrive to stop it.
        if (mData.isEmpty()) {
            findViewById<XRefreshView>(R.id.refreshView)?.stopLoadMore()
            return
        }
        var dis = DistributionManager.getManager()
        // With an empty list no request is sent. The last loaded item's id is the cursor for the next
        // page, so a list ending with id 8 sends "8".
        dis.getCashbackSubsidiary(mData.get(mData.size - 1).id.toString(), object : HttpPostAdapterListener<CashbackSubsidiaryInfo>() {
            override fun onFailResult(resultCode: Int, result: HttpResult<CashbackSubsidiaryInfo>?) {
                super.onFailResult(resultCode, result)
                ToastUtil.getInstance().showToast("请求失败")
                findViewById<XRefreshView>(R.id.refreshView)?.stopLoadMore()
            }

            override fun onResult(resultCode: Int, result: HttpResult<CashbackSubsidiaryInfo>?) {
                findViewById<XRefreshView>(R.id.refreshView)?.stopLoadMore()
                if (result != null) {
                    // A non-empty page is appended, while an empty one means there are no further
                    // records.
                    if (result.jsonResult.data.list.size > 0) {
                        mData.addAll(result.jsonResult.data.list)
                    }else findViewById<XRefreshView>(R.id.refreshView)?.setLoadComplete(true)
                }
                // The adapter gets the whole accumulated list, earlier pages included, and only
                // when it holds items.
                if (mData.size > 0) {
                    adapter.onRefresh(mData)
                }
            }
        })
    }

    fun setEmptyView(){
        findViewById<XRefreshView>(R.id.refreshView)?.let {
            var emptyView = it.emptyView ?: return
            // The safe casts yield null when a view is missing or has another type, and the ?.
            // calls below then skip it.
            var empty = emptyView.findViewById<View>(R.id.imageView3) as? ImageView
            var tv = emptyView.findViewById<View>(R.id.tv_content) as? TextView

            empty?.setImageResource(R.mipmap.bg_merchant_enter_chack_result)
            tv?.setText("还没有返现记录哦")
        }
    }
}
