/*
 * Shows one seller shop's products in a two-column grid, filtered by the keyword, category and
 * seller-shop id passed in the intent, and sortable by four header tabs. initWidget wires the
 * tabs, the load-more footer and the adapter. initData reads the intent extras and requests page
 * 1. Each tab tap resets paging, clears the list and calls getData again. getData's callback
 * either replaces the list (isRefresh true) or appends to it (false). It also keeps the footer
 * text and hasMore in step with the page count the server reports.
 */
package com.belromex.activity

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belromex.R
import com.belromex.adapter.StoreListAdapter
import com.belromex.bean.StoreListInfo
import com.belromex.manager.ShopManager
import com.belromex.tools.FastClickUtils
import com.belromex.widget.TitleView

import kotlinx.android.synthetic.main.activity_store_sort.*

import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * Assumes the SwipeBackActivity base calls setRootView, initData and initWidget, and routes this
 * activity's click listeners to widgetClick.
 */
class StoreSortActivity : SwipeBackActivity() {

    var mAdapter: StoreListAdapter? = null
    /**
     * The refresh path of getData replaces this reference with the response list, so the adapter
     * is handed the current list through onRresh after every response.
     */
    var storeList = ArrayList<StoreListInfo.ItemList>()
    var mkeyword = ""
    var mCategoryId = ""
    /**
     * These two values are sent to the server as given. The first tab restores "default" with
     * "desc".
     */
    var sort = "default"
    var sortType = "desc"
    /**
     * One-based page counter. It is reset to 1 on every sort change and incremented only by
     * onLoadMore.
     */
    var pageNum = 1
    /**
     * True means the next response replaces the list and the loading dialog is shown. False means
     * the response is appended and only the footer shows progress.
     */
    var isRefresh = true
    /**
     * Nullable, but only ever set to true or false. onLoadMore unwraps it with !!.
     */
    var hasMore: Boolean? = true
    /**
     * Footer row added to the recycler view in initWidget. progressbar and message are its
     * children, toggled between the loading state and the end-of-list state.
     */
    var footerView: View? = null
    var progressbar: ProgressBar? = null
    var message: TextView? = null
    /**
     * Filled from each successful first-page response. Nothing in this file reads it back.
     */
    var sellShopId: String? = null
    /**
     * Taken from the "sellerShopId" intent extra. Every getData call unwraps it with !!, so the
     * extra must be present.
     */
    var mSellerShopId: String? = null

    companion object {
        /**
         * Static handle to the live instance, so other screens can reach or finish it.
         */
        var activity: StoreSortActivity? = null
    }

    override fun setRootView() {
        setContentView(R.layout.activity_store_sort)
        // Set here and cleared in onDestroy.
        activity = this
    }

    fun initTitleView() {
        (findViewById(R.id.title_store) as TitleView).setLeftClick(this)
        (findViewById(R.id.title_store) as TitleView).setEditVisible(2)
        (findViewById(R.id.title_store) as TitleView).setStoreTextClickListener(this)
        (findViewById(R.id.title_store) as TitleView).setEditLayoutClickListener(this)
        // The title shows the name as sent (with any "分类:" prefix), only when the extra is present.
        var name = intent.getStringExtra("name")
        if (name != null) {
            (findViewById(R.id.title_store) as TitleView).setStoreText(name)
        }
    }

    /**
     * Called before every sort change. A previous end-of-list response may have hidden the
     * progress bar and replaced the text, so the footer has to be put back into its loading state
     * before paging restarts.
     */
    fun reSetfootview() {
        recycler_view_store
                .loadMoreComplete()
        progressbar!!.visibility = View.VISIBLE
        message!!.text = "加载中"
    }

    /**
     * Runs the first request using the sort and page defaults held in the fields.
     */
    override fun initData() {
        super.initData()
        initTitleView()
        // Online at start-up hides the empty layout. Offline leaves it to getData's offline
        // branch, which shows the retry state.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            layout_empty.visibility = View.GONE
        }
        empty_title.setLeftClick(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@StoreSortActivity.finish()
            }
        })
        // Prepares the empty layout as a load-failure screen with a retry button. getData later
        // swaps the icon and text for the no-results cases.
        tv_prompt
                .text = "加载失败, 请点击重新加载"
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail)
        empty_title.visibility = View.GONE
        tv_refresh.visibility = View.VISIBLE
        tv_refresh.setOnClickListener(this)

        // Missing extras keep the empty-string defaults, and those empty strings are sent to the
        // server as they are.
        var categoryId = intent.getStringExtra("categoryId")
       var key = intent.getStringExtra("keyword")
        if (categoryId != null) {
            mCategoryId = categoryId
        }
        if (key != null) {
            mkeyword = key
        }

        var sellerShopId = intent.getStringExtra("sellerShopId")
        if (sellerShopId != null) {
            mSellerShopId = sellerShopId
        }

        getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())

    }

    override fun onDestroy() {
        super.onDestroy()
        // Compared by identity, so destroying an older instance does not clear a newer instance
        // that has already replaced the reference.
        if (activity === this) {
            activity = null
        }
    }

    override fun initWidget() {
        super.initWidget()
        rl_sort_0.setOnClickListener(this)
        rl_sort_1.setOnClickListener(this)
        rl_sort_2.setOnClickListener(this)
        rl_sort_3.setOnClickListener(this)

        // Inflated without a parent. It stays hidden here and is handed to XRecyclerView as its
        // footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout, null)
        progressbar = footerView!!.findViewById(R.id.progressbar) as ProgressBar
        message = footerView!!.findViewById(R.id.message) as TextView
        footerView!!.visibility = View.GONE

        mAdapter = StoreListAdapter(this, storeList)
        // Two products per row.
        recycler_view_store.layoutManager = GridLayoutManager(this, 2)
        recycler_view_store.adapter = mAdapter
        recycler_view_store.addFootView(footerView)
        // Only loading more is enabled, which is why onRefresh below does nothing.
        recycler_view_store.setPullRefreshEnabled(false)
        mAdapter!!.setOnItemClickLitener(object : StoreListAdapter.OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                // Drops rapid repeat taps so that one product is not opened twice. Position 1 maps
                // to storeList[0].
                if (!FastClickUtils.isFastDoubleClick()) {
                    // the recycler view's header takes position 0
                    var mProductId = storeList[position - 1].id
                    val bundle = Bundle()
                    // The product id and the type value 10 are what SecondActivity is given to
                    // open the product detail.
                    bundle.putInt("type", 10)
                    bundle.putString("productId", mProductId)
                    showActivity(this@StoreSortActivity, SecondActivity::class.java, bundle)
                }
            }
        })

        recycler_view_store.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // After the last page hasMore is false, so further scroll-to-bottom events send no
                // request. When more pages exist, the counter advances first, so for example page
                // 2 is requested after page 1.
                if (hasMore!!) {
                    pageNum += 1
                    isRefresh = false
                    getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())

                }
            }
        })
    }

    /**
     * Dispatches the back, sort-tab, search and retry clicks.
     */
    override fun widgetClick(v: View?) {
        if (v?.id == R.id.titlebar_img_back) {
            finish()
        } else if (v?.id == R.id.rl_sort_0) {
            // Tapping the tab that is already active does nothing. Otherwise paging is reset, the
            // list is cleared and page 1 is refetched with the new sort. The chosen tab is colored
            // red, the others grey, and the price arrow returns to its neutral icon.
            if (sort != "default") {
                reSetfootview()
                isRefresh = true
                hasMore = true
                sort = "default"
                sortType = "desc"
                pageNum = 1
                storeList.clear()
                mAdapter!!.onRresh(storeList)
                tv_0.setTextColor(Color.parseColor("#e52e04"))
                tv_1.setTextColor(Color.parseColor("#757575"))
                tv_2.setTextColor(Color.parseColor("#757575"))
                tv_3.setTextColor(Color.parseColor("#757575"))
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default)
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())
            }
        } else if (v?.id == R.id.rl_sort_1) {
            if (sort != "fresh") {
                reSetfootview()
                isRefresh = true
                hasMore = true
                sort = "fresh"
                sortType = "desc"
                pageNum = 1
                storeList.clear()
                mAdapter!!.onRresh(storeList)
                tv_1.setTextColor(Color.parseColor("#e52e04"))
                tv_0.setTextColor(Color.parseColor("#757575"))
                tv_2.setTextColor(Color.parseColor("#757575"))
                tv_3.setTextColor(Color.parseColor("#757575"))
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default)
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())
            }
        } else if (v?.id == R.id.rl_sort_2) {
            if (sort != "soldNum") {
                reSetfootview()
                isRefresh = true
                hasMore = true
                sort = "soldNum"
                sortType = "desc"
                pageNum = 1
                storeList.clear()
                mAdapter!!.onRresh(storeList)
                tv_2.setTextColor(Color.parseColor("#e52e04"))
                tv_0.setTextColor(Color.parseColor("#757575"))
                tv_1.setTextColor(Color.parseColor("#757575"))
                tv_3.setTextColor(Color.parseColor("#757575"))
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default)
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())
                isRefresh = true
            }
        } else if (v?.id == R.id.rl_sort_3) {
            // Unlike the other tabs, price always refetches. The first tap on it selects "asc",
            // and each further tap flips between "asc" and "desc" with the matching arrow icon.
            reSetfootview()
            if (sort != "price") {
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu)
                sortType = "asc"
            } else {
                if (sortType == "asc") {
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_daoxu)
                    sortType = "desc"
                } else {
                    iv_arrow_2.setImageResource(R.mipmap.icon_brand_shengxu)
                    sortType = "asc"
                }
            }
            isRefresh = true
            hasMore = true
            sort = "price"
            pageNum = 1
            storeList.clear()
            mAdapter!!.onRresh(storeList)
            tv_3.setTextColor(Color.parseColor("#e52e04"))
            tv_0.setTextColor(Color.parseColor("#757575"))
            tv_1.setTextColor(Color.parseColor("#757575"))
            tv_2.setTextColor(Color.parseColor("#757575"))
            getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())
        } else if (v?.id == R.id.ll_title_edit) {
            // Finishes any search screen held in its static reference before opening a new one for
            // the same seller shop.
            if (StoreSearchActivity.activity != null) {
                (StoreSearchActivity.activity as StoreSearchActivity).finish()
            }
            val bundle = Bundle()
            bundle.putString("sellerShopId", mSellerShopId)
            showActivity(this, StoreSearchActivity::class.java, bundle)
        } else if (v?.id == R.id.title_tv_store) {
            if (StoreSearchActivity.activity != null) {
                (StoreSearchActivity.activity as StoreSearchActivity).finish()
            }
            val bundle = Bundle()
            bundle.putString("sellerShopId", mSellerShopId)
            showActivity(this, StoreSearchActivity::class.java, bundle)
        }else if(v?.id == R.id.tv_refresh){
            // Retries with the current sort and page, including isRefresh as it stands, so a
            // first-page failure is retried as a full refresh.
            getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum.toString())
        }

    }


    /**
     * The parameters shadow the fields of the same names. Inside this method pageNum is the String
     * that was sent, not the Int counter.
     */
    fun getData(sellerShopId: String, keyword: String, categoryId: String, sort: String,
                sortType: String, pageNum: String) {
        // Only first-page loads block the screen with a dialog. Load-more relies on the footer.
        if (isRefresh) {
            showCustomDialog(resources.getString(R.string.loading))
        }
        if (NetWorkUtils.isNetworkAvailable(this)) {
            layout_empty.visibility = View.GONE
            // The callback dismisses the dialog before acting on the response code. Only code 200
            // updates the list.
            ShopManager.getInstance().getStoreData(sellerShopId, keyword, categoryId, sort, sortType, pageNum,
                    object : HttpPostListener<StoreListInfo> {
                        override fun onResult(resultCode: Int, result: HttpResult<StoreListInfo>) {
                            dismissCustomDialog()
                            if (resultCode == 200) {
                                if (isRefresh) {
                                    // A missing page object means the shop returned nothing
                                    // usable. The store icon is shown without a retry button,
                                    // along with the server's error text when it is not empty.
                                    if (result.data.itemPageInfo == null) {
                                        layout_empty.visibility = View.VISIBLE
                                        iv_prompt.setImageResource(R.mipmap.store_n)
                                        tv_refresh.visibility = View.GONE
                                        if (result.data.error != "") {
                                            tv_prompt
                                                    .text = result.data.error
                                        }
                                    } else {
                                        // An empty first page shows the no-results image and text
                                        // instead of the grid.
                                        if (result.data.itemPageInfo!!.list.size == 0) {
                                            layout_empty.visibility = View.VISIBLE
                                            iv_prompt.setImageResource(R.mipmap.newpdnone)
                                            tv_refresh.visibility = View.GONE
                                            tv_prompt
                                                    .text = "没找到相关商品"
                                        } else {
                                            layout_empty.visibility = View.GONE
                                            // Replaces, rather than appends to, the list. Sort
                                            // changes have already cleared it.
                                            storeList = result.data.itemPageInfo!!.list
                                            sellShopId = result.data.sellerShopId
                                            // A single-page result switches the footer to its end
                                            // state at once, so no load-more request is made.
                                            if (result.data.itemPageInfo!!.pages == 1) {
                                                progressbar!!.visibility = View.GONE
                                                message!!.text = "没有更多了"
                                                hasMore = false
                                            } else {
                                                hasMore = true
                                            }
                                            // Brings the grid back to the top after a new sort or
                                            // search result.
                                            recycler_view_store.smoothScrollToPosition(0)
                                        }
                                    }

                                } else {
                                    // Appends the next page to the current list.
                                    storeList.addAll(result.data.itemPageInfo!!.list)
                                    // Compares the total page count with the page that was just
                                    // requested. For example, with pages = 3, page "2" calls
                                    // loadMoreComplete and page "3" ends paging.
                                    if (result.data.itemPageInfo!!.pages.toString() == pageNum) {
                                        progressbar!!.visibility = View.GONE
                                        message!!.text = "没有更多了"
                                        hasMore = false
                                    } else {
                                        recycler_view_store.loadMoreComplete()
                                    }
                                }
                                mAdapter!!.onRresh(storeList)
                            }else{
                                // A failed first page shows the empty layout without a retry
                                // button. A failed later page only ends the footer's loading
                                // state.
                                if (isRefresh) {
                                    tv_refresh.visibility = View.GONE
                                    layout_empty.visibility = View.VISIBLE
                                } else {
                                    recycler_view_store.loadMoreComplete()
                                }
                            }
                        }
                    })
        }else{
            // Offline: the dialog opened above is closed, and the failure screen with its retry
            // button is shown.
            dismissCustomDialog()
            layout_empty.visibility = View.VISIBLE
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail)
            tv_prompt
                    .text = "加载失败, 请点击重新加载"
            tv_refresh.visibility = View.VISIBLE
        }

    }
}
