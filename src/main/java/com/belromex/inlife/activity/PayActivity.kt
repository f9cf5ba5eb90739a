/*
 * Runs the payment screen for one order: setRootView parses a JSON PayMent from the intent extra
 * "data", and getPayMessage copies its order number, amount and payment serial into fields, then
 * requests gift deductions. The user picks Alipay (type 1) or WeChat (type 3) through paired radio
 * buttons, and the pay button calls getPayfororder. That method fetches server-built order data
 * and launches the matching SDK. A successful payment leads to getCallCheck, which confirms with
 * the server, posts "payok" on DNBus and finishes; leaving through the back dialog posts "payfail"
 * instead.
 */
package com.belromex.inlife.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.alipay.AliPay
import com.belromex.data.PayOrderInfo
import com.belromex.event.MyCollectionEvent
import com.belromex.inlife.adapter.OrderPayGiftAdapter
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.GiftItemBean
import com.belromex.inlife.model.GiftListBean
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.tools.DataUtil
import com.belromex.tools.StatusBarUtil
import com.belromex.widget.InLifeCurrencyDialogView
import com.belromex.wxapi.wxpay.MD5
import com.belromex.wxapi.wxpay.WXPay

import java.text.DecimalFormat
import java.security.SecureRandom

import kotlinx.android.synthetic.main.activity_pay.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil

class PayActivity : SwipeBackActivity() {
    /**
     * Set only in getPayMessage, which runs from setRootView; reading it earlier throws.
     */
    private lateinit var mData: InlifePayMentInfo.PayMent
    private var descriptionAlipay: String? = null //支付宝支付明细
    private var descriptionWepay: String? = null //微信支付明细
    private var orderNos: String? = null //订单号
    /**
     * Decimal amount shown on screen; the WeChat request sends it multiplied by 100.
     */
    private var amount = 0.0 // 支付的金额
    private var orderPaymentSn: String? = null //支付流水号
    private var unifiedOrderStr: String? = null //支付宝支付订单
    /**
     * Replaced with the server's "unifiedOrderMap" when present and handed to WXPay.
     */
    private var unifiedOrderMap: PayOrderInfo = PayOrderInfo()

    /**
     * Hashes 32 SecureRandom bytes with MD5.getMessageDigest so each WeChat request gets a fresh
     * nonce.
     */
    private fun genNonceStr(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return MD5.getMessageDigest(bytes)
    }

    /**
     * Starts with five fixed GiftItemBean entries, the first built with true. Because 5 > 2, only
     * the first two are shown and tv_more appears.
     */
    private fun initGiftAdapter() {
        var orderGift = mutableListOf<GiftItemBean>(GiftItemBean(true),GiftItemBean(),GiftItemBean(),GiftItemBean(),GiftItemBean())
        var oldGift: MutableList<GiftItemBean> = ArrayList<GiftItemBean>()
        // oldGift keeps a reference to the full five-item list after orderGift is narrowed to a
        // subList view.
        oldGift = orderGift
        if (orderGift.size > 2){
            orderGift= orderGift.subList(0, 2)
            tv_more.visibility = View.VISIBLE
        }else{
            orderGift = oldGift
            tv_more.visibility = View.GONE
        }

        rv_list.isNestedScrollingEnabled = false
        val adapter = OrderPayGiftAdapter(this, orderGift)
        rv_list?.layoutManager = LinearLayoutManager(this)
        rv_list?.adapter = adapter
        // Tapping "more" installs a new adapter over the full list and hides the button, so it
        // works only once.
        tv_more.setOnClickListener {
            orderGift = oldGift
            val adapter = OrderPayGiftAdapter(this, orderGift)
            rv_list?.adapter = adapter
            tv_more.visibility = View.GONE
        }
    }

    //初始化视图
    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this, R.color.status_color)
        // The back arrow goes through the same abandon-payment dialog as the system back key.
        ivBack.setOnClickListener { backPay() }
        //当点击整个支付宝条目的时候
        layout_tabbar_rb_1.setOnClickListener {
            setColorAndSelect(true)
        }
        layout_tabbar_rb_2.setOnClickListener {
            setColorAndSelect(false)
        }
        bottom_rb_1.setOnClickListener { setColorAndSelect(true) }
        bottom_rb_2.setOnClickListener { setColorAndSelect(false) }
        // Sends 1 when the Alipay button is checked and 3 otherwise, the codes getPayfororder
        // forwards to the server.
        btn_payment.setOnClickListener { getPayfororder(
            if (bottom_rb_1.isChecked) {
                1
            } else {
                3
            }
        )}
        initGiftAdapter()

    }

    //判断微信软件是否安装
    private fun isWxAppInstalledAndSupported(): Boolean {
        // The app id is registered before the install check is read.
        val msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi.registerApp("YOUR_WX_APP_ID")
        return msgApi.isWXAppInstalled
    }

    //支付宝支付
    private fun payAli() {
        // Flag 1 starts a non-pretend type-1 server check, flag 2 shows a failure toast, and any
        // other flag is ignored.
        val aliPay = AliPay(
                this
        ) { flag, msg ->
            when (flag) {
                1 -> getCallCheck(1, false)
                2 -> {
                    ToastUtil.getInstance().showToast("支付失败,请重试或选择其他支付方式")
                }
            }
        }
        // unifiedOrderStr comes from the getPay response and stays null if the server omitted it.
        aliPay.pay(unifiedOrderStr)
    }

    //微信app支付
    private fun payWx() {
        if (!isWxAppInstalledAndSupported()) {
            ToastUtil.getInstance().showToast("您尚未安装微信")
            return
        }

        // Saves the payment serial and a flag in DataUtil before leaving for WeChat, whose result
        // comes back later through onPayEvent.
        DataUtil.setCartBody(orderPaymentSn)
        DataUtil.setIsCheckAll(true)
        val unifiedOrderArgs = WXPay.UnifiedOrderArgs()
        unifiedOrderArgs.appid = "YOUR_WX_APP_ID"
        unifiedOrderArgs.body = orderNos
        unifiedOrderArgs.mch_id = "YOUR_WX_MCH_ID"
        unifiedOrderArgs.nonce_str = genNonceStr()
        unifiedOrderArgs.notify_url = "https://pay.shop.example/wechatnotify/wechat_notify_url"
        unifiedOrderArgs.out_trade_no = orderPaymentSn // 流水号
        unifiedOrderArgs.spbill_create_ip = "127.0.0.1"
        // Converts to the smallest unit as a whole number, e.g. amount 12.3 gives 1230.0 and is
        // formatted as "1230".
        unifiedOrderArgs.total_fee = DecimalFormat("#").format(amount * 100)
        unifiedOrderArgs.trade_type = "APP"
        // Pre-request failures show return_msg, and payment failures show err_code_des.
        val wxpay = WXPay(this, unifiedOrderArgs, unifiedOrderMap,
                object : WXPay.OnPayFailListener {
                    override fun onPreFail(return_msg: String) {
                        ToastUtil.getInstance().showToast(return_msg);
                    }
                    override fun onPayFail(err_code: String, err_code_des: String) {
                        ToastUtil.getInstance().showToast(err_code_des)
                    }
                }
        )
        wxpay.pay()
    }

    //设置选中状态
    private fun setColorAndSelect(select: Boolean) {
        // Sets the two buttons to opposite states, so exactly one payment method is selected.
        bottom_rb_1!!.isChecked = select
        bottom_rb_2!!.isChecked = !select
    }


    fun backPay() {

        // The ok callback does nothing and keeps the page open; cancel posts "payfail" and closes
        // it.
        val view = InLifeCurrencyDialogView(this,"","放弃支付?","继续支付","放弃",false,R.mipmap.inlife_pay_cancal)
        view.setDialogClickCallBack(object : InLifeCurrencyDialogView.DialogClickCallBack{
            override fun ok(v: View) {

            }

            override fun cancel(v: View) {
                DNBus.getDefault().post("payfail")
                finish()
            }
        })
        view.showDialogCustom()

    }

    /**
     * Asks the server to verify the payment by serial and type, with prentend passed through. Any
     * other outcome shows an "order status changed" dialog whose confirm closes the page.
     */
    fun getCallCheck(type: Int, prentend: Boolean) {
        InLifeShopManager.INSTANCE.checkPay(orderPaymentSn.toString(),type.toString(),prentend,object : HttpPostAdapterListener<Any>() {

            override fun onOtherResult(result: HttpResult<Any>?) {
                super.onOtherResult(result)
                val view = InLifeCurrencyDialogView(this@PayActivity,"","订单状态有变化","确认","",false,R.drawable.bg_btn_plus)
                view.setDialogClickCallBack(object : InLifeCurrencyDialogView.DialogClickCallBack{
                    override fun ok(v: View) {
                        finish()
                    }

                    override fun cancel(v: View) {

                    }
                })
                view.showDialogCustom()

            }

            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                // Clears the sync marker and pay type that getPayfororder stored before launching
                // the SDK.
                DataUtil.setSyn("")
                DataUtil.setPayType(0)
                ToastUtil.getInstance().showToast("支付成功")
                DNBus.getDefault().post("payok")
                finish()
            }
        })

    }

    /**
     * Must run before any payment call, since getPayfororder needs orderNos and payWx needs amount
     * and orderPaymentSn.
     */
    fun getPayMessage(data: InlifePayMentInfo.PayMent) {
        mData = data
        orderNos = mData.orderNo
        descriptionAlipay = descriptionAlipay
        descriptionWepay = descriptionWepay
        amount = mData.payAmount
        orderPaymentSn = mData.paymentSn
        initHttp()
        val tv_order_money = findViewById<TextView>(R.id.tv_order_money)

        // Rounds to cents first, e.g. 9.999 gives round(999.9)=1000, then 10.0, and is shown as
        // "10.00".
        tv_order_money.setText(DecimalFormat("#0.00").format(Math.round(amount*100)/100.00))
    }

    /**
     * Calls the server for provider-specific order data before any SDK is launched.
     */
    fun getPayfororder(payType: Int) {
        var b = true
        //1:支付宝支付 3:微信支付
        InLifeShopManager.INSTANCE.getPay(orderNos!!,payType.toString(),object : HttpPostAdapterListener<Any>() {
            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                if (result!!.jsonResult.data != null) {
                // Gson parses the untyped data into LinkedTreeMap objects, so fields are read by
                // key: a string for Alipay and a nested map for WeChat.
                unifiedOrderStr = ((result.jsonResult.data) as LinkedTreeMap<String,String>).get("unifiedOrderStr")
                val map = ((result.jsonResult.data) as LinkedTreeMap<String,LinkedTreeMap<String,String>>).get("unifiedOrderMap")
                if (map != null){
                    unifiedOrderMap = unifiedOrderMap.create(map)
                }
                if (b) {
                    // Records the pay type and serial in DataUtil before launching; a successful
                    // check clears them again.
                    DataUtil.setPayType(payType)
                    DataUtil.setSyn(orderPaymentSn.toString())
                    if (payType == 1) payAli() else payWx()
                } else {
                    getCallCheck(payType, true)
                }
            }else{
                // A response without data shows a payment-error toast and launches nothing.
                ToastUtil.getInstance().showToast("支付异常")
            }

            }
        })

    }

    fun initHttp() {
        // The loading dialog is dismissed in each of the three callbacks, so it closes whether the
        // gift request succeeds, fails or returns another status.
        showCustomDialog(R.string.loading)
        GiftManager.INSTANCE.giftDeduction(orderNos.toString(),object : HttpPostAdapterListener<GiftListBean>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<GiftListBean>?) {
                super.onFailResult(statusCode, result)
                dismissCustomDialog()
            }

            override fun onOtherResult(result: HttpResult<GiftListBean>?) {
                super.onOtherResult(result)
                dismissCustomDialog()
            }

            override fun onResult(statusCode: Int, result: HttpResult<GiftListBean>) {
                dismissCustomDialog()
                val data = result.jsonResult.data as GiftListBean

            }

        })
    }

    /**
     * System back opens the confirmation dialog instead of closing the page directly.
     */
    override fun onBackPressed() {
       backPay()
    }

    /**
     * 接收到EventBus的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: MyCollectionEvent) {
        // Only WXPay events with pages equal to 0 start the type-3 check. As after an Alipay
        // payment, the page stays open until the check answers, so its notice can still be shown.
        if (event.eventType == "WXPay" && event.pages == 0) {
            getCallCheck(3, false)
        }
    }

    override fun setRootView() {
        // The layout is set first because getPayMessage calls findViewById and starts the loading
        // dialog.
        setContentView(R.layout.activity_pay)
        val gs = Gson()
        val data = intent.getStringExtra("data")
        val mPayMessage = gs.fromJson(data, InlifePayMentInfo.PayMent::class.java)
        // A missing extra makes fromJson return null, and the !! then throws.
        getPayMessage(mPayMessage!!)
    }
}
