/*
 * Shows a paged, pull-to-refresh list of orders and lets the user pay for, cancel or open an order
 * from a row. initHttp loads the first page with cursor 0 and replaces mData, while loadMore
 * appends the next page using the last order's id as cursor; both hand mData to the adapter, whose
 * row clicks are routed by view id. Paying fetches payment data, then either confirms a zero
 * amount directly or opens a reused payment popup; cancelling fetches reasons into arrayList,
 * shows a reused reason popup and submits the chosen reason. initView must run before any request
 * callback, because those callbacks use adapter with !!. Each finished payment check, zero-amount
 * payment, popup payment or cancel reloads the first page.
 */
package com.belromex.inlife.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.adapter.InLifeOrderItemAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.InLifeRefuseListInfo
import com.belromex.inlife.model.InlifeOrderListInfo
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.inlife.popupwindow.InLifePayPopupWindow
import com.belromex.tools.DataUtil
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.OrderDetailPopupWindow
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

class InLifeOrderWaitFragment : SupportFragment() {
    var adapter: InLifeOrderItemAdapter? = null
    /**
     * Current rows. Adapter positions index into this list, so it must match what the adapter
     * shows. initHttp swaps in a new list object, while loadMore appends to it in place.
     */
    private var mData = ArrayList<InLifeOrderDetailInfo.OrderDetailInfo>()
    /**
     * Page size sent with both the first-page request and the load-more requests.
     */
    private val count = 10
    /**
     * Created on the first non-zero payment and reused for later orders; only its payment data is
     * replaced before each show.
     */
    private var payPopupWindow: InLifePayPopupWindow? = null
    /**
     * Reason picker, built on the first cancel and reused afterwards.
     */
    private var popupWindow: OrderDetailPopupWindow? = null
    // 当前选择取消原因所对应的订单位置
    private var refundOrderPosition = 0
    /**
     * Reason texts from the last reasonsList response, kept in response order. submit looks up the
     * index picked in the popup here. The list is cleared and refilled in place, so it stays the
     * same object that was passed to the popup.
     */
    var arrayList = ArrayList<String>()

    /**
     * 支付回调
     */
    private fun getCallCheck() {
        val paymentSn: String = DataUtil.getSyn()
        val type: Int = DataUtil.getPayType()
        // A stored payment serial and type are checked only when the serial is non-empty; an empty
        // serial sends no request.
        if ("" != paymentSn) {
            InLifeShopManager.INSTANCE.checkPay(paymentSn, type.toString(), false, object : HttpPostAdapterListener<Any>() {
                override fun onOtherResult(result: HttpResult<Any>?) {
                    super.onOtherResult(result)
                }

                override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                    // Both stored values are reset before reloading, so the next onResume finds an
                    // empty serial and skips the check.
                    DataUtil.setSyn("")
                    DataUtil.setPayType(0)
                    initHttp()
                }
            })
        }
    }

    /**
     * 支付金额为0时直接校验支付
     */
    private fun giftPay(paymentSn: String) {
        // Confirms the payment with pay type "5" without showing the payment popup.
        InLifeShopManager.INSTANCE.checkPay(paymentSn, "5", false, object : HttpPostAdapterListener<Any>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                super.onFailResult(statusCode, result)
                // A 500 status is reported both here and in onResult; other failure codes show
                // nothing in this method.
                if (statusCode == 500) {
                    ToastUtils.showMessage("支付失败，code:$statusCode")
                }
            }

            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                // Any status other than 500 counts as success. The list is reloaded either way, so
                // the order's new state is shown.
                if (statusCode == 500) {
                    ToastUtils.showMessage("支付失败，code:$statusCode")
                }
                else {
                    ToastUtils.showMessage("支付成功")
                }
                initHttp()
            }
        })
    }

    /**
     * 支付方式选择弹框
     */
    private fun pay(view: View, position: Int) {
        // The row's serialNumber is read from mData when pay is called, before the request is
        // sent.
        InLifeShopManager.INSTANCE.againPay(mData[position].serialNumber, object : HttpPostAdapterListener<InlifePayMentInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<InlifePayMentInfo>?) {
                if (result != null) {
                    // This is an exact comparison: a payAmount of 0.0 goes to giftPay, while 0.01
                    // opens the popup.
                    if (result.jsonResult.data.orderPaymentHistory.payAmount == 0.0) {
                        giftPay(result.jsonResult.data.orderPaymentHistory.paymentSn)
                    }
                    else {
                        // The popup and its callbacks are made once. From then on, onClick
                        // dismisses and reloads, and onFail only dismisses, for every later order.
                        if (payPopupWindow == null) {
                            payPopupWindow = InLifePayPopupWindow(activity as KJActivity,
                                object : InLifePayPopupWindow.PopupClick {
                                    override fun onClick() {
                                        payPopupWindow!!.dismiss()
                                        initHttp()
                                    }

                                    override fun onFail() {
                                        payPopupWindow!!.dismiss()
                                    }
                                }
                            )
                        }

                        // The reused popup gets the fresh payment history before each show, then
                        // slides in at the bottom of the clicked view's window.
                        payPopupWindow!!.getPayMessage(result.jsonResult.data.orderPaymentHistory)
                        payPopupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
                        payPopupWindow!!.startAnim()
                    }
                }

            }
        })
    }

    /**
     * 取消订单
     */
    fun cancelOrder(view: View, position: Int) {
        // Reasons are fetched again on each cancel. A null result shows no popup.
        InLifeShopManager.INSTANCE.reasonsList(object : HttpPostAdapterListener<InLifeRefuseListInfo>() {
            override fun onResult(statusCode: Int, result: HttpResult<InLifeRefuseListInfo>?) {
                if (result != null) {
                    arrayList.clear()
                    result.jsonResult.data.reasonList.forEach  { item ->
                        arrayList.add(item.reason)
                    }

                    // Runs only after arrayList has been refilled, so popup indexes line up with
                    // the reason texts.
                    selectRefund(view, position)
                }
            }
        })
    }

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context, R.layout.fragment_inlife_order_list, null)
    }

    fun initHttp() {
        // Cursor 0 requests the first page, and the result replaces mData instead of adding to it.
        InLifeShopManager.INSTANCE.getOrderList(0, count, object : HttpPostAdapterListener<InlifeOrderListInfo>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                super.onFailResult(statusCode, result)
                // On failure the refresh spinner stops and the adapter is redrawn with the
                // unchanged rows.
                if (requireView().findViewById<XRefreshView>(R.id.pull_view_main) != null) {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopRefresh()
                }
                adapter!!.onReresh(mData)
            }

            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                // Returns if the fragment's view is gone, because the following steps call
                // requireView, which throws without a view.
                if (view?.findViewById<XRefreshView>(R.id.pull_view_main) == null) return
                requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopRefresh()

                mData = result!!.jsonResult.data.orders
                // Re-enables load-more in case an earlier empty page had marked loading complete.
                requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setLoadComplete(false)
                // With 10 orders, the rows are shown and the empty view is hidden. With 0 orders,
                // the empty view is shown and loading is marked complete, so no load-more follows.
                if (mData.size > 0) {
                    adapter!!.onReresh(mData)
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.enableEmptyView(false)
                }
                else {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.enableEmptyView(true)
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setLoadComplete(true)
                }
            }
        })
    }

    fun initView() {
        // Built over the current mData; later lists reach the adapter through onReresh.
        adapter = InLifeOrderItemAdapter(requireContext(), mData, R.layout.item_inlife_order_list,
            object : InLifeOrderItemAdapter.Companion.OnClickListener {
                override fun onClick(position: Int, v: View) {
                    // Routes row clicks by the id of the clicked child view; other ids are
                    // ignored.
                    when (v.id) {
                        R.id.tv_pay_money -> {
                            pay(v, position)
                        }

                        R.id.fl_order -> {
                            val orderDetailFragment = InlifeOrderDetailFragment()
                            // Puts the order's serialNumber into the host activity's intent under
                            // "order_no" before switching to a new detail fragment. The cast
                            // requires the host to be an InLifeOrderActivity.
                            activity!!.intent.putExtra("order_no", mData[position].serialNumber)
                            (activity as InLifeOrderActivity).changeFragment(orderDetailFragment, true)
                        }

                        R.id.tv_cancel_order -> {
                            cancelOrder(v, position)
                        }
                    }
                }

                override fun onDate(time: Long, position: Int) {

                }
            })
        requireView().findViewById<RecyclerView>(R.id.recycler)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setAutoRefresh(true)
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setAutoLoadMore(true)
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setCustomHeaderView(CircleHeaderView(activity))
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setCustomFooterView(CircleFooterView(activity))
        // Refresh and load-more first check the network; offline they only show a toast and send
        // no request.
        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity, "网络出错")
                } else {
                    loadMore() //加载更多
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
        // The last loaded order's id is the cursor for the next page. An empty list has no cursor,
        // so load-more stops without a request.
        if (mData.isEmpty()) {
            view?.findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
            return
        }
        // For example, if the last loaded order has id 57, this request passes 57 as cursor and 10
        // as page size.
        InLifeShopManager.INSTANCE.getOrderList(mData[mData.size - 1].id, count, object : HttpPostAdapterListener<InlifeOrderListInfo>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                super.onFailResult(statusCode, result)
                if (requireView().findViewById<XRefreshView>(R.id.pull_view_main) != null) {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
                }
                // A failed page stops the footer and redraws the unchanged rows.
                adapter!!.onReresh(mData)
            }

            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
                if (result != null) {
                    // A non-empty page is appended to mData in place. An empty page marks loading
                    // complete, so the footer stops asking for more.
                    if (result.jsonResult.data.orders.size > 0) {
                        mData.addAll(result.jsonResult.data.orders)
                    }
                    else {
                        requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.setLoadComplete(true)
                    }
                }

                // The empty view depends on the whole list, not on the page just received.
                if (mData.size > 0) {
                    adapter!!.onReresh(mData)
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.enableEmptyView(false)
                }
                else {
                    requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.enableEmptyView(true)
                }
            }
        })
    }

    override fun onChange() {
        super.onChange()
        // Any onChange from the base fragment reloads the first page.
        initHttp()
    }

    override fun onFragmentKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // If the payment popup is showing, it is dismissed unless this press is a fast
                // double click, and the base class decides the return value.
                if (payPopupWindow != null && payPopupWindow!!.isShowing) {
                    if (!FastClickUtils.isFastDoubleClick()) {
                        payPopupWindow!!.dismiss()
                    }

                    super.onFragmentKeyDown(keyCode, keyEvent)
                }
                else if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                    false
                }
                else {
                    true
                }
            }

            else -> {
                super.onFragmentKeyDown(keyCode, keyEvent)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<XRefreshView>(R.id.pull_view_main)!= null && requireView().findViewById<XRefreshView>(R.id.pull_view_main)!!.isStopLoadMore) {
            requireView().findViewById<XRefreshView>(R.id.pull_view_main)?.stopLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume runs the stored pending-payment check.
        getCallCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs once the view exists, because it calls requireView and creates the adapter
        // that the request callbacks need.
        initView()
    }

    /**
     * 选择取消原因
     */
    fun selectRefund(v: View, orderPosition: Int) {
        // The popup's listener is created only on the first call. Capturing orderPosition there
        // would keep the first order's position for every later cancel, so the listener reads this
        // field instead.
        refundOrderPosition = orderPosition
        if (popupWindow == null) {
            popupWindow = OrderDetailPopupWindow(
                activity,
                arrayList,
                null,
                "请选择取消原因",
                object : OrderDetailPopupWindow.PopupClick {
                    override fun clickResult(position: Int) {
                        submit(refundOrderPosition, position)
                    }
                }
            )
        }

        popupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 取消原因回调
     */
    fun submit(orderPosition: Int, position: Int) {
        // orderPosition indexes mData and position indexes arrayList; both are read when a reason
        // is clicked, and the list reloads after any result.
        InLifeShopManager.INSTANCE.application(mData[orderPosition].serialNumber, arrayList[position],
            object : HttpPostAdapterListener<InLifeOrderDetailInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<InLifeOrderDetailInfo>?) {
                    initHttp()
                }
            }
        )
    }
}
