/*
 * Shows one order list in a pull-to-refresh RecyclerView and lets the user confirm receipt of an
 * order. initHttp loads the first page and replaces mData, loadMore appends the next page after
 * the last loaded order, and both hand mData to the adapter. Pull-down, pull-up, the parent
 * pager's onChange and a successful confirmation all lead back into these two loaders. mData is
 * the one list shared by the adapter, the paging cursor and the row-click position lookup.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.inlife.adapter.InLifeOrderItemAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.InlifeOrderListInfo
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView

import kotlinx.android.synthetic.main.fragment_inlife_order_list.*

import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class InLifeOrderDeliveryFragment : SupportFragment() {

    /**
     * initHttp replaces this list and loadMore grows it; the row positions passed to
     * confirmationReceipt index into it.
     */
    private var mData = ArrayList<InLifeOrderDetailInfo.OrderDetailInfo>()
    /**
     * Page size sent with every list request.
     */
    private val count = 30
    var adapter: InLifeOrderItemAdapter? = null

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_order_list, null)
    }


    fun initHttp() {
        // The first page passes 0 as the first argument, where loadMore passes the last loaded
        // order's id.
        InLifeShopManager.INSTANCE.getOrderList(0, count, object : HttpPostAdapterListener<InlifeOrderListInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                // The callback can arrive after the fragment has left its activity, and returning
                // here keeps it from touching views that are gone.
                if (activity == null) return;
                pull_view_main?.stopRefresh()
                mData = result!!.getJsonResult().data.orders
                // Loading is reopened first and closed again below only when the page comes back
                // empty, so a later pull-up can still fetch more.
                pull_view_main?.setLoadComplete(false)

                if (mData.size > 0) {
                    adapter!!.onReresh(mData)
                    pull_view_main?.enableEmptyView(false)
                } else {
                    pull_view_main?.enableEmptyView(true)
                    pull_view_main?.setLoadComplete(true)
                }
            }

            // On a non-success response the spinner stops and the previous list is redrawn
            // unchanged.
            override fun onOtherResult(result: HttpResult<InlifeOrderListInfo>?) {
                super.onOtherResult(result)
                if (activity == null) return;
                pull_view_main?.stopRefresh()
                adapter!!.onReresh(mData)
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                super.onFailResult(statusCode, result)
                if (activity == null) return;
                pull_view_main?.stopRefresh()
                adapter!!.onReresh(mData)
            }
        })



    }

    fun initView() {
        // A tap on a row's confirm-receipt button passes that row's position to
        // confirmationReceipt; taps on other view ids do nothing.
        adapter = InLifeOrderItemAdapter(context!!, mData,
                R.layout.item_inlife_order_list, object : InLifeOrderItemAdapter.Companion.OnClickListener {
            override fun onClick(position: Int, v: View) {
                when (v.id) {
                    R.id.tv_confirm_receipt->{
                        confirmationReceipt(position)
                    }
                }
            }

            override fun onDate(time: Long, position: Int) {

            }
        });

        recycler?.apply {
            layoutManager= LinearLayoutManager(this@InLifeOrderDeliveryFragment.context);
        }
        recycler?.adapter=adapter

        pull_view_main?.apply {
            setAutoRefresh(true);
            setAutoLoadMore(true);
            setCustomHeaderView(CircleHeaderView(activity));
            setCustomFooterView(CircleFooterView(activity));
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onLoadMore(isSilence: Boolean) {
                    super.onLoadMore(isSilence)
                    // Both pull handlers check connectivity first and close their own spinner,
                    // since no request will be sent to close it.
                    if (!NetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessage(activity, "网络出错")
                        pull_view_main?.stopLoadMore()
                        return
                    }
                    loadMore() //上拉加载更多
                }

                override fun onRefresh(isPullDown: Boolean) {
                    super.onRefresh(isPullDown)
                    if (!NetWorkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessage(activity, "网络出错")
                        pull_view_main?.stopRefresh()
                        return
                    }
                    initHttp() //下拉刷新
                }
            })
            setEmptyView(R.layout.inlife_empty_list_layout)
        }
    }

    fun loadMore() {
        // With no orders there is no last id to page from, so the footer is stopped without making
        // a request.
        if (mData.isEmpty()) {
            pull_view_main?.stopLoadMore()
            return
        }
        // For example, with 30 orders loaded, the id of mData[29] is sent and up to 30 more orders
        // are requested.
        InLifeShopManager.INSTANCE.getOrderList(mData[mData.size - 1].id, count, object : HttpPostAdapterListener<InlifeOrderListInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                if (activity == null) return;

                pull_view_main?.stopLoadMore()
                if (result != null) {
                    // An empty page marks loading complete so the footer stops asking for more; a
                    // non-empty page is appended after the existing rows.
                    if (result!!.getJsonResult().data.orders.size > 0) {
                        mData.addAll(result!!.getJsonResult().data.orders);
                    } else {
                        pull_view_main?.setLoadComplete(true);
                    }
                }

                if (mData.size > 0) {
                    adapter!!.onReresh(mData)
                    pull_view_main?.enableEmptyView(false)
                } else {
                    pull_view_main?.enableEmptyView(true)
                }
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                super.onFailResult(statusCode, result)
                if (activity == null) return;
                pull_view_main?.stopLoadMore()
                adapter!!.onReresh(mData)
            }
        });
    }

    /**
     * The parent pager calls this on scroll and on its bus event, and each call reloads from the
     * first page.
     */
    override fun onChange() {
        super.onChange()
        initHttp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onPause() {
        super.onPause()
        if (pull_view_main?.isStopLoadMore == true) {
            pull_view_main?.stopLoadMore()
        }
    }

    //确认收货
    private fun confirmationReceipt(position: Int) {
        // The request uses the order's serialNumber, not its id. On success the first page is
        // fetched again so the list matches the server after confirmation; on failure only a toast
        // appears and the list is left as it is.
        InLifeShopManager.INSTANCE.confirmationReceipt(mData[position].serialNumber,object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                ToastUtil.getInstance().showToast("确认收货成功")
                initHttp()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                super.onFailResult(statusCode, result)
                ToastUtil.getInstance().showToast("确认收货失败")
            }
        })
    }

}
