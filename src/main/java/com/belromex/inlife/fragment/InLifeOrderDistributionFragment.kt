/*
 * Shows a pull-to-refresh list of orders and lets the user confirm receipt of one of them.
 * onViewCreated calls initView, which builds the adapter, wires the XRefreshView callbacks and
 * sets the empty layout. A refresh or onChange calls initHttp, which loads the first page and
 * replaces mData with it. Load-more calls loadMore, which asks for the page after the last held
 * order id and appends it to mData. Each path hands the current mData to the adapter through
 * onReresh.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.inlife.adapter.InLifeOrderItemAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.InlifeOrderListInfo
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import java.util.ArrayList
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class InLifeOrderDistributionFragment : SupportFragment() {
    /**
     * The orders on screen. initHttp replaces this reference with the list from the response, and
     * loadMore appends to whichever list it holds at that moment.
     */
    private var mData = ArrayList<InLifeOrderDetailInfo.OrderDetailInfo>()
    var adapter: InLifeOrderItemAdapter? = null
    /**
     * Page size sent with every getOrderList call, for both refresh and load-more.
     */
    private var count = 20

    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Inflates with a null parent, so no layout params from the container are applied to the
        // root view.
        return View.inflate(context, R.layout.fragment_inlife_order_list, null)
    }


    /**
     * Sends the serialNumber of the order at this adapter position. Both outcomes only show a
     * toast; mData and the list are left as they are.
     */
    private fun confirmationReceipt(position: Int) {
        InLifeShopManager.INSTANCE.confirmationReceipt(mData[position].serialNumber,object : HttpPostAdapterListener<Any>() {

            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<Any>?
            ) {
                super.onFailResult(statusCode, result)

                ToastUtil.getInstance().showToast("确认收货失败")
            }

            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                ToastUtil.getInstance().showToast("确认收货成功")
            }

        })
    }

    fun initHttp() {
        // Always starts from 0L, so each refresh reloads the first page rather than continuing
        // from the held orders.
        InLifeShopManager.INSTANCE.getOrderList(0L,count,object : HttpPostAdapterListener<InlifeOrderListInfo>() {

            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<InlifeOrderListInfo>?
            ) {
                super.onFailResult(statusCode, result)
                // Uses the nullable view, so when the fragment has no view this step is skipped
                // instead of throwing.
                if (view?.findViewById<View>(R.id.pull_view_main) != null) {
                    view?.findViewById<XRefreshView>(R.id.pull_view_main)?.stopRefresh()
                }
                adapter!!.onReresh(mData)
            }

            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                // Stops here when the fragment has no activity; the requireView calls below need
                // an attached fragment.
                if (activity == null) return

                requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopRefresh()
                // The adapter gets this new list reference below, not a copy of the old one.
                mData = result!!.jsonResult.data.orders
                // A non-empty first page hides the empty view and re-enables load-more. An empty
                // page does the reverse and marks loading complete.
                if (mData.size > 0) {
                    adapter!!.onReresh(mData)
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.enableEmptyView(false)
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setLoadComplete(false)
                } else {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.enableEmptyView(true)
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setLoadComplete(true)
                }

            }
        })
    }

    fun initView() {
        // The adapter starts with the current mData. onDate does nothing, and onClick only reacts
        // to the confirm-receipt button.
        adapter = InLifeOrderItemAdapter(this.context!!,mData, R.layout.item_inlife_order_list, object : InLifeOrderItemAdapter.Companion.OnClickListener {
            override fun onDate(time: Long, position: Int) {

            }

            override fun onClick(position: Int, v: View) {
                when(v.id){

                    R.id.tv_confirm_receipt->{
                        confirmationReceipt(position)
                    }

                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        // Auto refresh and auto load-more on this view both lead to the listener registered below.
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setAutoRefresh(true)
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setAutoLoadMore(true)
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setCustomHeaderView(
            CircleHeaderView(
                activity
            )
        )
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setCustomFooterView(
            CircleFooterView(activity)
        )

        // Both callbacks check the network first; when it is unavailable they only show a toast
        // and send no request.
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {

            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity, "网络出错")
                } else {
                    loadMore()
                }
            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity, "网络出错")
                } else {
                    initHttp()
                }
            }
        })

        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setEmptyView(R.layout.inlife_empty_list_layout)
    }

    fun loadMore() {
        // Pages by the id of the last order already held; with an empty list it passes 0L, as a
        // refresh does, and fetches the first page.
        InLifeShopManager.INSTANCE.getOrderList(if (mData.isEmpty()) 0L else mData[mData.size-1].id, count,  object : HttpPostAdapterListener<InlifeOrderListInfo>() {

            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<InlifeOrderListInfo>?
            ) {
                super.onFailResult(statusCode, result)
                if (requireView().findViewById<View>(R.id.pull_view_main) != null) {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
                }
                if (adapter != null) {
                    adapter!!.onReresh(mData)
                }
            }

            // Handled like a failure: the footer stops loading and the current list is redrawn.
            override fun onOtherResult(result: HttpResult<InlifeOrderListInfo>?) {
                super.onOtherResult(result)
                if (requireView().findViewById<View>(R.id.pull_view_main) != null) {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
                }
                if (adapter != null) {
                    adapter!!.onReresh(mData)
                }
            }

            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {

                if (activity == null) return

                requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()

                if (result != null) {
                    // A non-empty page is appended. For example, with 20 held and a next page of
                    // 5, mData grows to 25. An empty page marks loading complete, which ends
                    // further load-more for this list.
                    if (result.jsonResult.data.orders.size > 0) {
                        mData.addAll(result.jsonResult.data.orders)
                    } else {
                        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setLoadComplete(true)
                    }
                }

                // The adapter is redrawn only when something is held, so an empty list keeps its
                // current state.
                if (mData.size > 0) {
                    adapter!!.onReresh(mData)
                }

            }
        })
    }

    /**
     * Reloads the first page whenever onChange fires.
     */
    override fun onChange() {
        super.onChange()
        initHttp()
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<XRefreshView>(R.id.pull_view_main)  != null) {
            // Stops the footer on pause only when isStopLoadMore reports true.
            if (requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.isStopLoadMore!!) {
                requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
            }
        }
    }


    /**
     * initView reads views through requireView, so it has to run here, once the view exists,
     * rather than in inflaterView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

}
