/*
 * Shows a gift card's payment code as text, QR code and barcode, then checks with the server until
 * that code has been paid. initHttp asks GiftManager for a code for the card number in the intent.
 * On success, payCheck starts the checks and initView draws the codes and balance. The code field
 * holds the code being checked, so the refresh button and onDestroy can cancel its check by URL.
 * Once a check reports paid, toSuc opens the success screen with the amount and closes this
 * screen.
 */
package com.belromex.inlife.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.WriterException
import com.belromex.R
import com.belromex.activity.SwipeBackActivity
import com.belromex.app.UrlConstants
import com.belromex.compontlib.http.OkHttpManager
import com.belromex.inlife.adapter.GiftAdapter
import com.belromex.inlife.manager.GiftManager
import com.belromex.inlife.model.GiftItemBean
import com.belromex.inlife.model.GiftPayCheckBean
import com.belromex.inlife.model.GiftPayCodeBean
import com.belromex.tools.StatusBarUtil
import com.belromex.zxing.CodeUtil
import org.kymjs.kjframe.db.utils.LogUtils
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils

/**
 * 购物卡支付
 */
class GiftPayActivity : SwipeBackActivity() {
    /**
     * Pay code being polled. It is set when a check is issued, and the cancel calls
     * build their URL key from it.
     */
    private var code: String = ""

    override fun setRootView() {
        setContentView(R.layout.activity_gift_pay)
    }

    /**
     * 数据初始化
     */
    override fun initWidget() {
        super.initWidget()
        StatusBarUtil.setStatusBarColor(this@GiftPayActivity, R.color.status_color)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        initHttp()
        // Refresh cancels the check for the old code first and then requests a new code. Its
        // result restarts the checks and redraws the codes.
        findViewById<TextView>(R.id.tv_fresh).setOnClickListener {
            OkHttpManager.getInstance()
                .cancel(UrlConstants.getBaseServer() + "ylf/gift/gift/payCheck?payCode=" + code)
            initHttp()
        }
    }

    fun initHttp() {
        // cardNo!! throws if the extra is absent. The loading dialog is dismissed on all three
        // result paths below.
        val cardNo = intent.getStringExtra("cardNo")
        showCustomDialog(R.string.loading)
        GiftManager.INSTANCE.giftPay(cardNo!!, object : HttpPostAdapterListener<GiftPayCodeBean>() {
            override fun onFailResult(statusCode: Int, result: HttpResult<GiftPayCodeBean>?) {
                super.onFailResult(statusCode, result)
                dismissCustomDialog()
            }

            override fun onOtherResult(result: HttpResult<GiftPayCodeBean>) {
                super.onOtherResult(result)
                dismissCustomDialog()
                ToastUtils.showMessage(result.msg)
            }

            override fun onResult(statusCode: Int, result: HttpResult<GiftPayCodeBean>) {
                dismissCustomDialog()
                val bean = result.jsonResult.data
                // If the data has no giftCardPay, nothing is drawn and no check starts.
                if (bean.giftCardPay != null) {
                    payCheck(bean.giftCardPay.payCode)
                    initView(bean.giftCardPay)
                }
            }

        })
    }

    /**
     * 支付结构查询
     */
    fun payCheck(payCode: String) {
        code = payCode
        // Only onResult is overridden, so on a failed or other result the listener's defaults run
        // and no further check is issued, which ends the loop.
        GiftManager.INSTANCE.giftpayCode(payCode,object : HttpPostAdapterListener<GiftPayCheckBean>(){
            override fun onResult(statusCode: Int, result: HttpResult<GiftPayCheckBean>) {
                val bean = result.jsonResult.data
                if (bean!=null && bean.payCheck != null) {
                    if (bean.payCheck.pay) {
                        toSuc(bean.payCheck.payAmount)
                    } else {
                        code = payCode
                        payCheck(payCode)
                    }
                }
            }
        })
    }

    private fun initView(giftCardPay: GiftPayCodeBean.GiftCardPay) {
        findViewById<TextView>(R.id.tv_cardno).text = giftCardPay.payCode
        // Only WriterException is caught, so if the QR code fails the barcode is skipped too. The
        // card number and balance lines still run.
        try {
            //二维码条形码等
            var bitmap = CodeUtil.createQRCode(giftCardPay.payCode)
            Glide.with(this).load(bitmap).into(findViewById<ImageView>(R.id.iv_qr))
            var bitmap1 = CodeUtil.barcodeFormatCode(giftCardPay.payCode)
            Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iv_bar))
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_balance).text = "￥" + giftCardPay.balance
    }

    /**
     * Builds a bottom sheet of five GiftItemBean rows, the first built with the argument true. A
     * tap clears every row's isSelected, sets the tapped row and redraws the whole list, so only
     * one row stays selected.
     */
    private fun showDialog() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)

        var view = layoutInflater.inflate(R.layout.popup_gift_item, null)
        var close = view.findViewById<ImageView>(R.id.iv_close)
        var list = view.findViewById<RecyclerView>(R.id.rvList)


        val mData = ArrayList<GiftItemBean>()
        mData.add(GiftItemBean(true))
        mData.add(GiftItemBean())
        mData.add(GiftItemBean())
        mData.add(GiftItemBean())
        mData.add(GiftItemBean())
        val adapter = GiftAdapter(this, mData)
        list?.layoutManager = LinearLayoutManager(this)
        list?.adapter = adapter
        dialog.setContentView(view)
        dialog.show()

        close.setOnClickListener {
            dialog.dismiss()
        }
        adapter.setOnItemClickListener(object : GiftAdapter.Companion.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LogUtils.i("选择了$position")
                for (data in mData) {
                    data.isSelected = false
                }
                mData.get(position).isSelected = true
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels by the check URL of the current code when the screen is destroyed.
        OkHttpManager.getInstance()
            .cancel(UrlConstants.getBaseServer() + "ylf/gift/gift/payCheck?payCode=" + code)
    }

    private fun toSuc(money: String) {
        var intent = Intent(this, GiftPaSuccessActivity::class.java)
        intent.putExtra("money",money)
        startActivity(intent)
        // finish removes the pay screen, so going back from the success screen does not return
        // here.
        finish()
    }
}
