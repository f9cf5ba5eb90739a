/*
 * Shows a seller's goods search results in a two-column grid inside a NestedScrollView and pages
 * more results in when the scroll reaches the bottom. getFragment stores the search parameters,
 * initData builds the footer, grid, adapter and spacing and asks for the first page, and each
 * later page comes from getSearchWordData through SearchManager. canLoadMore acts as a lock around
 * each request, and pageNum is the page counter that failed requests roll back. The host activity
 * changes the sort fields through changeDescStyle or recoverData, and add-to-cart taps post
 * directly or go through the login screen first.
 */
package com.belromex.inlife.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belromex.R
import com.belromex.activity.LoginActivity
import com.belromex.inlife.activity.InLifeGoodsListActivity
import com.belromex.inlife.activity.InlifeGoodsDetailActivity
import com.belromex.inlife.adapter.InLifeFragmentGoodsListAdapter3
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.manager.SearchManager
import com.belromex.inlife.model.InLifeKeyWordSearchGoodListInfo
import com.belromex.tools.DataUtil
import com.belromex.tools.DensityUtil
import com.belromex.view.GridItemDecoration
import kotlinx.android.synthetic.main.inlife_fragment_goods_list.*
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import rx_activity_result2.RxActivityResult

class InLifeGoodsListFragment : BaseLazyFragment() {



    var footerView: View? = null
    var message: TextView? = null
    var progressbar: ProgressBar? = null
    var sellerAccountId: String? = null
    var keyword: String? = null
    var categoryId: String? = null
    var adapter: InLifeFragmentGoodsListAdapter3? = null
    var carCount: Int = 0
    /**
     * Number of the last page requested; getSearchWordData raises it before sending, so it reaches
     * 1 on the first request after initData sets it to 0.
     */
    var pageNum = 1
    var rangType :String? =null
    var rangStyle :String? =null
    var term: String? = null

    /**
     * False while a search request is in flight, so extra scroll events and sort changes during
     * that time do nothing.
     */
    var canLoadMore = false
    override fun getLayoutId(): Int {
        return R.layout.inlife_fragment_goods_list
    }

    companion object{
        /**
         * sellerAccountId must be non-null because every search call unwraps it with !!.
         */
        fun getFragment(sellerAccountId:String,keyword:String?,categoryId:String?,rangType:String?,rangStyle:String?):InLifeGoodsListFragment{
            val fragment =  InLifeGoodsListFragment()
            fragment.sellerAccountId = sellerAccountId
            fragment.keyword = keyword
            fragment.categoryId = categoryId
            fragment.rangStyle = rangStyle
            fragment.rangType = rangType
            return fragment
        }
    }



    override fun initData() {
        // pageNum starts at 0 so the increment in getSearchWordData asks for page 1, and
        // canLoadMore starts true so that first call is not rejected.
        pageNum = 0
        canLoadMore = true
        footerView = View.inflate(activity, R.layout.loading_page_layout, null)

        // The footer holds the progress bar and the status text that later switches to the
        // no-more-data string.
        rvStoreGoods?.addFootView(footerView)
        progressbar = footerView?.findViewById<View>(R.id.progressbar) as ProgressBar
        message = footerView?.findViewById<View>(R.id.message) as TextView
        message!!.text = "加载中..."

        val nestedScroll: NestedScrollView =
            requireView().findViewById(R.id.nestScrollView)

        nestedScroll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Load the next page once the scroll view reaches its bottom
                if (scrollY == (v!!.getChildAt(0).measuredHeight - v.measuredHeight)) {
                    Log.d("xlc", "底部")
                    // The bottom is reached when scrollY equals content height minus viewport
                    // height, for example 3000 - 1200 = 1800; repeated events at that spot are
                    // dropped by the canLoadMore check while a request runs.
                    getSearchWordData(sellerAccountId!!, keyword, categoryId, rangType, rangStyle)

                }


            }
        })




        val manager = GridLayoutManager(context, 2)
        rvStoreGoods?.setHasFixedSize(true)
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // paging listens to its scroll position rather than the grid's.
        rvStoreGoods?.isNestedScrollingEnabled = false
        rvStoreGoods?.layoutManager = manager


        adapter = InLifeFragmentGoodsListAdapter3(context!!, object :
            InLifeFragmentGoodsListAdapter3.Companion.OnAddToCartClickListener {
            override fun onAddToCartClickListener(itemId: Long, shopId: Long) {

                // Keeps the last tapped item id as a string in the id field.
                id = itemId.toString()

                // A status of 1 posts the cart request at once; otherwise LoginActivity is
                // started, and the same item is added only if it returns RESULT_OK.
                if (DataUtil.getLoginStatus() == 1) {
                    httpAddToCart(itemId,shopId)
                } else {
                    //没有登录
                    var intent = Intent(context, LoginActivity::class.java)
                    // If context is not an Activity the cast yields null and is passed to
                    // RxActivityResult as is.
                    RxActivityResult.on(context as? Activity)
                        .startIntent(intent)
                        .subscribe { result ->
                            if (result.resultCode() == Activity.RESULT_OK) {
                               httpAddToCart(itemId,shopId)
                            }
                        }
                }


            }
        }, object : InLifeFragmentGoodsListAdapter3.OnItemClickLitener {
            override fun onItemClick(itemView: View, position: Int, itemId: String) {
                val intent = Intent(activity, InlifeGoodsDetailActivity::class.java)
                intent.putExtra("item_id", itemId)
               startActivity(intent)
            }
        })
        // Spacing is added only when the list has no decoration, or when slot 0 reads null, so
        // running initData again does not stack extra gaps.
        if (rvStoreGoods.itemDecorationCount > 0) {
            if (rvStoreGoods?.getItemDecorationAt(0) == null) {
                rvStoreGoods?.addItemDecoration(
                    GridItemDecoration(DensityUtil.getInstance().getRateHeight(20),
                        DensityUtil.getInstance().getRateHeight(20)
                    )
                )
            }
        } else {
            rvStoreGoods?.addItemDecoration(
                GridItemDecoration(
                    DensityUtil.getInstance().getRateHeight(20),
                    DensityUtil.getInstance().getRateHeight(20)
                )
            )
        }
        rvStoreGoods?.adapter = adapter

        // Gives the grid 20 scaled width units of left and right padding and none at top or
        // bottom.
        DensityUtil.getInstance().setViewPadding(
            rvStoreGoods,
            DensityUtil.getInstance().getRateWidth(20),
            0,
            DensityUtil.getInstance().getRateWidth(20),
            0
        )

        getSearchWordData(sellerAccountId!!, keyword, categoryId, rangType, rangStyle)
    }




    /**
     * Callers pass rangType as sortType and rangStyle as sort, and search receives them in the
     * order sort, sortType.
     */
    private fun getSearchWordData(
        sellerAccountId: String,
        keyword: String?,
        categoryId: String?, sortType:String?, sort:String?
    ) {
        // Guards against overlapping requests: it is cleared before each call and set back to true
        // once a response or failure arrives, so scroll events during a request are ignored.
        if (!canLoadMore) {
            return
        }
        canLoadMore = false
        // The page number is raised before sending; the failure handlers lower it again so the
        // next attempt asks for the same page.
        pageNum++
        SearchManager.getManager()
            .search(sellerAccountId,
                keyword,
                null,
                categoryId,
                null,
                null,sort,sortType,
                pageNum.toString(),
                object : HttpPostAdapterListener<InLifeKeyWordSearchGoodListInfo>() {
                    override fun onResult(
                        statusCode: Int,
                        result: HttpResult<InLifeKeyWordSearchGoodListInfo>?
                    ) {
                        // Cleared before any parsing, so the lock reopens even if the body below
                        // throws.
                        canLoadMore = true

                        // Results are used only when the host is InLifeGoodsListActivity; under
                        // any other host the response is dropped.
                        if(activity is InLifeGoodsListActivity) {
                            val itemList =
                                result!!.jsonResult.data.itemSearchResult!!.itemPage

                            (activity as InLifeGoodsListActivity).terms =
                                result.jsonResult.data.itemSearchResult!!.term

                            if (adapter != null) {
                                // pageNum == 1 tells the adapter whether this is the first page of
                                // the current search.
                                adapter!!.setData(itemList!!.list!!, pageNum == 1)
                            }
                            // An empty adapter after the update means the whole search found
                            // nothing: the footer and list are hidden and the no-data stub is
                            // shown.
                            if (adapter!!.itemCount == 0) {
                                ToastUtil.getInstance()
                                    .showToast("没有搜索到商品哦")
                                if (progressbar != null) progressbar!!.visibility = View.GONE
                                message!!.visibility = View.GONE
                                requireView().findViewById<XRecyclerView>(R.id.rvStoreGoods)?.visibility = View.GONE
                                // Once the stub has been inflated, findViewById returns null for
                                // it, so the null check skips a second inflate; the catch drops
                                // any other exception.
                                try {
                                    val stub_view =
                                        requireView().findViewById<ViewStub>(R.id.stubNoData)
                                    if (stub_view != null) {
                                        stub_view.inflate()
                                    }
                                } catch (e: java.lang.Exception) {
                                }
                            } else {
                                (activity as InLifeGoodsListActivity).keyWordSearchNoGoodsUi()

                                // A page shorter than pageSize is taken as the last one; with
                                // pageSize 20 and 7 items the footer shows no_data. canLoadMore
                                // stays true, so scrolling to the bottom still sends requests.
                                if (itemList!!.list!!.size < itemList.pageSize!!.toInt()) {
                                    if (progressbar != null) progressbar!!.visibility = View.GONE
                                    message?.let {
                                        it.setText(R.string.no_data)
                                    }
                                }

                                nestScrollView?.setBackgroundResource(R.color.base_bg)
                            }
                        }
                    }

                    override fun onFailResult(
                        statusCode: Int,
                        result: HttpResult<InLifeKeyWordSearchGoodListInfo>?
                    ) {
                        super.onFailResult(statusCode, result)
                        // Rolls back the increment made before sending so the retry asks for the
                        // same page.
                        pageNum--
                        canLoadMore = true
                    }

                    override fun onOtherResult(result: HttpResult<InLifeKeyWordSearchGoodListInfo>?) {
                        super.onOtherResult(result)
                        // Same rollback and unlock as onFailResult, for responses routed here
                        // instead.
                        pageNum--
                        canLoadMore = true
                    }
                })
    }



    /**
     * Resets paging so the new sort is fetched from page 1; if a request is still in flight,
     * canLoadMore is false and this fetch is skipped.
     */
    fun changeDescStyle(rangStyle: String, rangType: String?){
        pageNum = 0
        this.rangStyle = rangStyle
        this.rangType = rangType
        getSearchWordData(sellerAccountId!!, keyword, categoryId, rangType, rangStyle)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Stores the sort fields and clears the adapter but sends no request; pageNum becomes 1 here,
     * whereas initData resets it to 0 before its own first request.
     */
    fun recoverData(rangStyle: String, rangType: String?) {
        this.rangStyle = rangStyle
        this.rangType = rangType
        isFirst = true
        pageNum = 1

        if(adapter!=null){
            adapter!!.removeData()
        }
    }

    /**
     * Written by the add-to-cart click handler with the tapped item's id.
     */
    var id:String? = null

    /**
     * Posts item and shop ids as strings; on success the host activity, when it is
     * InLifeGoodsListActivity, is asked to refresh its cart count.
     */
    private fun httpAddToCart(itemId:Long,shopId:Long){
        InLifeShopManager.INSTANCE.shopCart2(
            itemId.toString(), shopId.toString(),
            object : HttpPostAdapterListener<Any>() {
                override fun onResult(
                    statusCode: Int,
                    result: HttpResult<Any>?
                ) {
                    (activity as? InLifeGoodsListActivity)?.getCarSize()
                    ToastUtils.showMessage("添加购物车成功")

                }

                override fun onFailResult(
                    statusCode: Int,
                    result: HttpResult<Any>?
                ) {
                    super.onFailResult(statusCode, result)
                    ToastUtils.showMessage("添加购物车失败")
                }

                override fun onOtherResult(result: HttpResult<Any>?) {
                    super.onOtherResult(result)
                    // Shows the message text carried by the response, or null if the result is
                    // null.
                    ToastUtils.showMessage(result?.msg)
                }

            })
    }


}
