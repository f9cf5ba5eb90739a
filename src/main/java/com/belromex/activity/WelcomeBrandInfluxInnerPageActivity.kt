/*
 * Shows a paged item list for one special id passed in the intent, fetched through
 * ShopManager.getPinItems using the shared pageNum counter. Pull-down, the error view's retry and
 * the refresh banner reset pageNum to 1, while pull-up increments it before each request.
 * Successful responses update the title, the XRefreshView end-of-list state and the adapter, whose
 * replace flag is true only for page 1. Failures show the NetworkNoDataView, and stopLoading rolls
 * pageNum back so the failed page is requested again.
 */
package com.belromex.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.WelcomeBrandInfluxInnerAdapter
import com.belromex.adapter.WelcomeBrandInfluxInnerAdapter.Companion.PageItemClickListener
import com.belromex.data.WelcomeBrandInfluxInnerData
import com.belromex.manager.ShopManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.view.NetworkNoDataView
import com.belromex.view.TitleBar
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult

class WelcomeBrandInfluxInnerPageActivity : SwipeBackActivity(), PageItemClickListener {

    /**
     * Page sent with the next request, where 1 means the first page; the response callbacks read
     * it when the reply arrives, not when the request was sent.
     */
    var pageNum = 1

    //子页面id
    var pinSpecialId: String? = null

    /**
     * Read from the intent with default 0 and handed to both the request and the adapter.
     */
    private var threeActivityTag = 0

    /**
     * Stays null when initData returns early, so onDestroy then skips destroy.
     */
    var adapter: WelcomeBrandInfluxInnerAdapter? = null

    override fun setRootView() {
        setContentView(R.layout.activity_welcome_brand_influx_inner_page)
    }

    override fun initData() {
        super.initData()
        pinSpecialId = intent.getStringExtra("pinSpecialId")
        threeActivityTag = intent.getIntExtra("threeActivityTag", 0)
        // An empty id returns before any listener, adapter or request is set up, leaving the page
        // blank.
        if (TextUtils.isEmpty(pinSpecialId)) {
            Log.i("xlc", "pinSpecialId参数为null")
            return
        }
        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                finish()
            }
        })

        /**Xrefreshview_上下拉刷新 */
        findViewById<XRefreshView>(R.id.xRefreshView).setCustomHeaderView(CircleHeaderView(this))
        findViewById<XRefreshView>(R.id.xRefreshView).setCustomFooterView(CircleFooterView(this))
        findViewById<XRefreshView>(R.id.xRefreshView).setPullLoadEnable(true)
        findViewById<XRefreshView>(R.id.xRefreshView).setPullRefreshEnable(true)
        findViewById<XRefreshView>(R.id.xRefreshView).setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {

            override fun onRefresh(isPullDown: Boolean) {
                pageNum = 1
                getPinItems()
            }

            override fun onLoadMore(isSilence: Boolean) {
                // Incremented before the request; stopLoading undoes this if the request fails.
                pageNum++
                getPinItems()
            }
        })
        (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = WelcomeBrandInfluxInnerAdapter(
            this,
            this,
            threeActivityTag
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<NetworkNoDataView>(R.id.networkNoData).setErrorRefreshListener(object : NetworkNoDataView.ErrorRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                getPinItems()
            }
        })
        // First load, with pageNum still at 1.
        getPinItems()

        // Banner shown by refreshUi; tapping it hides it and reloads from page 1.
        findViewById<LinearLayout>(R.id.ll_data_changes)?.setOnClickListener {
            setViewVisible(findViewById<LinearLayout>(R.id.ll_data_changes), false)
            pageNum = 1
            getPinItems()
        }
    }

    private fun getPinItems() {
        ShopManager.getInstance().getPinItems(
            threeActivityTag,
            pinSpecialId,
            pageNum,
            object : HttpPostAdapterListener<WelcomeBrandInfluxInnerData>() {


                override fun onFailResult(
                    statusCode: Int,
                    result: HttpResult<WelcomeBrandInfluxInnerData>?
                ) {
                    super.onFailResult(statusCode, result)
                    // Network failure: shows the error view, whose retry reloads page 1.
                    findViewById<NetworkNoDataView>(R.id.networkNoData).visibility = View.VISIBLE
                    findViewById<NetworkNoDataView>(R.id.networkNoData).showNetworkError()
                    stopLoading()
                }

                override fun onOtherResult(result: HttpResult<WelcomeBrandInfluxInnerData>?) {
                    super.onOtherResult(result)
                    // A non-success reply shows the empty-goods state instead of the network
                    // error.
                    findViewById<NetworkNoDataView>(R.id.networkNoData).visibility = View.VISIBLE
                    findViewById<NetworkNoDataView>(R.id.networkNoData).showNoGoods()
                    stopLoading()
                }

                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<WelcomeBrandInfluxInnerData>?
                ) {
                    findViewById<NetworkNoDataView>(R.id.networkNoData).visibility = View.GONE
                    // Assumes result, data and page are present; a null here throws.
                    val response = result!!.jsonResult.data
                    if (pageNum == 1) {
                        // A short first page ends the list, e.g. pageSize 20 with size 7 marks
                        // load complete; a full page clears that flag so pull-up works again after
                        // an earlier end.
                        if (response.page!!.size < response.page!!.pageSize) {
                            findViewById<XRefreshView>(R.id.xRefreshView).setLoadComplete(true)
                        } else {
                            findViewById<XRefreshView>(R.id.xRefreshView).setLoadComplete(false)
                        }
                        findViewById<XRefreshView>(R.id.xRefreshView).stopRefresh()
                    } else {
                        // On later pages a short page ends the list, and a full page only stops
                        // the footer animation.
                        if (response.page!!.size < response.page!!.pageSize) {
                            findViewById<XRefreshView>(R.id.xRefreshView).setLoadComplete(true)
                        } else {
                            findViewById<XRefreshView>(R.id.xRefreshView).stopLoadMore()
                        }
                    }
                    val text = response.pinSpecial?.name
                    text?.toCharArray()?.let {
                        // joinToString keeps 10 characters and appends its default "..." when cut,
                        // so a 12-character name shows 10 characters plus "..."; a null name
                        // leaves the title unchanged.
                        findViewById<TitleBar>(R.id.titleBar)?.setBarTitleText(it.joinToString(limit = 10, separator = ""))
                    }
                    // The second argument is true only for page 1.
                    adapter?.updateData(
                        response,
                        pageNum == 1
                    )
                }
            }
        )
    }

    /**
     * On a failed later page pageNum goes back one, e.g. a failed page 3 leaves 2, so the next
     * pull-up asks for 3 again.
     */
    private fun stopLoading() {
        if (pageNum == 1) {
            findViewById<XRefreshView>(R.id.xRefreshView).stopRefresh()
        } else {
            pageNum--
            findViewById<XRefreshView>(R.id.xRefreshView).stopLoadMore()
        }
    }

    override fun onClickPageItem(pageItem: WelcomeBrandInfluxInnerData.PageItem) {
        val intent = Intent(this, SecondActivity::class.java)
        intent.putExtra("type", 10)
        intent.putExtra("productId", pageItem.itemId)
        startActivity(intent)
    }

    /**
     * Does the same as onClickPageItem: opens SecondActivity with type 10 and the item's id.
     */
    override fun onRobPageItem(pageItem: WelcomeBrandInfluxInnerData.PageItem) {
        val intent = Intent(this, SecondActivity::class.java)
        intent.putExtra("type", 10)
        intent.putExtra("productId", pageItem.itemId)
        startActivity(intent)
    }
    override fun onDestroy() {
        // Releases the adapter before the activity's own teardown.
        adapter?.destroy()
        super.onDestroy()
    }
    @Subscribe("bus_welcome_brand_refresh_label")
    fun refreshUi(data: Any?) {
        setViewVisible(findViewById<LinearLayout>(R.id.ll_data_changes), true)
    }
}
