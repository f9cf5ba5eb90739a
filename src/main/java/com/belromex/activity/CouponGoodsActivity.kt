/*
 * Shows the goods that one coupon or one red packet can be spent on, as a paged grid with three
 * sort buttons. initWidget reads which of the two came in the intent, fills the title and usage
 * tip, attaches a loading footer and selects the comprehensive sort, which starts the first load.
 * Every sort click goes through setConditionSelect, which resets pageIndex, bumps
 * requestGeneration and calls loadData; scrolling to the end also calls loadData. A reply reaches
 * displayResult only if no reset happened since its request was sent, and there it decides paging,
 * the footer text and the empty-state stub.
 */
package com.belromex.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belromex.R
import com.belromex.adapter.CouponGoodsAdapter
import com.belromex.data.CouponGoodsResponse
import com.belromex.data.CouponsListInfo
import com.belromex.data.LuckyMoneyInfo
import com.belromex.manager.ShopManager
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DensityUtil
import com.belromex.tools.GsonUtil
import com.belromex.view.CouponGoodsItemDecoration
import com.belromex.view.TextSortView

import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

class CouponGoodsActivity : SwipeBackActivity() {

    var tip: String? = null
    var couponInfo: CouponsListInfo? = null
    var adapter: CouponGoodsAdapter? = null
    /**
     * Number of the page last requested; 0 before any request, so the first request asks for page
     * 1, and displayResult treats pageIndex == 1 as a replacement of the list rather than an
     * append.
     */
    var pageIndex: Int = 0
    var canLoadMore: Boolean = false
    var footerView: View? = null
    var progressbar: ProgressBar? = null
    var message: TextView? = null
    /**
     * Sort key sent with each request: "default", "soldNum" or "price", set in widgetClick before
     * setConditionSelect runs.
     */
    var sort: String = "default"
    var sortViews = ArrayList<TextSortView>()
    /**
     * Direction for the price sort, "asc" or "desc"; null for the other two sort keys.
     */
    var sortType: String? = null
    /**
     * Each loadData callback captures this value when it is sent and is dropped if
     * setConditionSelect has incremented it since, so a late reply for an old sort cannot land in
     * the new list.
     */
    private var requestGeneration = 0
    private val noDataStub: ViewStub? by lazy { findViewById<ViewStub>(R.id.stubNoData) }

    var isFromRedPacket: Boolean = false
    var redPacketinfo: LuckyMoneyInfo? = null

    override fun initWidget() {
        // The "is_red_packet" extra picks the mode; later code uses redPacketinfo in one mode and
        // couponInfo in the other, and the !! assumes the matching extra was supplied.
        isFromRedPacket = intent.getBooleanExtra("is_red_packet", false)
        if (isFromRedPacket) {
            redPacketinfo = intent.getSerializableExtra("red_packet") as LuckyMoneyInfo?
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.red_packet_goods)
            // A useCondition of zero or below means no minimum spend, so only the amount is shown;
            // useCondition 99 instead gives the text with the minimum added.
            if (redPacketinfo!!.useCondition <= 0.00) {
                findViewById<TextView>(R.id.tvUseTip).text = String.format("%s元红包", AndroidUtil.getDoublePrice(redPacketinfo!!.denomination))
            } else {
                findViewById<TextView>(R.id.tvUseTip).text = String.format("%s元红包，满%s可用", AndroidUtil.getDoublePrice(redPacketinfo!!.denomination),
                        AndroidUtil.getDoublePrice(redPacketinfo!!.useCondition))
            }
        } else {
            couponInfo = intent.getSerializableExtra("coupon") as CouponsListInfo?
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.coupon_goods)
            // For coupons the no-minimum case is recognised from the formatted amount string being
            // "-1" or "0".
            if (AndroidUtil.getStringPrice(couponInfo!!.conditionFullAmount) == "-1" || AndroidUtil.getStringPrice(couponInfo!!.conditionFullAmount) == "0") {
                findViewById<TextView>(R.id.tvUseTip).text = String.format("%s元优惠券", AndroidUtil.getStringPrice(couponInfo!!.denomination))
            } else {
                findViewById<TextView>(R.id.tvUseTip).text = String.format("%s元优惠券，满%s可用", AndroidUtil.getStringPrice(couponInfo!!.denomination),
                        AndroidUtil.getStringPrice(couponInfo!!.conditionFullAmount))
            }
        }

        //添加底布局
        footerView = View.inflate(this, R.layout.loading_page_layout, null)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        footerView!!.layoutParams = params
        progressbar = footerView!!.findViewById(R.id.progressbar)
        message = footerView!!.findViewById(R.id.message)
        // The footer's progressbar and message are kept in fields so displayResult can switch the
        // footer to the no-data text once the last page arrives.
        findViewById<XRecyclerView>(R.id.rvStoreGoods).addFootView(footerView)

        //顶部参数选择
        sortViews.add(findViewById(R.id.tvComprehensive))
        sortViews.add(findViewById(R.id.tvSalesVolume))
        sortViews.add(findViewById(R.id.tvPriceSort))

        // The activity is the listener for all three sort views; widgetClick matches each of them.
        for (view in sortViews) {
            view.setOnClickListener(this)
        }

        adapter = CouponGoodsAdapter(this, object: CouponGoodsAdapter.CouponGoodClickListener {
            override fun onClickGoods(goodId: String) {
                val intent = Intent(this@CouponGoodsActivity, SecondActivity::class.java)
                intent.putExtra("type", 10)
                intent.putExtra("productId", goodId)
                startActivity(intent)
            }
        })

        //设置recyclerView
        val manager = GridLayoutManager(this, 1)
        findViewById<XRecyclerView>(R.id.rvStoreGoods).layoutManager = manager
        findViewById<XRecyclerView>(R.id.rvStoreGoods).
                addItemDecoration(CouponGoodsItemDecoration(DensityUtil.getInstance().getRateWidth(14),
                        DensityUtil.getInstance().getRateHeight(20)))
        findViewById<XRecyclerView>(R.id.rvStoreGoods).adapter = adapter
        // Pull-to-refresh is off, so onRefresh stays empty and only onLoadMore drives paging.
        findViewById<XRecyclerView>(R.id.rvStoreGoods).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.rvStoreGoods).setLoadingListener(object: XRecyclerView.LoadingListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                loadData()
            }
        })

        // Selecting the first sort here performs the initial load, so it must come after the
        // adapter and footer exist, since setConditionSelect uses both.
        setConditionSelect(findViewById<TextSortView>(R.id.tvComprehensive))

    }

    fun loadData() {
        // canLoadMore keeps a second page request from starting while one is still pending. It is
        // set true again when a full page arrives, when a request fails, or when
        // setConditionSelect resets the list.
        if (!canLoadMore) {
            Log.d("xlc", "wait-----不能加载更多")
            return
        }
        canLoadMore = false
        // Incremented before sending so the request asks for the next page; on a failed reply
        // displayResult decrements it, and the retry asks for the same page.
        pageIndex++
        val generation = requestGeneration
        if (isFromRedPacket) {
            ShopManager.getInstance().redPacketGoods(redPacketinfo!!.id.toString(), sort, sortType, pageIndex, { statusCode, result ->
                if (generation == requestGeneration) displayResult(statusCode, result)
            })
        } else {
            ShopManager.getInstance().couponGoods(couponInfo!!.batchCode, sort, sortType, pageIndex, { statusCode, result ->
                if (generation == requestGeneration) displayResult(statusCode, result)
            })
        }
    }

    private fun displayResult(statusCode: Int, result: HttpResult<Any>?) {
        if (statusCode == 200) {
            // The result and its jsonData are assumed present whenever the status is 200.
            var response = GsonUtil.parseJsonWithGson(result!!.jsonData.toString(), CouponGoodsResponse::class.java) as CouponGoodsResponse
            if (response.isResult) {
                val normalJson = GsonUtil.beanToJson(response.itemPage)

                // itemPage is turned back into JSON so it can be re-read either as the special
                // shape (special == 1) or the normal one.
                if (response.special == 1) {
                    var specialInfo = GsonUtil.parseJsonWithGson(normalJson, CouponGoodsResponse.ItemPageSpecial::class.java) as CouponGoodsResponse.ItemPageSpecial
                    adapter!!.updateDataSpecial(specialInfo.list, pageIndex == 1)
                } else {
                    var normalInfo = GsonUtil.parseJsonWithGson(normalJson, CouponGoodsResponse.ItemPageNormal::class.java) as CouponGoodsResponse.ItemPageNormal
                    adapter!!.updateDataNormal(normalInfo.list, pageIndex == 1)
                }

                // A short page is the last one: with pageSize 20, a page of 7 items ends paging
                // and the footer shows no-data, while 20 items re-enable loading. When the total
                // is an exact multiple of pageSize, one more request is made and its empty page
                // ends paging.
                if (response.itemPage.list.size < response.itemPage.pageSize) {
                    canLoadMore = false
                    progressbar!!.visibility = View.GONE
                    message!!.text = getString(R.string.no_data)
                } else {
                    findViewById<XRecyclerView>(R.id.rvStoreGoods).loadMoreComplete()
                    canLoadMore = true
                }
            } else {
                ToastUtils.showMessage(this, response.errorText)
                findViewById<XRecyclerView>(R.id.rvStoreGoods).loadMoreComplete()
                // A reply with an unsuccessful result rolls the page back and re-enables loading,
                // so the next scroll retries the same page.
                pageIndex--
                canLoadMore = true
            }
        } else {
            // result may be null here, hence the safe call.
            ToastUtils.showMessage(result?.msg)
            findViewById<XRecyclerView>(R.id.rvStoreGoods).loadMoreComplete()
            pageIndex--
            canLoadMore = true
        }
        // With an empty list, the no-data stub is shown, otherwise it is hidden. The stub is kept
        // from its first lookup, because the lookup finds nothing once it has been inflated.
        if (adapter!!.itemCount == 0) {
            noDataStub?.visibility = View.VISIBLE
        } else {
            noDataStub?.visibility = View.GONE
        }
    }

    fun setConditionSelect(view: View?) {
        for (layout in sortViews) {
            // Only the passed view is marked selected; the others are cleared.
            layout.isSelected = view == layout
        }
        tip = (view as TextSortView).getSortText()
        // Resetting the page and the generation together makes the next request fetch page 1 and
        // discards replies still on their way for the previous sort.
        pageIndex = 0
        requestGeneration++

        canLoadMore = true
        adapter?.updateDataNormal(null, true)
        // Puts the footer back into the loading state, undoing the no-data text a finished list
        // may have left.
        if (footerView != null) {
            progressbar!!.visibility = View.VISIBLE
            message!!.text = this.getString(R.string.load)
        }
        loadData()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_coupon_goods)
    }

    override fun widgetClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.ivBackFinish) -> {
                finish()
            }
            findViewById<ImageView>(R.id.ivListStyle) -> {
                adapter!!.changeListStyle(findViewById(R.id.ivListStyle), findViewById(R.id.rvStoreGoods))
            }
            findViewById<TextSortView>(R.id.tvComprehensive) -> {
                sort = "default"
                sortType = null
                setConditionSelect(v)
                // Choosing a non-price sort returns the price arrow to its neutral image.
                sortViews[2].setSortImg(R.mipmap.icon_brand_default)
            }
            findViewById<TextSortView>(R.id.tvSalesVolume) -> {
                sort = "soldNum"
                sortType = null
                setConditionSelect(v)
                sortViews[2].setSortImg(R.mipmap.icon_brand_default)
            }
            findViewById<TextSortView>(R.id.tvPriceSort) -> {
                sort = "price"

                //降序时点击改为升序；当前状态为升序时点击改为降序；默认为降序
                if (sortType != null && sortType == "desc") {
                    sortType = "asc"
                    sortViews[2].setSortImg(R.mipmap.icon_brand_shengxu)
                } else {
                    sortType = "desc"
                    sortViews[2].setSortImg(R.mipmap.icon_brand_daoxu)

                }
                // Called after sortType is set, so the reload already uses the new direction.
                setConditionSelect(v)
            }
        }
    }

}
