/*
 * Shows a paged list of orders in a pull-to-refresh recycler and handles the actions on each row:
 * cancel, pay and confirm receipt. initView builds the adapter and the refresh listeners once the
 * view exists. Refresh and onChange call initHttp, which replaces mData with the first page, while
 * loadMore appends further pages requested from the last loaded order's id. Row clicks reach
 * cancelOrder, pay or confirmationReceipt through the adapter callback, and their successful
 * responses reload the list through initHttp. The adapter's date callback starts a countdown that
 * writes remaining-time text into rows, and the back key closes an open popup first.
 */
package com.belromex.inlife.fragment

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.andview.refreshview.XRefreshView
import com.belromex.R
import com.belromex.inlife.adapter.InLifeOrderItemAdapter
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.InLifeRefuseListInfo
import com.belromex.inlife.model.InlifeOrderListInfo
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.inlife.popupwindow.InLifePayPopupWindow
import com.belromex.tools.AndroidUtil
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.OrderDetailPopupWindow
import java.lang.ref.SoftReference
import kotlinx.android.synthetic.main.fragment_inlife_order_list.*
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * 订单的内部列表
 */
class InLifeOrderItemFragment : SupportFragment() {

    var adapter: InLifeOrderItemAdapter?= null
    /**
     * Rows shared by the adapter, the countdown timers and every click handler; positions reported
     * by the adapter index into this list, so it must match what the adapter shows.
     */
    private var mData : ArrayList<InLifeOrderDetailInfo.OrderDetailInfo> =ArrayList()
    /**
     * Passed as the second argument of both getOrderList calls; nothing in this class changes it
     * from 0.
     */
    private var count:Int = 0
    private var payPopupWindow : InLifePayPopupWindow?= null
    /**
     * Only the timer started by the latest onDate call is kept here, and that one is cancelled in
     * onDestroyView.
     */
    var countDownTimer: MyCount?= null
    private var popupWindow: OrderDetailPopupWindow?= null
    /**
     * Reason texts filled by cancelOrder and handed to the reason popup; submit reads the chosen
     * reason from here by index.
     */
    var arrayList: ArrayList<String> = ArrayList()
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(context,R.layout.fragment_inlife_order_list,null)
    }

    /**
     * Requests the first page by passing 0 as the order id, unlike loadMore, which passes the last
     * row's id.
     */
    fun initHttp(){
        InLifeShopManager.INSTANCE.getOrderList(0,count,object : HttpPostAdapterListener<InlifeOrderListInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                // A response arriving after the fragment is detached is dropped, so it never
                // touches views or data of a gone screen.
                if(activity==null){
                    return
                }
                pull_view_main?.stopRefresh()
                // mData is replaced with the response's list rather than appended, so a refresh
                // discards pages loaded before.
                mData =result!!.jsonResult.data.orders
                // Clears the load-complete flag so load-more works again after a refresh; an empty
                // first page sets it back to true just below.
                pull_view_main?.setLoadComplete(false)
                if(mData.size>0){
                    pull_view_main?.enableEmptyView(false)
                    adapter?.onReresh(mData)
                }else{
                    pull_view_main?.enableEmptyView(true)
                    pull_view_main?.setLoadComplete(true)
                }
            }
            override fun onFailResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                super.onFailResult(statusCode, result)
                if(pull_view_main!=null){
                    pull_view_main?.stopRefresh()
                }
                // On failure the adapter is redrawn with the rows it already had.
                adapter!!.onReresh(mData)
            }
        })
    }

    fun initView() {
        adapter = InLifeOrderItemAdapter(activity!!,mData,R.layout.item_inlife_order_list,object : InLifeOrderItemAdapter.Companion.OnClickListener{
            override fun onClick(position: Int,v : View) {
                // Dispatches by the id of the clicked child view; clicks on any other id are
                // ignored.
                when(v.id){
                    R.id.tv_cancel_order->cancelOrder(v,position)
                    R.id.tv_pay_money->pay(v,position)
                    R.id.tv_confirm_receipt->confirmationReceipt(position)
                }
            }

            override fun onDate(time: Long,position: Int) {
                // The adapter reports a remaining time in milliseconds for one row; MyCount then
                // ticks every 1000 ms and updates that row's text.
                countDownTimer = MyCount(time,1000, SoftReference<Activity>(activity!!),mData,position, adapter = adapter)
                countDownTimer!!.start()
            }
        })
        recycler?.layoutManager = LinearLayoutManager(context)
        recycler?.adapter = adapter
        pull_view_main?.setAutoRefresh(true)
        pull_view_main?.setAutoLoadMore(true)
        pull_view_main?.setCustomHeaderView(CircleHeaderView(activity))   //设置header
        pull_view_main?.setCustomFooterView(CircleFooterView(activity))   //设置footer
        pull_view_main?.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener(){
            override fun onLoadMore(isSilence: Boolean) {
                super.onLoadMore(isSilence)
                // With no network only a toast is shown and no request is made; the same check
                // guards onRefresh.
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity,"网络出错")
                } else {
                    loadMore()
                }
            }

            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                if (!NetWorkUtils.isNetworkAvailable()) {
                    ToastUtils.showMessage(activity,"网络出错")
                } else {
                    initHttp()
                }
            }
        })
        pull_view_main?.setEmptyView(R.layout.inlife_empty_list_layout)
    }

    /**
     * 获取取消原因列表
     * */
    fun cancelOrder(v: View, position: Int){
        // Fetches the cancel reasons, appends each reason text to arrayList and then opens the
        // reason popup anchored on the clicked view; a null result shows nothing.
        InLifeShopManager.INSTANCE.reasonsList(object : HttpPostAdapterListener<InLifeRefuseListInfo>() {

            override fun onResult(statusCode: Int, result: HttpResult<InLifeRefuseListInfo>?) {
                if (result != null) {
                    val list = result.jsonResult.data.reasonList
                    for (template in list) {
                        arrayList.add(template.reason)
                    }
                    selectRefund(v)
                }
            }
        })
    }

    /**
     * 立即支付
     * */
    private fun pay(v: View, position: Int){
        // Asks for the row's payment again by its serial number; a pay amount of exactly 0.0 goes
        // to giftPay, any other amount opens the payment popup.
        InLifeShopManager.INSTANCE.againPay(mData[position].serialNumber,object : HttpPostAdapterListener<InlifePayMentInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<InlifePayMentInfo>?) {
                if(result!=null){
                    if(result.jsonResult.data.orderPaymentHistory.payAmount==0.0){
                        giftPay(result.jsonResult.data.orderPaymentHistory.paymentSn)
                    }else{
                        // The payment popup is built once and reused; its onClick closes it and
                        // reloads the list, while onFail only closes it.
                        if(payPopupWindow==null){
                            payPopupWindow = InLifePayPopupWindow((activity as KJActivity),object : InLifePayPopupWindow.PopupClick{
                                override fun onFail() {
                                    payPopupWindow?.dismiss()
                                }

                                override fun onClick() {
                                    payPopupWindow?.dismiss()
                                    initHttp()
                                }
                            })
                        }

                        // Loads the payment record into the popup before showing it at the bottom,
                        // anchored on the clicked view.
                        payPopupWindow!!.getPayMessage(result.jsonResult.data.orderPaymentHistory)
                        payPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                        payPopupWindow!!.startAnim()
                    }
                }
            }
        })
    }

    /**
     * 确认收货
     **/
    private fun confirmationReceipt(position: Int){
        // On success shows a toast and reloads the list so the row's new state appears; on failure
        // only a toast is shown.
        InLifeShopManager.INSTANCE.confirmationReceipt(mData[position].serialNumber,object : HttpPostAdapterListener<Any>(){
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

    /**
     * 0元支付
     **/
    private fun giftPay(paymentSn: String){
        // Settles a zero-amount payment by its payment number, passing "5" and false as the other
        // arguments.
        InLifeShopManager.INSTANCE.checkPay(paymentSn,"5",false,object : HttpPostAdapterListener<Any>(){
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                // A 500 status delivered to onResult is still shown as a failure with its code;
                // any other status counts as success, and the list is reloaded in both cases.
                if(statusCode==500){
                    ToastUtils.showMessage("支付失败，code:$statusCode")
                }else {
                    ToastUtils.showMessage("支付成功")
                }
                initHttp()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                super.onFailResult(statusCode, result)
                // In the failure callback only a 500 status produces a message; other failures are
                // silent.
                if(statusCode==500){
                    ToastUtils.showMessage("支付失败，code:$statusCode")
                }
            }
        })
    }

    fun loadMore(){
        // With no rows there is no last id to continue from, so the footer is stopped and no
        // request is made.
        if (mData.isEmpty()) {
            pull_view_main?.stopLoadMore()
            return
        }
        // Uses the last row's id as the cursor: if the last loaded order has id 120, the next page
        // is requested after 120.
        InLifeShopManager.INSTANCE.getOrderList(mData[mData.size-1].id,count,object : HttpPostAdapterListener<InlifeOrderListInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                pull_view_main?.stopLoadMore()
                if (result != null) {
                    // An empty page marks loading as complete so the footer stops asking for more;
                    // a non-empty page is appended to mData.
                    if (result.jsonResult.data.orders.size>0) {
                        mData.addAll(result.jsonResult.data.orders)
                    } else {
                        pull_view_main?.setLoadComplete(true)
                    }
                }
                // The adapter is redrawn only when there are rows to show.
                if(mData.size>0){
                    adapter!!.onReresh(mData)
                }
            }
            override fun onFailResult(statusCode: Int, result: HttpResult<InlifeOrderListInfo>?) {
                super.onFailResult(statusCode, result)
                pull_view_main?.stopLoadMore()
                adapter!!.onReresh(mData)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        if(pull_view_main!=null && pull_view_main.isStopLoadMore){
            pull_view_main?.stopLoadMore()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the latest countdown so it no longer writes into mData or notifies the adapter
        // after the view is gone.
        countDownTimer?.cancel()
    }

    private fun submit(position: Int){
        // Receives the index picked in the reason popup; it selects both the order's serial number
        // from mData and the reason text from arrayList, and the list is reloaded after the
        // response.
        InLifeShopManager.INSTANCE.application(mData[position].serialNumber,arrayList[position],object : HttpPostAdapterListener<InLifeOrderDetailInfo>(){
            override fun onResult(statusCode: Int, result: HttpResult<InLifeOrderDetailInfo>?) {
                initHttp()
            }
        })
    }

    //弹出选择退款理由选择框
    fun selectRefund(v: View) {
        // The reason popup is built once with the arrayList reference and a callback to submit;
        // later calls only show it again.
        if (popupWindow == null) {
            popupWindow = OrderDetailPopupWindow(activity, arrayList, null, "请选择取消原因") {
                submit(it)
            }
        }
        popupWindow!!.showAtLocation(v, Gravity.BOTTOM,0 , 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes the payment popup if it is showing, skipping the dismiss on a fast
        // double press; otherwise it closes the reason popup and returns false; with neither
        // showing it returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //取消付款框
             if(payPopupWindow!=null) {
                if(payPopupWindow?.isShowing!!){
                        if (!FastClickUtils.isFastDoubleClick()) {
                        if(payPopupWindow!=null){
                            payPopupWindow!!.dismiss()
                        }
                    }
                    return super.onFragmentKeyDown(keyCode, event)
                }

            }

            //取消原因框
            if(popupWindow!=null){
                 if(popupWindow!!.isShowing){
                    if(popupWindow!=null){
                        popupWindow!!.dismiss()
                    }
                     return false
                 }
            }
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    /**
     * Reloads the first page whenever the fragment is notified of a change.
     */
    override fun onChange() {
        super.onChange()
        initHttp()
    }

    companion object {
        /**
         * Counts down from the given milliseconds at the given interval; each tick formats the
         * remaining time with convertTimeDian, stores it in the row's time field and redraws only
         * that row.
         */
        class MyCount(millisInFuture: Long, countDownInterval: Long, val context: SoftReference<Activity>, var mData : ArrayList<InLifeOrderDetailInfo.OrderDetailInfo>, var position:Int, var adapter: InLifeOrderItemAdapter?=null)
            : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                val time = AndroidUtil.convertTimeDian(millisUntilFinished)
                mData[position].time=time
                adapter?.notifyItemChanged(position)
            }

            override fun onFinish() {

            }
        }

    }

}
