/*
 * Displays one order's detail page and lets the buyer act on it. On each resume it first settles
 * any payment stored in DataUtil, then fetches the order by the "order_no" extra of the hosting
 * activity's intent. setData fills the address, price, payment and status sections and picks
 * visible panels and button labels from the order status and delivery way. The two bottom buttons
 * go through widgetClick to cancelOrder (cancel or after-sale) and pay (pay, confirm receipt,
 * invoice); each calls the server and then reloads through initHttp. When a rider is under way,
 * setMap puts a rider marker and an asynchronously searched drive route on the AMap 2D map.
 * mActivity and aMap must be bound in onViewCreated before any of this runs.
 */
package com.belromex.inlife.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.andview.refreshview.XRefreshView
import com.andview.refreshview.XScrollView
import com.belromex.R
import com.belromex.inlife.activity.InLifeMainActivity
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.activity.InlifeGoodsDetailActivity
import com.belromex.inlife.activity.InlifeRefundDetailActivity
import com.belromex.inlife.activity.InvoiceDetailsActivity
import com.belromex.inlife.adapter.InLifeOrderConfirmAdapter
import com.belromex.inlife.manager.DisputeManager
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.map.InfoWinAdapter
import com.belromex.inlife.map.NewDrivingRouteOverlay
import com.belromex.inlife.model.CancleOrderInfo
import com.belromex.inlife.model.InLifeOrderDetailInfo
import com.belromex.inlife.model.InLifeRefuseListInfo
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.inlife.model.OpSkipeInfo
import com.belromex.inlife.model.OrderPurchaseInfo
import com.belromex.inlife.popupwindow.InLifePayPopupWindow
import com.belromex.inlife.popupwindow.PopupClick
import com.belromex.tools.AMapUtil
import com.belromex.tools.AndroidUtil
import com.belromex.tools.DataUtil
import com.belromex.tools.JumpUtils
import com.belromex.view.TitleBar
import com.belromex.widget.CustomDialogView
import com.belromex.widget.MyListView
import com.belromex.widget.OrderDetailPopupWindow
import com.belromex.widget.dialog.CommonAlertDialog

import java.lang.ref.SoftReference
import java.text.DecimalFormat
import java.util.ArrayList

import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.FastClickUtils
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.ui.SupportFragment
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils
import org.kymjs.kjframe.utils.SystemTool

/**
 * Besides the fragment callbacks it implements the popup, route-search and location listener
 * interfaces, but only the drive-route callback of these does any work.
 */
class InlifeOrderDetailFragment : SupportFragment(),
    PopupClick , RouteSearch.OnRouteSearchListener ,
    AMapLocationListener {
    /**
     * Cancel-reason popup, built on the first selectRefund call and reused after that; the back
     * key closes it before leaving the page.
     */
    private var popupWindow: OrderDetailPopupWindow? = null
    /**
     * Host activity, cast in onViewCreated; because it is lateinit, any use before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mActivity: InLifeOrderActivity
    /**
     * Destination and rider points, assigned only in setMap; addMarkersToMap and
     * onDriveRouteSearched read them, so both must run after setMap has set them.
     */
    lateinit var mEndPoint : LatLonPoint
    lateinit var mStarPoint : LatLonPoint
    /**
     * Map object taken from the MapView in onViewCreated, right after MapView.onCreate.
     */
    lateinit var aMap : AMap
    lateinit var mRouteSearch : RouteSearch
    /**
     * Marker options and marker are rebuilt on every addMarkersToMap call, after aMap.clear() has
     * removed the earlier ones.
     */
    private var markerOption: MarkerOptions? = null
    private var marker: Marker?=null
    /**
     * Copy of the "pay_go" intent extra; when it is 1, the back key opens the cart and the title's
     * left icon starts InLifeMainActivity instead of popping this fragment.
     */
    var state = 0
    /**
     * Backing list handed to the adapter in initView; it is always refilled in place (clear, then
     * add) so the adapter keeps pointing at this same instance.
     */
    var mDatas = ArrayList<OrderPurchaseInfo.PurchaseItem>()
    /**
     * Latest order detail; an empty object until the first initHttp response, and setData reads
     * its nested fields directly.
     */
    var mData = InLifeOrderDetailInfo()
    /**
     * Payment popup, created lazily in pay; getCallCheck dismisses it once a stored payment has
     * been checked.
     */
    internal var payPopupWindow: InLifePayPopupWindow? = null
    lateinit var adapter : InLifeOrderConfirmAdapter
    /**
     * The only countdown for unpaid orders; setData cancels it before any new one is made so
     * refreshes do not stack timers, and onDestroyView cancels it with the view.
     */
    var myCount: MyCount? = null
    companion object {
        /**
         * Countdown that writes the remaining time into tv_cancelReason of the activity it holds
         * through a SoftReference; as a class nested in the companion it holds no reference to the
         * fragment itself.
         */
        class MyCount(millisInFuture: Long, countDownInterval: Long, val context:SoftReference<Activity>) : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                var time = AndroidUtil.convertTime(millisUntilFinished)
                // When the activity has been collected, the tick is skipped without touching any
                // view; the timer itself keeps running until it finishes or is cancelled.
                if(context.get() == null){
                    return
                }
                // The view is looked up through the activity on every tick rather than cached, so
                // the text follows whatever layout the activity currently shows.
                context.get()!!.findViewById<TextView>(R.id.tv_cancelReason).text = "剩 $time 关闭"
            }

            /**
             * Nothing happens at zero; the label keeps the text of the last tick until setData
             * writes it again.
             */
            override fun onFinish() {
            }
        }
    }
    /**
     * The AMap MapView needs the host's lifecycle events forwarded to it; this method and the
     * pause, resume and destroy overrides below do that.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }
    /**
     * Destroys the map and stops the countdown together with the view, so no tick keeps writing
     * after the page is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<MapView>(R.id.map).onDestroy()
        myCount?.cancel()
    }
    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.map).onPause()
    }
    /**
     * Inflates the layout without a parent; the inflater and container arguments are not used.
     */
    override fun inflaterView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = View.inflate(context, R.layout.fragment_inlife_order_detail,null)
        return view
    }
    /**
     * Resume order: map first, then getCallCheck to settle a stored payment, then initHttp, so the
     * page always reloads when the user comes back from another screen.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.map).onResume()
        getCallCheck()
        initHttp()
    }
    /**
     * Order matters: mActivity is set first because initView's listeners and later calls use it,
     * and MapView.onCreate must run before the map is read from it; state is read after initView
     * but before the user can click anything.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = activity as InLifeOrderActivity
        requireView().findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        aMap = requireView().findViewById<MapView>(R.id.map).map
        initView()
        state = mActivity.intent.getIntExtra("pay_go",0)
    }
    /**
     * Back key handling: an open payment popup is closed first, then an open reason popup, then
     * state 1 jumps to the cart; each of these cases returns false, and the plain case returns
     * true. Other keys go to the superclass.
     */
    override fun onFragmentKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (payPopupWindow !=null){
                    if(payPopupWindow!!.isShowing){
                        // On a fast repeated back press the payment popup is not dismissed, yet
                        // the event still returns false.
                        if(!FastClickUtils.isFastDoubleClick())payPopupWindow?.dismiss()
                        return false
                    }
                }
                if (popupWindow !=null){
                    if(popupWindow!!.isShowing){
                        popupWindow?.dismiss()
                        return false
                    }
                }
                if (state == 1){
                    JumpUtils.jumpCart(mActivity)
                    return false
                }
                return true
            }
            else -> super.onFragmentKeyDown(keyCode, keyEvent)
        }
    }
    /**
     * Reads an order number and payment type stored by another screen and returns early when the
     * stored number is the empty string. Any onResult response clears both stored values, so a
     * stored payment is checked once; it then closes the payment popup and reloads. onOtherResult
     * leaves the values in place, so the next resume checks again.
     */
    private fun getCallCheck() {
        val orderNo = DataUtil.getSyn()
        val paymentType = DataUtil.getPayType()
        if(""==orderNo)return
        InLifeShopManager.INSTANCE.checkPay(orderNo,""+paymentType,false,object:HttpPostAdapterListener<Any>(){
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                DataUtil.setSyn("")
                DataUtil.setPayType(0)
                payPopupWindow?.dismiss()
                initHttp()
            }
            override fun onOtherResult(result: HttpResult<Any>?) {
                super.onOtherResult(result)
            }
        })
    }
    /**
     * Bus event sent after a cancel request is submitted: reloads the order, pops this fragment
     * and opens the refund detail for the given journal code.
     */
    @Subscribe("bus_cancel_order_submit")
    fun refreshUi(disputeJournalCode:Long?) {
        initHttp()
        fragmentBack(mActivity)
        startActivity(
            Intent(mActivity, InlifeRefundDetailActivity::class.java).apply {
                putExtra("code",""+disputeJournalCode)
            }
        )
    }
    /**
     * Bus event: pops this fragment and shows the cancel-order fragment built from the received
     * data.
     */
    @Subscribe("bus_Finish")
    fun getReturnReason(data: CancleOrderInfo){
        fragmentBack(mActivity)
        mActivity.changeFragment(InLifeCancelOrderFragment.newInstance(data),true)
    }
    private fun initView() {
        requireView().findViewById<TitleBar>(R.id.order_detail_title).setBarClickListener(object:TitleBar.TitleBarClickListener(){
            override fun onLeftImageClick(ivLeft: ImageView?) {
                super.onLeftImageClick(ivLeft)
                // With state 1 the left icon starts the main activity with a "state" extra of 2;
                // otherwise it pops back to the previous fragment.
                if (state == 1){
                    mActivity.startActivity(
                        Intent(mActivity, InLifeMainActivity::class.java).apply {
                            val bundle = Bundle()
                            bundle.putInt("state",2)
                            putExtras(bundle)
                        }
                    )
                }else{
                    fragmentBack(mActivity)
                }
            }
        })
        // The adapter is built over mDatas, which initHttp, setData and dispute refill in place.
        requireView().findViewById<MyListView>(R.id.myListView).also {
            adapter  = InLifeOrderConfirmAdapter(it,mDatas,R.layout.item_inlife_order)
            it.adapter = adapter
            // The clicked position indexes mDatas, which is the adapter's own data, so row and
            // item stay aligned.
            it.setOnItemClickListener { _, _, position, _ ->
                mActivity.startActivity(Intent(context, InlifeGoodsDetailActivity::class.java).apply {
                    putExtra("item_id", mDatas[position].itemId.toString())
                })
            }
        }
        requireView().findViewById<XRefreshView>(R.id.order_detail_refresh)?.setXRefreshViewListener(object:XRefreshView.SimpleXRefreshListener(){
            override fun onRefresh(isPullDown: Boolean) {
                super.onRefresh(isPullDown)
                // Offline pull-down: the spinner is stopped at once and no request is sent.
                if (!NetWorkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtil.getInstance().showToast("网络出错")
                    requireView().findViewById<XRefreshView>(R.id.order_detail_refresh)?.stopRefresh()
                    return
                }
                initHttp()
            }
        })
    }
    /**
     * Loads the order named by the host intent's "order_no" extra behind a loading dialog. Every
     * callback first checks that the fragment is still attached, since requireView would throw
     * after detach, then hides the dialog and stops the pull-to-refresh spinner.
     */
    fun initHttp() {
        mActivity.showCustomDialog(R.string.loading)
        InLifeShopManager.INSTANCE.getOrderDetail(
            "${mActivity.intent.getStringExtra("order_no")}",
            object : HttpPostAdapterListener<InLifeOrderDetailInfo>() {
                override fun onResult(statusCode: Int, result: HttpResult<InLifeOrderDetailInfo>?) {
                    if(activity == null){
                        return
                    }
                    mActivity.dismissCustomDialog()
                    requireView().findViewById<XRefreshView>(R.id.order_detail_refresh)?.stopRefresh()
                    if (result!=null){
                        // The new response replaces mData, and its items are copied into mDatas
                        // rather than assigned, keeping the adapter's list instance.
                        mData = result.jsonResult.data
                        mDatas.clear()
                        for (purchaseItem in mData.order.orderItemList){
                            mDatas.add(purchaseItem)
                        }
                        // setData runs before the adapter notification, because dispute inside
                        // setData may rewrite the item list again.
                        setData()
                        adapter.notifyDataSetChanged()
                    }
                }
                // Non-success and failure paths only end the loading state; the previously shown
                // data stays on screen.
                override fun onOtherResult(result: HttpResult<InLifeOrderDetailInfo>?) {
                    super.onOtherResult(result)
                    if(activity == null){
                        return
                    }
                    mActivity.dismissCustomDialog()
                    requireView().findViewById<XRefreshView>(R.id.order_detail_refresh)?.stopRefresh()
                }
                override fun onFailResult(statusCode: Int, result: HttpResult<InLifeOrderDetailInfo>?) {
                    super.onFailResult(statusCode, result)
                    if(activity == null){
                        return
                    }
                    mActivity.dismissCustomDialog()
                    requireView().findViewById<XRefreshView>(R.id.order_detail_refresh)?.stopRefresh()
                }
            })
    }
    /**
     * Writes every section of the page from mData. It resets the distribution, map, rider and
     * button views to a base state, then the status branch turns on only what that status needs,
     * so nothing from an earlier refresh lingers. It ends by binding click listeners, applying
     * showType and merging dispute data into the items.
     */
    fun setData(){
        // Amounts are rounded to cents before formatting: 12.345 × 100 = 1234.5, Math.round gives
        // 1235, / 100 gives 12.35, and "#0.00" prints "12.35".
        requireView().findViewById<TextView>(R.id.tv_price).text = AndroidUtil.toStringBuilder("¥ ", DecimalFormat("#0.00").format(Math.round(mData.order.totalAmountByItems*100.0)/100.0))
        requireView().findViewById<XScrollView>(R.id.order_detail_xScroll).visibility = View.VISIBLE
         // 收货地址
        requireView().findViewById<TextView>(R.id.tv_name).text = AndroidUtil.toStringBuilder(mData.order.orderAddress.consignee)
        requireView().findViewById<TextView>(R.id.tv_phone).text = StringUtils.encodeMobile(mData.order.orderAddress.phone)
        requireView().findViewById<TextView>(R.id.tv_address).text = AndroidUtil.toStringBuilder(mData.order.orderAddress.provinceName,mData.order.orderAddress.cityName,mData.order.orderAddress.areaName,mData.order.orderAddress.poiName,mData.order.orderAddress.doorNumber)
        // 商家名字
        requireView().findViewById<TextView>(R.id.tv_seller).text = mData.order.shopName
        // 买家留言
        if(null !=mData.order.comment&&mData.order.comment!!.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.tv_remark).apply {
                visibility = View.VISIBLE
                text = AndroidUtil.toStringBuilder("买家留言：",mData.order.comment)
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_remark).visibility = View.GONE
        }
        // 红包抵扣
        if (mData.order.orderDiscountList.size > 0){
            requireView().findViewById<LinearLayout>(R.id.ll_luckmoney).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luckmoney).text = AndroidUtil.toStringBuilder("- ¥ ",DecimalFormat("#0.00").format(Math.round(mData.order.orderDiscountList[0].amount*100.0)/100.0))
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_luckmoney).visibility = View.GONE
        }
        //配送费
        if (mData.order.shippingFee>0.00){
            requireView().findViewById<LinearLayout>(R.id.ll_fee).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_jifen).text = AndroidUtil.toStringBuilder("¥ ",DecimalFormat("#0.00").format(Math.round(mData.order.shippingFee*100.0)/100.0))
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_fee).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_jifen).text = "¥ 0.00"
        }
        // 扣减
        if (mData.order.deductionAmount>0.00){
            requireView().findViewById<LinearLayout>(R.id.ll_gift).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_gift).text = AndroidUtil.toStringBuilder("- ¥ ",DecimalFormat("#0.00").format(Math.round(mData.order.deductionAmount*100.0)/100.0))
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_gift).visibility = View.GONE
        }
        // Amount to pay is orderAmount + shippingFee − deductionAmount; for example 30.00 + 5.00 −
        // 2.00 gives "¥ 33.00". The discount-list amount is not part of this sum.
        requireView().findViewById<TextView>(R.id.tv_pay_money).text = AndroidUtil.toStringBuilder("¥ ",DecimalFormat("#0.00").format(Math.round((mData.order.orderAmount+mData.order.shippingFee-mData.order.deductionAmount)*100.0)/100.0))
        // Arrival time and shop phone rows appear only with a delivery detail; a null arrival time
        // shows the fallback text "尽快送达".
        if (mData.distributionOrderDetail!=null){
            requireView().findViewById<LinearLayout>(R.id.ll_come_time).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_shop_phone).visibility = View.VISIBLE
            val comeTime = mData.distributionOrderDetail.defaultAffirmTimeStr
            requireView().findViewById<TextView>(R.id.tv_come_time).text = comeTime?:"尽快送达"
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_come_time).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_shop_phone).visibility = View.GONE
        }
        // 订单编号
        requireView().findViewById<TextView>(R.id.tv_order_number).text = StringUtils.encodeMobile(mData.order.serialNumber)
         // 创建时间
        requireView().findViewById<TextView>(R.id.tv_create_time).text = SystemTool.getDataTime(mData.order.createdAt)
        //支付方式
        if (mData.order.orderPayment!=null){
            requireView().findViewById<LinearLayout>(R.id.ll_pay_type).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_pay_type).text = when(mData.order.orderPayment!!.paymentType){
                1 -> "支付宝"
                5 -> "抵扣支付"
                -1-> "伪支付"
                else -> "微信支付"
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_pay_type).visibility = View.GONE
        }
        //配送相关
        requireView().findViewById<LinearLayout>(R.id.ll_distribution).visibility = View.GONE
        requireView().findViewById<MapView>(R.id.map).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.GONE
        // Cancelled here so that only the status 10 branch below can leave a timer running.
        myCount?.cancel()
        requireView().findViewById<TextView>(R.id.btn_check)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btn_receive)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_setting).visibility = View.VISIBLE
        // Each branch adjusts panels and button labels for one status value; a status not listed
        // keeps the base state set above.
        when(mData.order.status){
            // Status 51: shows the distribution panel with the completed icon and the rider row,
            // labels btn_check "查看发票" and btn_receive "申请售后".
            51 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_distribution).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_distribution).apply {
                    text = mData.order.statusName
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.mipmap.inlife_order_completed
                        ), null,null,null
                    )
                }
                requireView().findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.VISIBLE
                // With no delivery detail the rider text is not written, although the rider row
                // has already been made visible.
                mData.distributionOrderDetail?.let {
                    requireView().findViewById<TextView>(R.id.tv_rider).text = when(it.distributionStatus) {
                        3->"${AndroidUtil.toStringBuilder("骑手 ",it.deliverymanName,"正在配送")}"
                        4->"已完成"
                        5->"已取消"
                        else->"待处理"
                    }
                }
                requireView().findViewById<TextView>(R.id.btn_check)?.text = "查看发票"
                setViewText(requireView().findViewById<TextView>(R.id.btn_receive),"申请售后")
            }
            // Status 52: shows the status panel on white with the cancel reason, labels
            // btn_receive "申请售后" and hides btn_check.
            52 -> {
                requireView().findViewById<TextView>(R.id.tv_cancelReason).text =
                    AndroidUtil.toStringBuilder("原因:", mData.order.cancelReason)
                requireView().findViewById<ImageView>(R.id.iv_type).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_state).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_status).apply {
                    visibility = View.VISIBLE
                    setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.white))
                }
                requireView().findViewById<TextView>(R.id.tv_status).apply {
                    text = mData.order.statusName
                    setTextColor(ContextCompat.getColor(requireContext(),R.color.text_333))
                }
                requireView().findViewById<TextView>(R.id.tv_cancelReason).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_666))

                setViewText(requireView().findViewById<TextView>(R.id.btn_receive),"申请售后")
                requireView().findViewById<TextView>(R.id.btn_check)?.visibility = View.GONE
            }
            // Status 50: shows the closed icon and reason and hides the whole action bar, so
            // neither button can be pressed.
            50 -> {
                requireView().findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.inlife_order_closed)
                requireView().findViewById<TextView>(R.id.tv_status).text = mData.order.statusName
                requireView().findViewById<TextView>(R.id.tv_cancelReason).text =  AndroidUtil.toStringBuilder("原因:",mData.order.cancelReason)
                requireView().findViewById<ImageView>(R.id.iv_type).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_setting).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_check)?.visibility = View.GONE
            }
            // Status 10: starts the payment countdown and labels btn_check "付款", which pay handles
            // in its final branch.
            10 -> {
                requireView().findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.inlife_waiting_payment)
                //倒数计时
                val time = 900000 + mData.order.createdAt - System.currentTimeMillis()
                myCount = MyCount(time,1000,SoftReference(mActivity))
                myCount?.start()
                requireView().findViewById<TextView>(R.id.tv_status).text = mData.order.statusName
                requireView().findViewById<ImageView>(R.id.iv_type).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_check)?.text = "付款"
                requireView().findViewById<LinearLayout>(R.id.ll_come_time).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_shop_phone).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_come_time).text = "尽快送达"
            }
            // Status 20: hides the cancel reason line and btn_check, leaving btn_receive as the
            // only action.
            20 -> {
                myCount?.cancel()
                requireView().findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.inlife_waiting_distribution)
                requireView().findViewById<TextView>(R.id.tv_status).text = mData.order.statusName
                requireView().findViewById<TextView>(R.id.tv_cancelReason).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_type).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_check)?.visibility = View.GONE
            }
            // Status 30 reads distributionOrderDetail without a null check, so an order in this
            // status needs a delivery detail; the panels then depend on the delivery way 1, 0 or
            // 2.
            30 -> {
                when(mData.distributionOrderDetail.distributionWay){
                    1->{
                        requireView().findViewById<LinearLayout>(R.id.ll_distribution).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_distribution).text = mData.order.statusName
                        requireView().findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
                        mData.distributionOrderDetail?.let {
                            requireView().findViewById<TextView>(R.id.tv_rider).text = when(it.distributionStatus){
                                        1->"待接单"
                                        2->"${AndroidUtil.toStringBuilder("骑手 ",it.deliverymanName," 正在赶往商店")}"
                                        3-> {
                                            // The distance from the server is divided by 1000 and
                                            // shown in kilometres; zero or less drops the distance
                                            // part of the text.
                                            if (it.distributionDistance > 0) {
                                                AndroidUtil.toStringBuilder(
                                                    "骑手 ",
                                                    it.deliverymanName,
                                                    "正在配送 距您",
                                                    (mData.distributionOrderDetail.distributionDistance / 1000).toString(),
                                                    "千米"
                                                )
                                            } else {
                                                AndroidUtil.toStringBuilder("骑手 ", it.deliverymanName, "正在配送")
                                            }
                                        }
                                        4->"已完成"
                                        5->"已取消"
                                        7->"已过期"
                                        8->"指派单"
                                        9->AndroidUtil.toStringBuilder("未妥投，请保持手机通畅，门店将与您联系")
                                        else->"待处理"
                            }
                            // The rider row and map are shown and setMap is called only while the
                            // rider status is 2 or 3; other statuses hide both.
                            if(it.distributionStatus == 2||it.distributionStatus == 3){
                                requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.VISIBLE
                                requireView().findViewById<MapView>(R.id.map).visibility = View.VISIBLE
                                setMap()
                            }else{
                                requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.GONE
                                requireView().findViewById<MapView>(R.id.map).visibility = View.GONE
                            }
                        }
                        requireView().findViewById<TextView>(R.id.btn_check)?.text = "确认收货"
                    }
                    // Way 0 shows only the status text and a fixed delivery message; rider row and
                    // map stay hidden from the base state.
                    0->{
                        requireView().findViewById<LinearLayout>(R.id.ll_distribution).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_distribution).text = mData.order.statusName
                        requireView().findViewById<TextView>(R.id.tv_reason).text = "未妥投，请保持手机通畅，门店将与您联系"
                        requireView().findViewById<TextView>(R.id.btn_check)?.text = "确认收货"
                    }
                    // Way 2 opens the rider row at first, then keeps it and the map only for rider
                    // status 3 and calls setMap in that case.
                    2->{
                        requireView().findViewById<LinearLayout>(R.id.ll_distribution).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_distribution).text = mData.order.statusName
                        requireView().findViewById<TextView>(R.id.tv_reason).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.VISIBLE
                        mData.distributionOrderDetail?.let {
                            requireView().findViewById<TextView>(R.id.tv_rider).text = when(it.distributionStatus) {
                                3->"${AndroidUtil.toStringBuilder("骑手 ",it.deliverymanName,"正在配送")}"
                                4->"已完成"
                                5->"已取消"
                                else -> "待处理"
                            }
                            if(it.distributionStatus == 3){
                                requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.VISIBLE
                                requireView().findViewById<MapView>(R.id.map).visibility = View.VISIBLE
                                setMap()
                            }else{
                                requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.GONE
                                requireView().findViewById<MapView>(R.id.map).visibility = View.GONE
                            }
                        }
                        requireView().findViewById<TextView>(R.id.btn_check)?.text = "确认收货"
                    }
                }
            }
            // Status 6 shows the rider row with a retry message but no map; btn_check becomes the
            // confirm-receipt action.
            6 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_distribution).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_status).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_distribution).text =
                    mData.order.statusName
                requireView().findViewById<TextView>(R.id.tv_reason).text =
                    "未妥投，您可联系骑手重新配送"
                requireView().findViewById<LinearLayout>(R.id.ll_rider).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.btn_check)?.text = "确认收货"
            }
            else -> {
            }
        }
        // 发票信息
        requireView().findViewById<LinearLayout>(R.id.ll_fapiao).setOnClickListener(this)
        // 支付 查看发票
        requireView().findViewById<TextView>(R.id.btn_check)?.setOnClickListener(this)
        //申请售后
        requireView().findViewById<TextView>(R.id.btn_receive).setOnClickListener(this)
        // 门店电话
        requireView().findViewById<LinearLayout>(R.id.ll_shop_phone).setOnClickListener(this)
        //骑手电话
        requireView().findViewById<TextView>(R.id.tv_play_phone).setOnClickListener(this)
        requireView().findViewById<MapView>(R.id.map).setOnClickListener(this)
        // With showType "none", btn_receive is hidden for every status except 30 and 10; "cancel"
        // lets disputeCancel relabel it.
        if(mData.showType == "none"){
            if(mData.order.status==30||mData.order.status==10){
            }else{
                requireView().findViewById<TextView>(R.id.btn_receive).visibility = View.GONE
            }
        } else if (mData.showType == "cancel") {
            disputeCancel()
        }
        dispute()
        adapter.notifyDataSetChanged()
    }
    /**
     * With a dispute code above 0 the button shows the refund state for disputeStatus 0–4, and any
     * other status gives an empty label; without a code it reads "取消订单". Both cases make the
     * button and the action bar visible, overriding what the status branch hid.
     */
    private fun disputeCancel(){
        if(mData.disputeCode > 0) {
            val text =when(mData.disputeStatus){
                0->"退款关闭"
                1->"退款待处理"
                2->"退款完成"
                3->"请修改"
                4->"请退货"
                else -> ""
            }
            setViewText(requireView().findViewById<TextView>(R.id.btn_receive),text)
            setViewVisible(requireView().findViewById<TextView>(R.id.btn_receive),true)
            setViewVisible(requireView().findViewById<LinearLayout>(R.id.ll_setting),true)
        }else{
            setViewText(requireView().findViewById<TextView>(R.id.btn_receive),"取消订单")
            setViewVisible(requireView().findViewById<TextView>(R.id.btn_receive),true)
            setViewVisible(requireView().findViewById<LinearLayout>(R.id.ll_setting),true)
        }
    }

    /**
     * Only for statuses 51, 52 and 20 with a non-empty spliceResult, it writes the per-item
     * dispute code and status into the order items and rebuilds mDatas from them.
     */
    private fun dispute() {
        if (mData.order.status == 51 || mData.order.status == 52 || mData.order.status == 20) {
            if(mData.spliceResult.isNotEmpty()) {
                // Entries are comma separated, each "skuId:code:status"; for example
                // "101:7:1,102:8:2" gives item 101 code 7 and status 1, and item 102 code 8 and
                // status 2.
                val rp = mData.spliceResult.split(",")
                val list = ArrayList<ArrayList<String>>()
                for (rb in rp) {
                    val parts = ArrayList<String>()
                    parts.addAll(rb.split(":"))
                    list.add(parts)
                }
                for (item in mData.order.orderItemList) {
                    for (parts in list) {
                        // Each entry must have three numeric parts, or toLong and toInt throw;
                        // when two entries name the same sku, the later one wins.
                        if (item.itemSkuId == parts[0].toLong()) {
                            item.disputeCode = parts[1].toLong()
                            item.disputeStatus = parts[2].toInt()
                        }
                    }
                }
                // mDatas is refilled from the same item objects, which now carry the merged
                // dispute fields, before setData notifies the adapter.
                mDatas.clear()
                mDatas.addAll(mData.order.orderItemList)
            }
        }
    }

    /**
     * 申请售后操作
     */
    private fun cancelOrder(v: View?) {
        // Status 10 asks for a cancel reason, status 30 shows an alert that a delivering order
        // cannot be cancelled, and any other status asks the server where to go next.
        when(mData.order.status){
            10->selectRefund(v)
            30->CommonAlertDialog.Builder().setTitle("您当前的订单正在配送中，不可取消").setMessage("如果签收后发现商品存在质量、错发、漏发、等问题，可申请售后退款。").setPositiveClick {  }.setNegativeTxt("").setCanceled(false, false).show(activity)
            else->reqSkip()
        }
    }
    /**
     * 售后详情
     */
    private fun reqSkip() {
        // The server's skipType picks the next screen; a response whose skipType matches none of
        // the three branches only hides the loading dialog.
        mActivity.showCustomDialog(R.string.loading)
        DisputeManager.manager.submitOpSkip(mData.order.serialNumber,mData.disputeCode.toString(),object:HttpPostAdapterListener<OpSkipeInfo>(){
            override fun onResult(
                statusCode: Int,
                result: HttpResult<OpSkipeInfo>?
            ) {
                mActivity.dismissCustomDialog()
                val data = CancleOrderInfo()
                data.orderNo = mData.order.serialNumber
                when (result?.jsonResult?.data?.skipType) {
                    "cancel" -> {
                        val list =
                            ArrayList<CancleOrderInfo.DisputeJournalItemListEntity>()
                        // For "cancel" every item in mDatas is copied into a dispute journal
                        // entry, so the cancel screen receives the whole order with myState 1.
                        for (t in mDatas) {
                            val entity =
                                CancleOrderInfo.DisputeJournalItemListEntity()
                            entity.itemIconImageKey = t.iconImageKey
                            entity.itemId = t.itemId
                            entity.itemName = t.itemName
                            entity.skuId = t.itemSkuId
                            entity.skuPropertyNames = t.skuDesc
                            entity.itemCount = t.number
                            entity.skuMarketPrice = t.originalPrice
                            entity.skuSalePrice = t.salePrice
                            list.add(entity)
                        }
                        data.disputeJournalItemList = list
                        data.myState = 1
                        mActivity.changeFragment(
                            InLifeCancelOrderFragment.
                            newInstance(data),
                            true
                        )
                    }
                    "dispute" -> {
                        // "dispute" opens item selection with myState 3 and only the order number
                        // filled in.
                        data.myState = 3
                        mActivity.changeFragment(
                            InLifeSelectProductFragment.
                            newInstance(data),
                            true
                        )
                    }
                    "detail" -> {
                        startActivity(
                            Intent(
                                activity,
                                InlifeRefundDetailActivity::class.java
                            ).apply {
                                // The server's code is used when it is above 0; otherwise the
                                // order's own disputeCode is passed on.
                                putExtra(
                                    "code",
                                    if (result!!.jsonResult.data.code > 0) result.jsonResult.data.code.toString() else mData.disputeCode.toString())
                            }
                        )

                    }
                }
            }

            override fun onFailResult(
                statusCode: Int,
                result: HttpResult<OpSkipeInfo>?
            ) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(activity, "请求失败,请重试")
            }

            override fun onOtherResult(result: HttpResult<OpSkipeInfo>?) {
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
            }

        })
    }
    // 申请售后中的弹框
    var arrayList = ArrayList<String>()
    /**
     * Fetches the cancel reasons, refills arrayList and shows the reason popup at the bottom
     * anchored on the pressed view; the popup is built only on the first call and shown again
     * later.
     */
    private fun selectRefund(v: View?) {
        InLifeShopManager.INSTANCE.reasonsList(object : HttpPostAdapterListener<InLifeRefuseListInfo>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InLifeRefuseListInfo>?
            ) {
                result?.let { r ->
                    arrayList.clear()
                    for (t in r.jsonResult.data.reasonList) {
                        arrayList.add(t.reason)
                    }
                    if (null==popupWindow) {
                        popupWindow =  OrderDetailPopupWindow(mActivity, arrayList, null, "请选择取消原因", OrderDetailPopupWindow.PopupClick { position ->  submit(position)});
                    }
                    popupWindow?.showAtLocation(v,Gravity.BOTTOM,0,0)
                }
            }
        })
    }
    /**
     * Sends the reason at the chosen position for this order and reloads the page when the server
     * answers.
     */
    private fun submit(position: Int) {
        InLifeShopManager.INSTANCE.application(mData.order.serialNumber, arrayList[position], object :
            HttpPostAdapterListener<InLifeOrderDetailInfo>() {
            override fun onResult(
                statusCode: Int,
                result: HttpResult<InLifeOrderDetailInfo>?
            ) {
                initHttp()
            }
        })
    }

    /**
     * The PopupClick callback does nothing here; reason choices arrive through the lambda given to
     * OrderDetailPopupWindow.
     */
    override fun onClick(position: Int, v: View) {
    }

    /**
     * 支付及确认收货给出的弹框
     */
    private fun pay(b: View?) {
        // The action is chosen by btn_check's current label, which setData wrote; any label other
        // than the three compared here, such as "付款" from status 10, falls to the payment branch.
        if (requireView().findViewById<TextView>(R.id.btn_check)?.text == "确认收货") {
            CustomDialogView(activity).apply {
                setTitle("确认收货")
                setMessgae("请确认您已收货?")
                setOkStr("确定")
                setCancelStr("取消")
                setDialogClickCallBack(object: CustomDialogView.DialogClickCallBack{
                    override fun ok(v: View) {
                        mActivity.showCustomDialog(R.string.loading)
                        // After the user confirms, the receipt is sent; success reloads the page,
                        // failure only shows a toast.
                        InLifeShopManager.INSTANCE.confirmationReceipt(mData.order.serialNumber, object : HttpPostAdapterListener<Any>() {
                            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                                mActivity.dismissCustomDialog()
                                ToastUtils.showMessage(mActivity, "确认收货成功")
                                initHttp()
                            }
                            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                                mActivity.dismissCustomDialog()
                                ToastUtils.showMessage(mActivity, "确认收货失败")
                            }
                        })
                    }
                    override fun cancel(v: View) {
                    }
                })
            }.show(false)
        } else if (requireView().findViewById<TextView>(R.id.btn_check)?.text == "再次购买") {
            reqBuyAgain()
        }else if (requireView().findViewById<TextView>(R.id.btn_check)?.text == "查看发票") {
            lookInvoice()
        } else{
            mActivity.showCustomDialog(R.string.loading)
            // Asks the server for a new payment record of this order before anything is shown to
            // the user.
            InLifeShopManager.INSTANCE.againPay(mData.order.serialNumber, object: HttpPostAdapterListener<InlifePayMentInfo>(){
                override fun onResult(statusCode: Int, result: HttpResult<InlifePayMentInfo>?) {
                    mActivity.dismissCustomDialog()
                    result?.let { r ->
                        if (r.jsonResult.data.orderPaymentHistory.payAmount == 0.00){
                            giftPay(r.jsonResult.data.orderPaymentHistory.paymentSn)
                        }else{
                            // The payment popup is built once and reused; getPayMessage loads the
                            // current record before it is shown and animated.
                            if(payPopupWindow == null) {
                                payPopupWindow = InLifePayPopupWindow(activity as KJActivity, PayPopupClickListener(this@InlifeOrderDetailFragment));
                            }
                            payPopupWindow?.getPayMessage(r.jsonResult.data.orderPaymentHistory)
                            payPopupWindow?.showAtLocation(b, Gravity.BOTTOM,0,0)
                            payPopupWindow?.startAnim()
                        }
                    }
                }
                override fun onFailResult(statusCode: Int, result: HttpResult<InlifePayMentInfo>?) {
                    super.onFailResult(statusCode, result)
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, "支付失败，请重试")
                }
                override fun onOtherResult(result: HttpResult<InlifePayMentInfo>?) {
                    super.onOtherResult(result)
                    mActivity.dismissCustomDialog()
                    ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
                }
            })
        }
    }
    private fun reqBuyAgain() {
        // btn_check stays unclickable while the request is in flight; all three callbacks make it
        // clickable again.
        requireView().findViewById<TextView>(R.id.btn_check)?.isClickable = false
        mActivity.showCustomDialog(R.string.loading)
        DisputeManager.manager.buyAgain(mData.order.serialNumber,object:HttpPostAdapterListener<Any>(){
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                requireView().findViewById<TextView>(R.id.btn_check)?.isClickable = true
                mActivity.dismissCustomDialog()
                // On success the user is taken to the cart and told the items were added.
                JumpUtils.jumpCart(mActivity)
                ToastUtils.showMessage(mActivity, "添加购物车成功")
            }
            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                requireView().findViewById<TextView>(R.id.btn_check)?.isClickable = true
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, "再次购买请求失败")
            }
            override fun onOtherResult(result: HttpResult<Any>?) {
                requireView().findViewById<TextView>(R.id.btn_check)?.isClickable = true
                mActivity.dismissCustomDialog()
                ToastUtils.showMessage(mActivity, result?.jsonResult?.message)
            }
        })
    }
    /**
     * 0元支付
     */
    private fun giftPay(paymentSn: String) {
        // Settles a zero-amount payment with type "5". In onResult, status 500 shows a failure
        // toast, any other status a success toast, and the page reloads in both cases;
        // onFailResult only shows the toast for 500 and does not reload.
        InLifeShopManager.INSTANCE.checkPay(paymentSn,"5",false,object : HttpPostAdapterListener<Any>(){
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                if(statusCode == 500){
                    ToastUtils.showMessage("支付失败，code:$statusCode")
                }else{
                    ToastUtils.showMessage("支付成功")
                }
                initHttp()
            }

            override fun onFailResult(statusCode: Int, result: HttpResult<Any>?) {
                super.onFailResult(statusCode, result)
                if(statusCode == 500){
                    ToastUtils.showMessage("支付失败，code:$statusCode")
                }
            }
        })
    }
    /**
     * 设置配送地图
     */
    fun setMap(){
        mData.distributionOrderDetail.let {
            if(it.deliverymanLng.isNullOrBlank()||it.deliverymanLng=="0.0"||it.deliverymanLat=="0.0"){
                requireView().findViewById<MapView>(R.id.map).visibility = View.GONE
                return
            }
            // A new RouteSearch is made on every call, with this fragment as its listener.
            mRouteSearch = RouteSearch(context)
            mRouteSearch.setRouteSearchListener(this)
            mEndPoint = LatLonPoint(it.destinationLat!!.toDouble(), it.destinationLng!!.toDouble())
            mStarPoint = LatLonPoint(it.deliverymanLat!!.toDouble(), it.deliverymanLng!!.toDouble())
            // 起点、目的地
            val fromAndTo = RouteSearch.FromAndTo(mStarPoint, mEndPoint)
            // 路径计算
            val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "")
            // The route arrives later in onDriveRouteSearched; the markers below are drawn at
            // once, so the clear() in addMarkersToMap runs before the route overlay exists and
            // does not remove it.
            mRouteSearch.calculateDriveRouteAsyn(query)
            aMap.setInfoWindowAdapter(InfoWinAdapter())
            addMarkersToMap()
            // A tap on the map stores the order number on the host intent and opens
            // InlifeMapFragment, the same as the map branch in widgetClick.
            aMap.setOnMapClickListener {
                mActivity.intent.putExtra("order_no", mData.order.serialNumber)
                mActivity.changeFragment(InlifeMapFragment(), true)
            }
        }
    }
    /**
     * Removes everything from the map, then adds one rider marker titled with the distance text
     * and opens its info window.
     */
    fun addMarkersToMap() {
        aMap.clear()
        // 给地图上添加标记 Marker
        val snippet: String = if (mData.distributionOrderDetail.distributionWay == 2) {
            val distance = AMapUtils.calculateLineDistance(
                AMapUtil.convertToLatLng(mStarPoint),
                AMapUtil.convertToLatLng(mEndPoint)
            )
            if (distance < 1000) "距离您${distance.toInt()}米" else "距离您${(distance / 1000.0).toInt()}千米"
        } else {
            // Other ways use the server's distributionDistance, in metres below 1000 and divided
            // by 1000 otherwise.
            if (mData.distributionOrderDetail.distributionDistance < 1000) {                "距离您" + mData.distributionOrderDetail.distributionDistance + "米"
            } else {
                "距离您" + mData.distributionOrderDetail.distributionDistance / 1000 + "千米"
            }
        }
        // The marker sits at the rider's coordinates, parsed again from the delivery detail
        // strings.
        markerOption = MarkerOptions().icon(
            BitmapDescriptorFactory
                .defaultMarker(210.0f))
            .position(LatLng(mData.distributionOrderDetail.deliverymanLat!!.toDouble(), mData.distributionOrderDetail.deliverymanLng!!.toDouble()))
            .title(snippet)
            .snippet("详细信息")
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.inlife_moto))
            .draggable(true)
        marker = aMap.addMarker(markerOption)
        // The info window opens at once, using the InfoWinAdapter set in setMap.
        marker!!.showInfoWindow()
    }
    /**
     * Errors, a null result or a result with no paths are ignored, so the map keeps only the rider
     * marker.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.paths.isNullOrEmpty()) {
            return
        }
        // Only the first path is drawn, without node markers.
        val drivePath = result.paths[0]
        val drivingRouteOverlay = NewDrivingRouteOverlay(
            context,
            aMap,
            drivePath,
            result.startPos,
            result.targetPos
        )
        drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
        drivingRouteOverlay.addToMap()
        drivingRouteOverlay.zoomToSpan()
        // The final camera move frames the rider and destination with 10 px of padding, after
        // zoomToSpan has already moved it.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(LatLng(mStarPoint.latitude, mStarPoint.longitude)).include(LatLng(mEndPoint.latitude, mEndPoint.longitude)).build(), 10))
    }
    /**
     * Only drive queries are issued in this class, so the bus, ride and walk callbacks do nothing.
     */
    override fun onBusRouteSearched(arg0: BusRouteResult?, arg1: Int) {
    }
    override fun onRideRouteSearched(arg0: RideRouteResult?, arg1: Int) {
    }
    override fun onWalkRouteSearched(arg0: WalkRouteResult?, arg1: Int) {
    }
    /**
     * No location client is started in this class, so this callback does nothing.
     */
    override fun onLocationChanged(p0: AMapLocation?) {
    }
    /**
     * Opens the invoice screen with the order's serial number as "orderNo".
     */
    private fun lookInvoice(){
        startActivity(
            Intent(activity,InvoiceDetailsActivity::class.java).apply {
                putExtra("orderNo",mData.order.serialNumber)
            }
        )
    }
    private fun jumpInvoice() {
        var fragment =InLifeOrderInvoiceDetailFragment()
        mActivity.changeFragment(fragment,true) // 跳转订单发票显示主页
        if(mData.order.invoiceType==1){
            fragment.setData("", mData.order.invoiceTitle,mData.order.invoiceType)
        }else{
            fragment.setData(mData.order.taxCode, mData.order.invoiceTitle, mData.order.invoiceType)
        }
    }

    /**
     * Dispatches by comparing the clicked view with the views bound in setData.
     */
    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.ll_fapiao) -> {
                // The invoice row reacts only when isNeedInvoice is 1.
                if (mData.order.isNeedInvoice==1){
                    lookInvoice()// 查看发票
                }
            }
            requireView().findViewById<TextView>(R.id.tv_play_phone) -> {
                // Dials the rider's phone from the delivery detail, which may be null.
                AndroidUtil.playPhone(context,mData.distributionOrderDetail?.deliverymanTel)
            }
            requireView().findViewById<TextView>(R.id.btn_receive) -> {
                // Taps that come too fast after the previous one are ignored for both action
                // buttons, so one press cannot send two requests.
                if (FastClickUtils.isFastLongClick()) {
                    return
                }
                cancelOrder(v)
            }
            requireView().findViewById<TextView>(R.id.btn_check) ->{
                if (FastClickUtils.isFastLongClick()) {
                    return
                }
                pay(v)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_shop_phone) ->{
                // A blank shop number falls back to the order's mobile, which must not be null;
                // otherwise the area code and number are joined.
                if(mData.order.phoneNumber.isNullOrBlank()) {
                    AndroidUtil.playPhone(context, mData.order.mobile!!)
                }else{
                    AndroidUtil.playPhone(context, mData.order.phoneAreaNumber+mData.order.phoneNumber)
                }
            }
            requireView().findViewById<MapView>(R.id.map) ->{
                // The order number is put on the host intent before InlifeMapFragment replaces
                // this page.
                mActivity.intent.putExtra("order_no", mData.order.serialNumber)
                mActivity.changeFragment(InlifeMapFragment(), true)
            }
        }
    }
}
