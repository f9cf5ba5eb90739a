/*
 * Shows one seller shop's products in a two-column grid, loaded page by page through ShopManager,
 * with four sort tabs, a bottom sort button and a favorite toggle in the title bar. initData reads
 * the shop and category ids from the intent, asks whether the shop is a favorite and requests page
 * 1. getData serves both first-page and load-more requests, and isRefresh decides whether a
 * response replaces the list or is appended to it. Sort clicks reset pageNum, hasMore, the footer
 * and the list before calling getData again. Favorite state lives in mIsFavorite and the title
 * icon, both set only from server responses.
 */
package com.belromex.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belromex.R
import com.belromex.adapter.StoreListAdapter
import com.belromex.bean.StoreListInfo
import com.belromex.data.ResultDate
import com.belromex.manager.ShopManager
import com.belromex.tools.DataUtil
import com.belromex.tools.FastClickUtils
import com.belromex.widget.TitleView

import kotlinx.android.synthetic.main.activity_store.*

import org.kymjs.kjframe.http.impl.HttpPostListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class StoreActivity : SwipeBackActivity() {

    /**
     * Backing list handed to mAdapter: sort clicks clear it, a refresh response replaces it with
     * the server's list, and a load-more response appends to it.
     */
    var storeList = ArrayList<StoreListInfo.ItemList>()
    var mAdapter: StoreListAdapter? = null
    /**
     * Footer inflated in initWidget; progressbar and message are its children and switch between
     * the loading state and the end-of-list text.
     */
    var footerView: View? = null
    var progressbar: ProgressBar? = null
    var message: TextView? = null
    /**
     * Mirrors the last server answer and decides whether the title button and the login return
     * call favorite or favoriteCancel.
     */
    var mIsFavorite = false

    companion object {
        var STORE_TO = 13
    }

    override fun setRootView() {
        setContentView(R.layout.activity_store)
    }

    /**
     * Query state passed to every getData call; mkeyword is not reassigned in this class, sort
     * takes "default", "fresh", "soldNum" or "price", and sortType takes "asc" or "desc".
     */
    var mkeyword = ""
    var mCategoryId = ""
    var sort = "default"
    var sortType = "desc"

    /**
     * pageNum is 1-based; isRefresh true means the next response replaces the list and a loading
     * dialog is shown; hasMore gates onLoadMore and is only ever set to true or false.
     */
    var pageNum = 1
    var isRefresh = true
    var hasMore: Boolean? = true
    /**
     * The title is set up first, the empty layout is hidden only when a network is available, and
     * the intent extras are read before the first request so it uses the right shop and category.
     */
    override fun initData() {
        super.initData()
        initTitleView()
        if (NetWorkUtils.isNetworkAvailable(this)) {
            layout_empty.visibility = View.GONE
        }
        empty_title.setLeftClick(View.OnClickListener { finish() })
        // Presets the empty layout as a load failure with a reload button; it becomes visible only
        // when getData later shows layout_empty.
        tv_prompt.setText("加载失败, 请点击重新加载")
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail)
        empty_title.visibility = View.GONE
        tv_refresh.visibility = View.VISIBLE
        tv_refresh.setOnClickListener(this)
        val sellerShopId = intent.getStringExtra("sellerShopId")
        val categoryId = intent.getStringExtra("categoryId")
        if (categoryId != null) {
            mCategoryId = categoryId
        }
        if (sellerShopId != null) {
            mSellerShopId = sellerShopId
        }
        // If the intent has no sellerShopId, mSellerShopId stays "" and both requests go out with
        // that empty id.
        isFavorite(mSellerShopId)
        getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
    }


    /**
     * 初始化标题
     */
    fun initTitleView() {
        title_store.setLeftClick(this)
        title_store.setRightImage(R.mipmap.product_collection_n)
        title_store.setRightImageClick(this)
    }

    /**
     * Declared nullable but only ever assigned from the intent or left "", which the `!!` at each
     * getData call relies on.
     */
    var mSellerShopId: String? = ""
    /**
     * Ends XRecyclerView's load-more state and restores the footer's loading text, so an earlier
     * end-of-list footer does not carry over into a new sort.
     */
    fun reSetfootview() {
        recycler_view_store.loadMoreComplete()
        progressbar!!.visibility = View.VISIBLE
        message!!.text = "加载中"
    }

    override fun initWidget() {
        super.initWidget()
        rl_sort_0.setOnClickListener(this)
        rl_sort_1.setOnClickListener(this)
        rl_sort_2.setOnClickListener(this)
        rl_sort_3.setOnClickListener(this)
        tv_bottom1.setOnClickListener(this)
        tv_bottom2.setOnClickListener(this)
        ll_store_search.setOnClickListener(this)

        footerView = LayoutInflater.from(this).inflate(R.layout.loading_page_layout, null)
        progressbar = footerView!!.findViewById<ProgressBar>(R.id.progressbar)
        message = footerView!!.findViewById<TextView>(R.id.message)
        // Reset first, then hidden, so the footer starts in the loading state but out of sight.
        reSetfootview()
        footerView!!.visibility = View.GONE

        mAdapter = StoreListAdapter(this, storeList)
        recycler_view_store.layoutManager = GridLayoutManager(this, 2)
        recycler_view_store.adapter = mAdapter
        recycler_view_store.addFootView(footerView)
        // Pull-to-refresh is off, so the empty onRefresh below is not triggered by pulling;
        // reloading happens only through sort clicks or tv_refresh.
        recycler_view_store.setPullRefreshEnabled(false)
        mAdapter!!.setOnItemClickLitener(object : StoreListAdapter.OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    // The adapter position is shifted by one before indexing storeList, e.g.
                    // position 1 opens storeList[0].
                    val mProductId = storeList[position - 1].id
                    val bundle = Bundle()
                    bundle.putInt("type", 10)
                    bundle.putString("productId", mProductId)
                    showActivity(this@StoreActivity, SecondActivity::class.java, bundle)
                }
            }
        })

        recycler_view_store.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                if (hasMore!!) {
                    // pageNum rises before the request and isRefresh turns false, so no dialog is
                    // shown and the response is appended; on page 2 of 3 this asks for page 3.
                    pageNum++
                    isRefresh = false
                    getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
                }
            }
        })
    }

    /**
     * Only a RESULT_OK return for STORE_TO toggles the favorite, choosing the call from the
     * current mIsFavorite.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                STORE_TO -> if (mIsFavorite) {
                    favoriteCancel(mSellerShopId)
                } else {
                    favorite(mSellerShopId)
                }
            }
        }
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.titlebar_img_back -> {
                finish()
            }
            R.id.ll_store_search -> {
                val bundle = Bundle()
                bundle.putString("sellerShopId", mSellerShopId)
                showActivity(this, StoreSearchActivity::class.java, bundle)
            }
            R.id.rl_sort_0 -> {
                // A repeat click on the active tab is ignored, so no request is sent.
                if (sort == "default") {
                    return
                }
                reSetfootview()

                isRefresh = true
                hasMore = true
                sort = "default"
                sortType = "desc"
                pageNum = 1
                storeList.clear()
                // Empties the adapter at once so items from the old sort are not shown while the
                // new request is pending.
                mAdapter!!.onRresh(storeList)
                // The chosen tab gets the highlight color, the other three get the plain color,
                // and the price arrow goes back to its neutral icon.
                tv_0.setTextColor(Color.parseColor("#e52e04"))
                tv_1.setTextColor(Color.parseColor("#757575"))
                tv_2.setTextColor(Color.parseColor("#757575"))
                tv_3.setTextColor(Color.parseColor("#757575"))
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default)
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
            }
            R.id.rl_sort_1 -> {
                if (sort == "fresh") {
                    return
                }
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
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
            }
            R.id.rl_sort_2 -> {
                // Unlike the other tabs, isRefresh is set only after getData has been called.
                if (sort == "soldNum") {
                    return
                }
                reSetfootview()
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
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
                isRefresh = true
            }
            // No early return: the first click from another sort picks ascending, and each later
            // click flips direction, e.g. asc, then desc, then asc, reloading page 1 every time.
            R.id.rl_sort_3 -> {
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
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
            }

            R.id.tv_bottom1 -> {//店铺搜索
                val bundle = Bundle()
                bundle.putString("sellerShopId", mSellerShopId)
                showActivity(this, StoreSearchActivity::class.java, bundle)
            }
            R.id.tv_bottom2 -> {//按销量升序排序
                // It checks only sort, not sortType, so while rl_sort_2's descending soldNum sort
                // is active this click returns without switching to ascending.
                if (sort == "soldNum") {
                    return
                }
                reSetfootview()
                hasMore = true
                sort = "soldNum"
                sortType = "asc"
                pageNum = 1
                storeList.clear()
                mAdapter!!.onRresh(storeList)

                tv_2.setTextColor(Color.parseColor("#e52e04"))
                tv_0.setTextColor(Color.parseColor("#757575"))
                tv_1.setTextColor(Color.parseColor("#757575"))
                tv_3.setTextColor(Color.parseColor("#757575"))
                iv_arrow_2.setImageResource(R.mipmap.icon_brand_default)
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
                isRefresh = true
            }
            R.id.titlebar_img_menu -> {
                // A login status of 1 toggles the favorite directly; any other value sends the
                // user to log in first.
                if (DataUtil.getLoginStatus() == 1) {
                    if (mIsFavorite) {
                        favoriteCancel(mSellerShopId)
                    } else {
                        favorite(mSellerShopId)
                    }
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    // STORE_TO tells the login screen where it was opened from, and is the request
                    // code whose OK result toggles the favorite in onActivityResult.
                    intent.putExtra("from", STORE_TO)
                    startActivityForResult(intent, STORE_TO)
                }
            }
            R.id.tv_refresh -> {//重新加载
                // Repeats the last request with the current page, sort and isRefresh, unchanged.
                getData(mSellerShopId!!, mkeyword, mCategoryId, sort, sortType, pageNum)
            }
        }
    }


    /**
     * The parameters shadow the fields of the same names, so the request uses the passed values
     * while the response handler reads the isRefresh and hasMore fields.
     */
    fun getData(sellShopId: String, keyword: String, categoryId: String, sort: String, sortType: String, pageNum: Int) {
        if (isRefresh) {
            // The dialog is shown only for first-page loads; load-more relies on the footer
            // instead.
            showCustomDialog(resources.getString(R.string.loading))
        }
        // Without a network no request is sent and the load-failure state is shown at once.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            layout_empty.visibility = View.GONE
            ShopManager.getInstance().getStoreData(sellShopId, keyword, categoryId, sort, sortType, pageNum.toString(), object : HttpPostListener<StoreListInfo> {
                override fun onResult(errorNo: Int, httpResult: HttpResult<StoreListInfo>) {
                    dismissCustomDialog()
                    // Only errorNo 200 is treated as success; any other code shows the empty
                    // layout with the reload button.
                    if (errorNo == 200) {
                        if (isRefresh) {
                            val sellerShopName = httpResult.data.sellerShopName
                            if (sellerShopName != null) {
                                title_store.setTitleText(sellerShopName)
                            }
                            // A null itemPageInfo means the shop cannot be shown: the reload
                            // button and favorite menu are hidden, and the server's error text
                            // replaces the prompt when it is not empty.
                            if (httpResult.data.itemPageInfo == null) {//空
                                layout_empty.visibility = View.VISIBLE
                                iv_prompt.setImageResource(R.mipmap.store_n)
                                tv_refresh.visibility = View.GONE
                                title_store.setVisibleRightMenu(false)
                                if (httpResult.data.error != "") {
                                    tv_prompt.setText(httpResult.data.error)
                                }
                            } else if (httpResult.data.itemPageInfo!!.list.size == 0) {//空
                                layout_empty.visibility = View.VISIBLE
                                tv_refresh.visibility = View.GONE
                                iv_prompt.setImageResource(R.mipmap.store_n_open)
                                title_store.setVisibleRightMenu(false)
                                tv_prompt.setText("店铺暂未开张,敬请期待")
                            } else {
                                layout_empty.visibility = View.GONE
                                // This replaces the list reference rather than filling the old
                                // list, so the adapter gets the new list through onRresh below.
                                storeList = httpResult.data.itemPageInfo!!.list

                                // A single page means no more data, so the footer shows its end
                                // text and load-more stops.
                                if (httpResult.data.itemPageInfo!!.pages == 1) {
                                    progressbar!!.visibility = View.GONE
                                    message!!.text = "没有更多了"
                                    hasMore = false
                                } else {
                                    hasMore = true
                                }
                                recycler_view_store.smoothScrollToPosition(0)
                            }
                        } else {
                            // Load-more responses are appended, and itemPageInfo is expected to be
                            // non-null here.
                            storeList.addAll(httpResult.data.itemPageInfo!!.list)

                            // With pages = 3, pageNum 3 ends loading and sets hasMore false, while
                            // pageNum 2 calls loadMoreComplete so another onLoadMore can fire.
                            if (httpResult.data.itemPageInfo!!.pages == pageNum) {
                                progressbar!!.visibility = View.GONE
                                message!!.text = "没有更多了"
                                hasMore = false
                            } else {
                                recycler_view_store.loadMoreComplete()
                            }
                        }
                        // Runs for both the refresh and the append path, so the adapter always
                        // gets the current list.
                        mAdapter!!.onRresh(storeList)
                    } else {
                        tv_refresh.visibility = View.VISIBLE
                        layout_empty.visibility = View.VISIBLE
                    }
                }
            })
        } else {
            layout_empty.visibility = View.VISIBLE
            iv_prompt.setImageResource(R.mipmap.empty_loading_fail)
            tv_prompt.setText("加载失败, 请点击重新加载")
        }
    }

    /**
     * Sets the icon and mIsFavorite from the server's answer; a non-200 reply leaves both
     * unchanged.
     */
    fun isFavorite(shopId: String?) {
        ShopManager.getInstance().checkIsFavorite(shopId, object : HttpPostListener<ResultDate> {
            override fun onResult(errorNo: Int, httpResult: HttpResult<ResultDate>) {
                if (errorNo == 200) {
                    if (httpResult.data.result) {
                        title_store.setRightImage(R.mipmap.product_collection_h)
                        mIsFavorite = true
                    } else {
                        title_store.setRightImage(R.mipmap.product_collection_n)
                        mIsFavorite = false
                    }

                }
            }
        })
    }

    /**
     * A false result restores the not-favorite icon and shows a failure toast, so the icon always
     * follows the server rather than the tap.
     */
    fun favorite(shopId: String?) {
        ShopManager.getInstance().storeFavorite(shopId, object : HttpPostListener<ResultDate> {
            override fun onResult(errorNo: Int, httpResult: HttpResult<ResultDate>) {
                if (errorNo == 200) {
                    if (httpResult.data.result) {
                        title_store.setRightImage(R.mipmap.product_collection_h)
                        ToastUtils.showMessage(this@StoreActivity, "收藏成功")
                        mIsFavorite = true
                    } else {
                        title_store.setRightImage(R.mipmap.product_collection_n)
                        ToastUtils.showMessage(this@StoreActivity, "收藏失败")
                        mIsFavorite = false
                    }
                }
            }
        })
    }

    /**
     * Mirror of favorite: a false result keeps the favorite icon and flag and shows a failure
     * toast.
     */
    fun favoriteCancel(shopId: String?) {
        ShopManager.getInstance().storeFavoriteCancel(shopId, object : HttpPostListener<ResultDate> {
            override fun onResult(errorNo: Int, httpResult: HttpResult<ResultDate>) {
                if (errorNo == 200) {
                    if (httpResult.data.result) {
                        title_store.setRightImage(R.mipmap.product_collection_n)
                        ToastUtils.showMessage(this@StoreActivity, "取消收藏")
                        mIsFavorite = false
                    } else {
                        title_store.setRightImage(R.mipmap.product_collection_h)
                        ToastUtils.showMessage(this@StoreActivity, "取消收藏失败")
                        mIsFavorite = true
                    }
                }
            }
        })
    }
}
