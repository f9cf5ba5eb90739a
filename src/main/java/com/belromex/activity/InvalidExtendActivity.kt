/*
 * Shows the promoter's expired promotion items in a pull-to-refresh list that loads in pages. A
 * request with an empty planId fetches the first page for a refresh; a non-empty planId, taken
 * from the last item of the latest page, fetches the next page. Each response replaces
 * invalidGoodsInfo and goes to the adapter. The refresh view's header or footer is then stopped,
 * and loading more is turned off once a page holds fewer than 10 items.
 */
package com.belromex.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.adapter.InvalidExtendAdapter
import com.belromex.bean.InvalidGoodsInfo
import com.belromex.manager.DistributionManager
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.AllExtendItemDecoration

import kotlinx.android.synthetic.main.activity_invalid_goods.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.StringUtils

/**
 * 推广员 已失效推广商品
 */
class InvalidExtendActivity : SwipeBackActivity() {

    /**
     * Holds only the most recently received page, not the whole list, so onLoadMore reads its last
     * entry as the paging cursor.
     */
    var invalidGoodsInfo: InvalidGoodsInfo = InvalidGoodsInfo()

    var adapter: InvalidExtendAdapter? = null

    /**
     * An empty planId means refresh and any other value means load more; the same test picks which
     * animation to stop in every callback.
     */
    private fun getDistributetionMainExtendData(planId: String) {
        DistributionManager.getManager().getInvalidGoodsInfo(planId, object :
            HttpPostAdapterListener<InvalidGoodsInfo>() {

            override fun onResult(statusCode: Int, result: HttpResult<InvalidGoodsInfo>) {
                invalidGoodsInfo = result.jsonResult.data
                // 下拉刷新
                if (StringUtils.isEmpty(planId)) {
                    // A first page shorter than 10, for example 7 items, means nothing more to
                    // load; a full page of 10 turns loading more back on.
                    if (invalidGoodsInfo.planVO.size < 10) {
                        invalid_goods_xRefreshView?.setLoadComplete(true)
                    } else {
                        invalid_goods_xRefreshView?.setLoadComplete(false)
                    }
                    invalid_goods_xRefreshView?.stopRefresh()
                } else {  // 上拉加载更多刷新
                    // When loading more, a short page ends paging, while a full page just stops
                    // the footer so the next pull can request again.
                    if (invalidGoodsInfo.planVO.size < 10) {
                        invalid_goods_xRefreshView?.setLoadComplete(true)
                    } else {
                        invalid_goods_xRefreshView?.stopLoadMore()
                    }
                }

                // The second argument tells the adapter whether this page came from a refresh.
                adapter?.setData(invalidGoodsInfo, StringUtils.isEmpty(planId))
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<InvalidGoodsInfo>?) {
                super.onFailResult(statusCode, result)
                if (StringUtils.isEmpty(planId)) invalid_goods_xRefreshView?.stopRefresh() else invalid_goods_xRefreshView?.stopLoadMore()
                ToastUtils.showMessage(this@InvalidExtendActivity, "请求失败")
            }

            override fun onOtherResult(result: HttpResult<InvalidGoodsInfo>?) {
                super.onOtherResult(result)
                if (StringUtils.isEmpty(planId)) invalid_goods_xRefreshView?.stopRefresh() else invalid_goods_xRefreshView?.stopLoadMore()
                ToastUtils.showMessage(this@InvalidExtendActivity, "请求成功数据为空")
            }
        })
    }

    override fun setRootView() {
        setContentView(R.layout.activity_invalid_goods)
    }

    override fun initData() {
        super.initData()

        adapter = InvalidExtendAdapter(this)

        // 总布局相关
        invalid_goods_recycleView?.layoutManager = LinearLayoutManager(this)
        invalid_goods_recycleView?.addItemDecoration(AllExtendItemDecoration(this))
        invalid_goods_recycleView?.adapter = adapter

        // 刷新控件相关
        invalid_goods_xRefreshView?.setCustomHeaderView(CircleHeaderView(this))
        invalid_goods_xRefreshView?.setCustomFooterView(CircleFooterView(this))
        invalid_goods_xRefreshView?.setPullLoadEnable(true)
        invalid_goods_xRefreshView?.setPullRefreshEnable(true)
        invalid_goods_xRefreshView?.setXRefreshViewListener(object :
            XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                // With no items yet there is no cursor, so the footer is stopped without a
                // request.
                if (invalidGoodsInfo.planVO.isEmpty()) {
                    invalid_goods_xRefreshView?.stopLoadMore()
                } else {
                    // Example: if the latest page ended with planId 42, the next request passes
                    // "42" as planId.
                    getDistributetionMainExtendData(
                        invalidGoodsInfo.planVO[invalidGoodsInfo.planVO.size - 1].planId.toString()
                    )
                }
            }

            override fun onRefresh(isPullDown: Boolean) {
                getDistributetionMainExtendData("")
            }
        })

        getDistributetionMainExtendData("")
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            fl_back -> {
                finish()
            }
        }
    }

}
