/*
 * Shows a full-screen sheet where the user pays an order by Alipay or WeChat Pay, then checks the
 * result with the server. The caller passes the order to getPayMessage and calls startAnim when
 * showing the sheet. The pay button runs getPayfororder, which fetches signed order data, hands it
 * to the matching SDK and closes the sheet. The Alipay callback and the WeChat EventBus event both
 * lead to getCallCheck, which reports to PopupClick once the server confirms. While a payment is
 * pending, its type and serial sit in DataUtil, and they are cleared after confirmation.
 */
package com.belromex.inlife.popupwindow

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.internal.LinkedTreeMap
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belromex.R
import com.belromex.alipay.AliPay
import com.belromex.data.PayOrderInfo
import com.belromex.event.MyCollectionEvent
import com.belromex.fragment.PaySuccessFragment
import com.belromex.inlife.activity.InLifeOrderActivity
import com.belromex.inlife.manager.InLifeShopManager
import com.belromex.inlife.model.InlifePayMentInfo
import com.belromex.tools.DataCollectUtils
import com.belromex.tools.DataUtil
import com.belromex.tools.StatusBarUtil
import com.belromex.widget.InLifeCurrencyDialogView
import com.belromex.wxapi.wxpay.MD5
import com.belromex.wxapi.wxpay.WXPay

import java.text.DecimalFormat
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kymjs.kjframe.KJActivity
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtil
import org.kymjs.kjframe.tools.ToastUtils

/**
 * Needs a KJActivity as context. popupClick gets onClick after a confirmed payment and onFail when
 * the user gives up.
 */
class InLifePayPopupWindow(val context: KJActivity,val popupClick: PopupClick):PopupWindow(),View.OnClickListener {
    private  var orderNos: String? = null
    /**
     * Order total as received. It is shown with two decimals and multiplied by 100 for WeChat's
     * total_fee.
     */
    private  var amount:Double = 0.0
    /**
     * Payment serial from the server. It is used as the WeChat trade number, the checkPay key and
     * the DataUtil sync marker.
     */
    private  var orderPaymentSn: String? = null
    private var descriptionWepay: String? = null
    private var descriptionAlipay: String? = null
    private lateinit var mData: InlifePayMentInfo.PayMent
    lateinit var tv_order_money: TextView
    lateinit var layout_rb_1: LinearLayout
    lateinit var layout_rb_2: LinearLayout
    lateinit var bottom_rb_1: RadioButton
    lateinit var bottom_rb_2: RadioButton
    lateinit var popup_root: LinearLayout
    lateinit var pup_window: LinearLayout

    /**
     * Inflates the sheet, wires each clickable view to onClick and preselects the first option
     * (pay type 1), the same state setColorAndSelect(true) produces.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.popupwindow_inlife_pay,null)
        tv_order_money=contentView.findViewById(R.id.tv_order_money)
        layout_rb_1=contentView.findViewById(R.id.layout_rb_1)
        layout_rb_2=contentView.findViewById(R.id.layout_rb_2)
        bottom_rb_1=contentView.findViewById(R.id.bottom_tabbar_rb_1)
        bottom_rb_2=contentView.findViewById(R.id.bottom_tabbar_rb_2)
       val back=contentView.findViewById<ImageView>(R.id.titlebar_img_back)
        val btn_toPay=contentView.findViewById<TextView>(R.id.btn_toPay)
        popup_root=contentView.findViewById(R.id.popup_root)
        pup_window=contentView.findViewById(R.id.pup_window)

        contentView = contentView
        // Match-parent in both directions so pup_window can act as a full-screen backdrop; tapping
        // it closes the sheet.
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        layout_rb_1.setOnClickListener(this)
        layout_rb_2.setOnClickListener(this)
        bottom_rb_1.setOnClickListener(this)
        bottom_rb_2.setOnClickListener(this)
        btn_toPay.setOnClickListener(this)
        back.setOnClickListener(this)
        pup_window.setOnClickListener(this)
        this.bottom_rb_1.setChecked(true)
        this.bottom_rb_2.setChecked(false)
        this.layout_rb_1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.btn_inlife_pay))
        this.layout_rb_2.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
    }

    /**
     * Nonce for the WeChat order: the MD5 digest of a random number in 0..9999, written as decimal
     * text.
     */
    private fun genNonceStr(): String {
        val random = Random()
        return MD5.getMessageDigest(random.nextInt(10000).toString().toByteArray())

    }
    /**
     * 检查微信是否安装
     */
    private fun isWxAppInstalledAndSupported(): Boolean {

        // Registers the app id with the WeChat SDK first, then returns the SDK's installed flag.
        val msgApi = WXAPIFactory.createWXAPI(context, null)

        msgApi.registerApp("YOUR_WX_APP_ID")
        // 微信未安装
        return msgApi.isWXAppInstalled
    }
    /**
     * Filled by getPayfororder from the server response. The string feeds Alipay and the map feeds
     * WeChat.
     */
    private var unifiedOrderStr: String? = null
    private var unifiedOrderMap = PayOrderInfo()
    /**
     * 支付宝支付
     */
    private fun payAli() {
        // Status 1 confirms the payment with the server as type 1, status 2 shows a failure toast,
        // and any other status is ignored.
        val aliPay = AliPay(context, AliPay.AlipayCallBack { stuatus, msg ->
            when (stuatus) {
                1 -> {
                    //支付成功
                    getCallCheck(1,false)
                }
                2 -> {
                    //支付失败
                    ToastUtil.getInstance().showToast("支付失败,请重试或选择其他支付方式")
                }
            }
        })
        aliPay.pay(unifiedOrderStr)
    }
    /**
     * 微信支付
     */
    private fun payWx() {
        if (!isWxAppInstalledAndSupported()) {
            ToastUtil.getInstance().showToast("您尚未安装微信")
            return
        }
        DataUtil.setCartBody(orderPaymentSn)
        DataUtil.setIsCheckAll(true)

        var order = WXPay.UnifiedOrderArgs()
        order.let {
            it.appid = "YOUR_WX_APP_ID"
            it.body = orderNos
            it.mch_id = "YOUR_WX_MCH_ID"
            it.nonce_str = this.genNonceStr()
            it.notify_url = "https://pay.example/wechatnotify/wechat_notify_url"
            it.out_trade_no = orderPaymentSn
            it.spbill_create_ip = "127.0.0.1"
            // total_fee is in hundredths with no decimals, so an amount of 12.34 gives "1234".
            // DecimalFormat rounds any leftover fraction half-even.
            it.total_fee = DecimalFormat("#").format(amount * 100)
            it.trade_type = "APP"
        }
        // Only failures are handled here, as toasts. onPayEvent reacts to the "WXPay" event.
        val mWXPay = WXPay(context, order, unifiedOrderMap, object : WXPay.OnPayFailListener {
            override fun onPayFail(err_code: String, err_code_des: String) {
                ToastUtil.getInstance().showToast(err_code_des)
            }

            override fun onPreFail(return_msg: String) {
                ToastUtil.getInstance().showToast(return_msg)
            }

        })
        mWXPay.pay()
    }
    /**
     * Asks before abandoning. The "continue paying" button does nothing here, while "give up"
     * reports onFail and closes the sheet.
     */
    fun backPay(){
        val btnlistener: InLifeCurrencyDialogView.DialogClickCallBack = object : InLifeCurrencyDialogView.DialogClickCallBack {
            override fun ok(v: View) {

            }
            override fun cancel(v: View) {
                popupClick.onFail()
                this@InLifePayPopupWindow.dismiss()
            }
        }
        val dialog = InLifeCurrencyDialogView(context, "", "放弃支付?", "继续支付", "放弃", false, R.mipmap.inlife_pay_cancal)
        dialog.setDialogClickCallBack(btnlistener)
        dialog.showDialogCustom()
    }
    /**
     * Resets the status bar, stops receiving events and plays both exit animations. The real close
     * waits until the backdrop animation ends.
     */
    override fun dismiss() {
        StatusBarUtil.setStatusBarColor(context,R.color.white)
        EventBus.getDefault().unregister(this)
        val dismiss = AnimationUtils.loadAnimation(context, R.anim.popup_selector_out)
        popup_root.startAnimation(dismiss)
        val bg_dismiss = AnimationUtils.loadAnimation(context, R.anim.popup_bg_out)
        pup_window.startAnimation(bg_dismiss)
        bg_dismiss?.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(p0: Animation?) {
            }
            override fun onAnimationEnd(p0: Animation?) {
                val mHandler = Handler()
                // 此处执行Runnable中的run方法将在bg_dismiss动画结束时执行，这样就保证了动画的正常进行
                mHandler.post { super@InLifePayPopupWindow.dismiss() }
            }
            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
    }

    /**
     * Asks the server to verify orderPaymentSn for the given type, passing prentend through
     * unchanged. On success it clears the pending type and serial in DataUtil, notifies popupClick
     * and closes. Any other result shows an "order status has changed" dialog whose confirm button
     * closes the sheet.
     */
    fun getCallCheck(payType: Int, prentend: Boolean) {
        InLifeShopManager.INSTANCE.checkPay(orderPaymentSn.toString(),payType.toString(),prentend, object : HttpPostAdapterListener<Any>() {
            override fun onOtherResult(result: HttpResult<Any>?) {
                super.onOtherResult(result)
                val dialog_ok = InLifeCurrencyDialogView(context, "", "订单状态有变化", "确认", "", false, R.drawable.bg_btn_plus)
                dialog_ok.setDialogClickCallBack(object: InLifeCurrencyDialogView.DialogClickCallBack{
                    override fun ok(v: View) {
                        this@InLifePayPopupWindow.dismiss()
                    }

                    override fun cancel(v: View) {
                    }

                })
                dialog_ok.showDialogCustom()
            }

            override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                DataUtil.setSyn("")
                DataUtil.setPayType(0)
                popupClick.onClick()
                this@InLifePayPopupWindow.dismiss()
            }
        })
    }
    /**
     * Must run before the pay button is used, because getPayfororder needs orderNos. The amount is
     * shown rounded to cents: 7.5 becomes 750, back to 7.5, shown as "7.50".
     */
    fun getPayMessage(data: InlifePayMentInfo.PayMent) {
        this.mData=data
        this.orderNos=data.orderNo
        this.descriptionAlipay=descriptionAlipay
        this.descriptionWepay=descriptionWepay
        this.amount=mData.payAmount
        this.orderPaymentSn=mData.paymentSn
        this.tv_order_money.text = DecimalFormat("#0.00").format(Math.round(amount * 100).toDouble() /100.00)
    }
    /**
     * Fetches signed order data for pay_type (1 is Alipay, anything else WeChat). It stores the
     * pending type and serial in DataUtil, launches the SDK and closes the sheet at once. The
     * outcome comes back later through the SDK callbacks.
     */
    fun getPayfororder(pay_type: Int) {
        var isSuccess=true
        InLifeShopManager.INSTANCE.getPay(
                orderNos!!,
                pay_type.toString(),
                object : HttpPostAdapterListener<Any>() {
                    override fun onOtherResult(result: HttpResult<Any>?) {
                        super.onOtherResult(result)
                        ToastUtils.showMessage(result?.msg);
                    }

                    override fun onResult(statusCode: Int, result: HttpResult<Any>?) {
                        if (result!!.jsonResult.data != null) {
                            // One response map holds a string under unifiedOrderStr and a nested
                            // map under unifiedOrderMap, and each is read with its own cast. If
                            // the nested map is missing, the previous unifiedOrderMap is kept.
                            unifiedOrderStr = (result.jsonResult.data as LinkedTreeMap<String,String>)["unifiedOrderStr"]
                            val map=(result.jsonResult.data as LinkedTreeMap<String,LinkedTreeMap<String,String>>)["unifiedOrderMap"]
                            if (map!=null){
                                unifiedOrderMap=unifiedOrderMap.create(map)
                            }
                            if (isSuccess) {
                                DataUtil.setPayType(pay_type)
                                DataUtil.setSyn(orderPaymentSn.toString())
                                if (pay_type == 1) {
                                    payAli()

                                } else{
                                    payWx()
                                }
                                this@InLifePayPopupWindow.dismiss()
                            } else {
                                getCallCheck(pay_type,true)
                            }
                        } else {
                            // With no data there is nothing to pay with, and the sheet stays open.
                            ToastUtil.getInstance().showToast("支付异常")
                        }
                    }
                })
    }
    /**
     * Tapping a row or its radio button selects that option. The pay button maps the first option
     * to type 1 and the second to type 3. Tapping the backdrop closes at once, while back asks
     * first.
     */
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.layout_rb_1,R.id.bottom_tabbar_rb_1->{
                setColorAndSelect(true)
            }
            R.id.layout_rb_2,R.id.bottom_tabbar_rb_2->{
                setColorAndSelect(false)
            }
            R.id.btn_toPay->{
                getPayfororder(if(bottom_rb_1.isChecked()) 1 else 3)
            }
            R.id.titlebar_img_back->{
                backPay()
            }
            R.id.pup_window->{
                dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Delivered on the main thread while registered, that is between startAnim and dismiss. For a
     * "WXPay" event with pages 0, it confirms as type 3, closes and shows PaySuccessFragment. The
     * host must be an InLifeOrderActivity, or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: MyCollectionEvent) {
        if(event.eventType == "WXPay"&&event.pages==0) {
               getCallCheck(3,false)
                this.dismiss()
                val fragment = PaySuccessFragment()
            var orderActivity: InLifeOrderActivity = context as InLifeOrderActivity
            orderActivity.changeFragment(fragment,true)
        }
    }
    /**
     * onClick follows a server-confirmed payment, and onFail follows the user giving up in
     * backPay.
     */
    public interface PopupClick{
     fun onClick()
     fun onFail()

    }
    /**
     * true highlights the first row and false the second. Both buttons are set explicitly so
     * exactly one stays checked.
     */
    fun setColorAndSelect(booleans: Boolean){
        this.bottom_rb_1.setChecked(booleans)
        this.bottom_rb_2.setChecked(!booleans)
        if (booleans){
            this.layout_rb_1.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.btn_inlife_pay))
            this.layout_rb_2.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }else{
            this.layout_rb_2.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.btn_inlife_pay))
            this.layout_rb_1.setBackgroundColor(ContextCompat.getColor(context,R.color.white))


        }
    }
    /**
     * Call this when showing the sheet. It registers for events, guarded because EventBus rejects
     * a second registration of the same subscriber, and plays the entry animations; dismiss undoes
     * the registration.
     */
    fun startAnim(){
        StatusBarUtil.setStatusBarColor(context,R.color.status_color)
        DataCollectUtils.dataCollect("order_pay")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val startAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_in)
        // setAnimation only attaches the animation, which then starts on the first frame the view
        // is drawn, while pup_window's animation is started directly.
        popup_root.setAnimation(startAnimation)
        val show = AnimationUtils.loadAnimation(context, R.anim.popup_bg_in)
        pup_window.startAnimation(show)
    }
}
