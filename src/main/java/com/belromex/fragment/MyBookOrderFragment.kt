/*
 * Shows one status-filtered list of group-buy orders in a pull-to-refresh list, pages through them
 * from the server, and sends each row's buttons to cancel, pay, share or detail actions. The order
 * status comes from the fragment arguments, and initData loads the first page only when the
 * "needFlash" argument was set. reqData serves both refresh and load-more: the isloading flag
 * decides whether results replace or extend mData, whether the loading dialog shows, and which
 * refresh-view call ends the request. Cancel and pay open popups held in fields and dropped in
 * onDestroyView, and a "bus_pay_result" event carrying this fragment's tag triggers a full reload.
 */
package com.belromex.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.squareup.picasso.Picasso
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.utils.Log
import com.belromex.R
import com.belromex.activity.CollageDetailActivity
import com.belromex.activity.SecondActivity
import com.belromex.adapter.BookOrderAdapter
import com.belromex.app.BaseApplication
import com.belromex.app.UrlConstants
import com.belromex.bean.CollageOrderData
import com.belromex.manager.ShopManager
import com.belromex.tools.ALiYunUtils
import com.belromex.view.CircleFooterView
import com.belromex.view.CircleHeaderView
import com.belromex.widget.CustomDialogView
import com.belromex.widget.OrderDetailPopupWindow
import com.belromex.widget.PayPopupWindow
import com.belromex.widget.dialog.PayIntentBean
import kotlinx.android.synthetic.main.fragment_my_book_order.*
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.tools.ToolImage
import org.kymjs.kjframe.ui.SupportFragment
import com.nostra13.universalimageloader.core.DisplayImageOptions
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

class MyBookOrderFragment : SupportFragment() {

    private var mMyOrderAdapter: BookOrderAdapter? = null
    /**
     * Page tag built from the class name plus the status, e.g. status "2" gives
     * "MyBookOrderFragment2"; it tags Picasso loads for pausing and cancelling, goes to the
     * adapter, and is matched against PayIntentBean.pageTag so only the fragment that started a
     * payment reloads.
     */
    internal var mTag = ""
    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged through clearListView.
     */
    private val mData = ArrayList<CollageOrderData.CollageOrder>()
    /**
     * Set when a page returns fewer than 10 orders; only reFlash clears it.
     */
    private var noMoreData: Boolean = false
    /**
     * True during a load-more and false for a first load or refresh; the reqData callbacks branch
     * on it.
     */
    private var isloading: Boolean = false
    private var popupWindow: OrderDetailPopupWindow? = null
    /**
     * Row index saved on each cancel tap; the cached reason popup reads it when a reason is
     * picked, so a reused popup still cancels the latest tapped row.
     */
    private var mCancelPosition = 0
    private var payPopupWindow: PayPopupWindow? = null
    private var mOrderState = ""
    private var needFlash: Boolean = false

    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mOrderState = arguments?.getString("order_status") ?: ""
        mTag = "MyBookOrderFragment" + mOrderState
        // The flag is read and then cleared in the arguments, so a recreated view does not reload
        // again unless a caller sets it anew.
        needFlash = arguments?.getBoolean("needFlash", false)!!
        arguments?.putBoolean("needFlash", false)
        return View.inflate(context, R.layout.fragment_my_book_order, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The view must be focusable and focused for its key listener to receive the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()

        // Back is handled in order: an open payment popup asks for confirmation and consumes the
        // event, then an open reason popup is dismissed; otherwise false lets the host handle
        // back.
        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                Log.e("111", "KEYCODE_BACK_111------------" + mTag)
                payPopupWindow?.let { payPopupWindow ->
                    if (payPopupWindow.isShowing) {
                        // Repeated back presses in quick succession skip the dialog, but the event
                        // is still consumed.
                        if (!FastClickUtils.isFastDoubleClick()) {
                            payPopupWindow.dialog("退出支付", "确定要退出支付吗")
                        }
                        return@setOnKeyListener true
                    }
                }
                popupWindow?.let {
                    if (it.isShowing) {
                        it.dismiss()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }

    override fun initData() {
        // Without needFlash the list stays as built in initView until the user refreshes.
        if (needFlash) {
            initMyData()
        }
    }


    private fun initMyData() {
        // Cleared first so a later initData does not reload; unlike loadMore, this sends the
        // status with a blank orderId instead of the last loaded id.
        needFlash = false
        val map = HashMap<String, String>()
        map["orderId"] = ""
        map["status"] = mOrderState
        reqData(map)
    }


    private fun initView() {
        // The empty/offline layout is hidden only when the network is up; otherwise it keeps its
        // layout state.
        if (NetWorkUtils.isNetworkAvailable(context)) {
            layout_empty.visibility = View.GONE
        }
        mMyOrderAdapter = BookOrderAdapter(mData, mTag)
        // Dispatches on the clicked view's id; tv_refund_detail opens payment.
        mMyOrderAdapter?.click = object : BookOrderAdapter.OnItemButtonClick {
            override fun onClick(v: View, mPosition: Int) {
                when (v.id) {
                    R.id.ll_product_item -> toOrderDetail(mPosition)
                    R.id.tv_book_detail, R.id.tv_order_detail -> toBookOrderDetail(mPosition)
                    R.id.tv_cancel_order -> cancleOrder(v, mPosition)
                    R.id.tv_refund_detail -> toPay(v, mPosition)
                    R.id.tv_share -> mobileinvite(v, mPosition)
                }
            }
        }
        recycler_view_book_order?.apply {
            setHasFixedSize(true)
            // A grid with one span behaves as a vertical list.
            layoutManager = GridLayoutManager(context, 1)
            // Clearing the pool and child views before attaching the adapter keeps stale rows out
            // of a recreated view.
            recycledViewPool.clear()
            removeAllViews()
            adapter = mMyOrderAdapter
            itemAnimator = DefaultItemAnimator()
        }
        x_refresh_view?.apply {
            setCustomHeaderView(CircleHeaderView(this.context))
            setCustomFooterView(CircleFooterView(this.context))
            // Reaching the bottom calls loadMore; pulling down calls reFlash.
            setAutoLoadMore(true)
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onLoadMore(isSilence: Boolean) {
                    loadMore()
                }

                override fun onRefresh(isPullDown: Boolean) {
                    reFlash()
                }
            })

            setOnRecyclerViewScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val picasso = Picasso.with(this@apply.context)
                    // Image loads for this tag pause while the list is settling after a fling and
                    // resume when it is idle or being dragged.
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE || recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        picasso.resumeTag(mTag)
                    } else {
                        picasso.pauseTag(mTag)
                    }
                }
            })
        }

        tv_refresh?.setOnClickListener {
            reFlash()
        }

    }


    fun reFlash() {
        // Resetting both flags makes reqData replace the list, show the loading dialog and close
        // the header on completion.
        noMoreData = false
        isloading = false
        initMyData()
    }

    private fun loadMore() {
        // Set before the request so the result is appended and only the footer is stopped.
        isloading = true
        // Once the last page is known, the footer is marked complete without a network call.
        if (noMoreData) {
            x_refresh_view?.setLoadComplete(true)
        } else {
            val map = HashMap<String, String>()
            // The last loaded order's id is sent as the paging key with the status; with an empty
            // list the map stays empty.
            if (mData.size > 0) {
                map["orderId"] = mData[mData.size - 1].id.toString()
                map["status"] = mOrderState
            }
            reqData(map)
        }
    }


    /**
     * 请求数据
     * @param map
     */
    private fun reqData(map: HashMap<String, String>) {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            layout_empty?.visibility = View.GONE
            // The blocking dialog shows only for refresh; load-more relies on the footer.
            if (!isloading) {
                (activity as? KJActivity)?.showCustomDialog(getString(R.string.loading))
            }
            ShopManager.getInstance().getCollectiveOrders(map, object : HttpPostAdapterListener<CollageOrderData>() {
                override fun onResult(statusCode: Int, result: HttpResult<CollageOrderData>?) {
                    // Refresh replaces the list; load-more keeps existing rows and appends.
                    if (!isloading) {
                        mData.clear()
                    }

                    val data = result?.jsonResult?.data
                    val orderList = data?.orderList
                    // Ten or more orders means another page may follow; fewer sets noMoreData.
                    // E.g. 10 orders are appended and a further request is allowed, 7 are appended
                    // and paging stops, and a null list counts as 0, so nothing is added and
                    // paging stops.
                    if ((orderList?.size ?: 0) >= 10) {
                        orderList?.let(mData::addAll)
                        clearListView()
                    } else {
                        orderList?.let(mData::addAll)
                        noMoreData = true
                        clearListView()
                    }

                    // The no-orders prompt depends on the whole list, not the last page.
                    if (mData.size == 0) {
                        iv_prompt1?.setImageResource(R.mipmap.newpdnone)
                        ll_nogood?.visibility = View.VISIBLE
                    } else {
                        ll_nogood?.visibility = View.GONE
                    }

                    if (!isloading) {
                        (activity as? KJActivity)?.dismissCustomDialog()
                        x_refresh_view?.stopRefresh()
                        if (noMoreData) {
                            x_refresh_view?.setLoadComplete(true)
                        } else {
                            x_refresh_view?.setLoadComplete(false)
                        }
                    } else {
                        x_refresh_view?.stopLoadMore()
                    }
                }

                // On failure the list keeps its rows, the spinner stops and the empty/retry layout
                // shows.
                override fun onFailResult(statusCode: Int, result: HttpResult<CollageOrderData>?) {
                    reSetListView()
                    layout_empty?.visibility = View.VISIBLE
                }
            })
        } else {
            reSetListView()
            layout_empty?.visibility = View.VISIBLE
            ToastUtils.showMessage(activity, "网络好像有点问题\n    请检查后重试")
        }
    }

    private fun cancleOrder(v: View, mPosition: Int) {
        mCancelPosition = mPosition
        // Reasons are fetched once: the first tap loads "cancelReasons" and builds the popup,
        // later taps reuse it until onDestroyView drops it.
        if (popupWindow == null) {
            (activity as? KJActivity)?.showCustomDialog(getString(R.string.loading))
            ShopManager.getInstance().cancelList { statusCode, result ->
                (activity as? KJActivity)?.dismissCustomDialog()
                if (statusCode == 200) {
                    // A missing array yields an empty reason list.
                    val array = result.jsonData.optJSONArray("cancelReasons")
                    val list = ArrayList<String>()
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            list.add(array.optString(i))
                        }
                    }
                    popupWindow = OrderDetailPopupWindow(activity, list, null, "取消原因", fun(position: Int) {
                        // No cancel request is sent offline; the popup stays usable.
                        if (!NetWorkUtils.isNetworkAvailable(activity)) {
                            ToastUtils.showMessage(activity, "网络异常")
                            return
                        }
                        val p = try {
                            list[position]
                        } catch (e: Exception) {
                            ""
                        }

                        (activity as? KJActivity)?.showCustomDialog(getString(R.string.loading))

                        // The reason is sent as a 1-based index, so the first reason (position 0)
                        // sends "1"; the order id is read from mData at the time of selection.
                        ShopManager.getInstance().cancelOrder("" + mData[mCancelPosition].id, "" + (position + 1)) { statusCode, result ->
                            (activity as? KJActivity)?.dismissCustomDialog()
                            if (statusCode == 200) {
                                val jsonresult = result.jsonData
                                // Both outcomes reload the list; a failure shows the server's msg
                                // first.
                                if (jsonresult.optString("success") == "true") {
                                    ToastUtils.showMessage(activity, "取消订单成功")
                                    reFlash()
                                } else {
                                    ToastUtils.showMessage(context, jsonresult.optString("msg"))
                                    reFlash()
                                }
                            }
                        }
                    })
                    popupWindow?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                    popupWindow?.startAnim()
                }
            }
        } else {
            popupWindow?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
            popupWindow?.startAnim()
        }
    }

    private fun mobileinvite(view: View, mPosition: Int) {
        // The image load runs on a background thread because loadImageSync blocks; message
        // building is posted back to the view's UI thread.
        Thread (Runnable {
            val bookOrder = mData[mPosition]
            val options = DisplayImageOptions.Builder()
                    .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(false).build()
            // Requests a 200x200 thumbnail; RGB_565 uses two bytes per pixel, half of ARGB_8888,
            // and memory caching is off.
            var bitmap = ToolImage.getImageLoader().loadImageSync(ALiYunUtils.saleImageUrl(UrlConstants.getImageUrlRead() + bookOrder.itemImg, 200, 200), options)

            if (bitmap == null) {
                // Falls back to a bundled image when the download fails.
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ytx5_app_qr);
            }

            view.post {
                //小程序消息对象
                val miniProgramObj = WXMiniProgramObject()
                miniProgramObj.webpageUrl = "www.store.example" // 兼容低版本的网页链接
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
                //小程序页面路径
                miniProgramObj.path = "pages/collective/detail/detail?orderNo=" + bookOrder.orderNo

                val msg = WXMediaMessage(miniProgramObj)
                // Title combines the remaining collectivePool count, the formatted price and the
                // item name.
                msg.title = "【还差" + bookOrder.collectivePool + "人】仅" + StringUtils.formatPrice(bookOrder.itemPrice) + "元，一起来拼" + bookOrder.itemName// 小程序消息title
                msg.description = bookOrder.itemName // 小程序消息desc
                msg.thumbData = com.belromex.wxapi.wxpay.Util.bmpToByteArray(bitmap, true)
                val req = SendMessageToWX.Req()
                // The transaction string is made distinct per send by the current time in
                // milliseconds.
                req.transaction = "webpage" + System.currentTimeMillis()
                req.message = msg
                // WXSceneSession sends the card to a chat session.
                req.scene = SendMessageToWX.Req.WXSceneSession
                BaseApplication.api.sendReq(req)
            }
        }).start()
    }

    /**
     * Type 1 reloads the list when OK is pressed; other types just show the message, and cancel
     * does nothing.
     */
    fun Cusdialog(type: Int, title: String?, string: String?) {
        val cus = CustomDialogView(activity)
        cus.setTitle(title)
        cus.setMessgae(string)
        cus.setOkStr("确定")
        cus.setDialogClickCallBack(object : CustomDialogView.DialogClickCallBack {
            override fun ok(v: View) {
                if (type == 1) {
                    reFlash()
                }
            }

            override fun cancel(v: View) {

            }
        })
        cus.showDialogCustom()
    }


    private fun toPay(v: View, mPosition: Int) {
        // Carries the page tag and row position so the payment result event can be matched back to
        // this fragment.
        val pay = PayIntentBean()
        pay.pageTag = mTag
        pay.position = mPosition
        pay.orderId = mData[mPosition].id.toString()
        pay.collectiveItemId = mData[mPosition].collectiveItemId.toString()
        // A new popup replaces any earlier one on each pay tap.
        payPopupWindow = PayPopupWindow(activity, pay) { }
        getPrepareforpay(v, pay.orderId!!, mData[mPosition].orderAmount)
    }

    private fun getPrepareforpay(v: View, ids: String, oldAmount: Double) {
        (activity as? KJActivity)?.showCustomDialog(getString(R.string.loading))
        ShopManager.getInstance().getPrepareforpay(ids) { statusCode, result ->
            (activity as? KJActivity)?.dismissCustomDialog()
            if (statusCode == 200) {
                val jsResult = result.jsonData
                if ("true" == jsResult.optString("success")) {
                    // The popup opens only when the server amount equals the row's orderAmount;
                    // e.g. local 99.0 against server 89.0 shows the type 1 dialog, which reloads
                    // on OK.
                    if (jsResult.optDouble("amount") == oldAmount) {
                        payPopupWindow!!.setPayDate(jsResult)
                        payPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
                        payPopupWindow!!.startAnim(jsResult.getString("ids"))
                    } else {
                        Cusdialog(1, "", "订单金额发生变化，请刷新页面重试")
                    }
                } else if ("error_refreshorder_checked" == jsResult.optString("success")) {
                    Cusdialog(0, "订单状态", jsResult.optString("msg").toString())
                } else if ("error_refreshorder_repay" == jsResult.optString("success")) {
                    Cusdialog(0, "订单状态", "当前支付流程失效,有新的支付流程发起,是否退出支付?")
                } else if (jsResult.optString("msg").isNotEmpty()) {
                    Cusdialog(0, "订单状态", jsResult.optString("msg").toString())
                } else {
                    Cusdialog(0, "订单状态", "订单状态有变化")
                }
            } else {
                Cusdialog(0, "订单状态", "订单状态有变化")
            }
        }
    }

    @Subscribe("bus_pay_result")
    fun getRedbagData(data: PayIntentBean?) {
        // A null event never matches, since mTag is never null.
        if (mTag == data?.pageTag) {
            reFlash()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops this fragment's pending image loads; clearing the popups means the next cancel tap
        // fetches reasons again.
        Picasso.with(context).cancelTag(mTag)
        payPopupWindow = null
        popupWindow = null
    }


    private fun toOrderDetail(mPosition: Int) {

        (context as SecondActivity).intent.putExtra("orderId", "" + mData[mPosition].orderNo)
        (context as SecondActivity).changeFragment(OrderDetailFragment(), true)
    }

    private fun toBookOrderDetail(mPosition: Int) {
        // Opens the group-buy detail screen with the item id and order number.
        val intent = Intent(activity, CollageDetailActivity::class.java)
        intent.putExtra("collectiveItemId", "" + mData[mPosition].collectiveItemId)
        intent.putExtra("orderNo", mData[mPosition].orderNo)
        activity?.startActivity(intent)
    }

    /**
     * 刷新RecyclerView
     */
    private fun clearListView() {
        // The pool is cleared before notifying so no view holder from the old data is reused.
        recycler_view_book_order?.recycledViewPool?.clear()
        mMyOrderAdapter?.notifyDataSetChanged()
    }

    /**
     * 停止刷新或加载
     */
    private fun reSetListView() {
        // Ends a request the way onResult does, without touching the data.
        if (!isloading) {
            (activity as? KJActivity)?.dismissCustomDialog()
            x_refresh_view?.stopRefresh()
        } else {
            x_refresh_view?.stopLoadMore()
        }
    }

    /**
     * Only redraws the current rows; mData is not emptied.
     */
    fun clearData() {
        clearListView()
    }

}
