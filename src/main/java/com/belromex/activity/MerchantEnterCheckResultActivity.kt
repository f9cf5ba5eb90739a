/*
 * Shows the outcome of a merchant entry review and picks one of three layouts from the checkResult
 * intent extra in initWidget. Value 1 shows the pending block and a revoke action that calls
 * revokeEnterInfo. Value 2 shows the passed title and hides the action. Any other value shows the
 * cause section and an edit action that opens MerchantEnterTowActivity. Only for value 3 does
 * isOpenShop request the review progress and fill the shop and company cause texts from the first
 * log's remark. A clickable deposit-rules link opens MerchantEnterOneActivity with type "7".
 */
package com.belromex.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.belromex.R
import com.belromex.data.ChackIsOpenShopData
import com.belromex.manager.ShopManager
import com.belromex.tools.TimeUtils

import org.json.JSONObject
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils
import org.kymjs.kjframe.utils.StringUtils

class MerchantEnterCheckResultActivity : SwipeBackActivity() {
    /**
     * Kept as a field because the tvAction click listener reads it after initWidget returns; 1 is
     * also the fallback when the extra is absent.
     */
    var checkResult = 1

    /**
     * Called only when checkResult is 3. On a 200 response with data, the remark of the first
     * seller check log is parsed as a JSON object, and its shopBase and company values are written
     * to the two cause views after a fixed prefix.
     */
    private fun isOpenShop() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().checkProgress(object : HttpPostAdapterListener<ChackIsOpenShopData>(){
                override fun onResult(statusCode: Int, result: HttpResult<ChackIsOpenShopData>) {
                    if (statusCode == 200 && result.jsonResult.data!=null){
                        // Parsing is skipped when there are no logs or the first remark is null or
                        // empty, so the cause views keep the text the layout gives them.
                        if (result.jsonResult.data?.sellerCheckLogs!=null && result.jsonResult.data?.sellerCheckLogs?.firstOrNull()?.remark!=null && result.jsonResult.data?.sellerCheckLogs?.firstOrNull()?.remark!!.length>0){
                            val json = JSONObject(result.jsonResult.data?.sellerCheckLogs?.get(0)?.remark)
                            // optString returns an empty string for a missing key, so the length
                            // check is what skips the view update when a key is absent.
                            val shopBase = json.optString("shopBase")
                            if (shopBase!=null && shopBase.length>0){
                                findViewById<TextView>(R.id.tvShopCause).text = "店铺信息："+shopBase
                            }
                            val company = json.optString("company")
                            if (company!=null && company.length>0){
                                findViewById<TextView>(R.id.tvCompanyCause).text = "企业信息："+company
                            }
                        }
                    }
                }
            })
        }else{
            // No request is sent without a network; only this toast is shown.
            ToastUtils.showMessage("网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * Reached only from tvAction when checkResult is 1. A 200 status toasts success and closes
     * this screen; any other status passed to onResult toasts failure and leaves the screen open.
     */
    private fun revokeEnterInfo(){
        if (NetWorkUtils.isNetworkAvailable(this)) {
            ShopManager.getInstance().revokeEnterInfo(object : HttpPostAdapterListener<ChackIsOpenShopData>(){
                override fun onResult(statusCode: Int, result: HttpResult<ChackIsOpenShopData>) {
                    if (statusCode == 200){
                        ToastUtils.showMessage("撤销成功")
                        finish()
                    }else{
                        ToastUtils.showMessage("撤销失败")
                    }
                }
            })
        }else{
            ToastUtils.showMessage("网络好像有点问题\n    请检查后重试")
        }
    }

    /**
     * resources.getColor(int, Theme), used below, needs API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initWidget() {
        val params = intent
        // An intent without this extra yields 1, so the pending layout is shown.
        checkResult = params.getIntExtra("checkResult",1)
        if (checkResult==1) {
            findViewById<LinearLayout>(R.id.llCheck).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvPassSubTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvCauseTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llShopCause).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llCompanyCause).visibility = View.GONE

            val dateTime = params.getStringExtra("dateTime")
            findViewById<TextView>(R.id.tvAction).text = "撤销申请"
            findViewById<TextView>(R.id.tvDataTime).text = "提交时间：" + TimeUtils.transferStringToDate("yyyy-MM-dd HH:mm", dateTime)
            findViewById<TextView>(R.id.tvBaozhengjinHint).text = StringUtils.textChangeCorlorABC(resources.getColor(R.color.c666666, null), "保证金，是指商家向平台缴纳，用以保证平台规则和平台协议的履行以及对商品和服务质量进行担保的款项。点击查看", resources.getColor(R.color.text_ff3, null), "《保证金管理规范》", resources.getColor(R.color.c666666, null), "。")
        }else if(checkResult==2){
            findViewById<LinearLayout>(R.id.llCheck).visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPassSubTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCauseTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llShopCause).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llCompanyCause).visibility = View.GONE

            findViewById<TextView>(R.id.tvTitle).text = "审核通过"
            // Hiding the action here means the tvAction listener below can only be triggered in
            // the pending layout and the other layout.
            findViewById<TextView>(R.id.tvAction).visibility = View.GONE

            findViewById<TextView>(R.id.tvBaozhengjinHint).text = StringUtils.textChangeCorlorABC(resources.getColor(R.color.c666666, null), "保证金，是指商家向平台缴纳，用以保证平台规则和平台协议的履行以及对商品和服务质量进行担保的款项。点击查看", resources.getColor(R.color.text_ff3, null), "《保证金管理规范》", resources.getColor(R.color.c666666, null), "。")
        }else{
            findViewById<LinearLayout>(R.id.llCheck).visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPassSubTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvBaozhengjinHint).visibility = View.GONE
            findViewById<TextView>(R.id.tvCauseTitle).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llShopCause).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llCompanyCause).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvTitle).text = "审核不通过"
            findViewById<TextView>(R.id.tvAction).text = "去修改"
        }

        // The back icon closes the screen in every layout.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener {
            finish()
        })
        val ss: Spannable =
            SpannableString("保证金，是指商家向平台缴纳，用以保证平台规则和平台协议的履行以及对商品和服务质量进行担保的款项。点击查看《保证金管理规范》。")
        // Characters 52..61 are the "《保证金管理规范》" link
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Reuses the agreement screen; any type other than "6" makes it show the
                // deposit-rules title and hide its agree/back bar.
                val intent = Intent(aty, MerchantEnterOneActivity::class.java)
                intent.putExtra("type", "7")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colors the link text and removes the underline that ClickableSpan draws by
                // default.
                ds.color = Color.parseColor("#FF3333");
                ds.isUnderlineText = false;
            }
        }, 52, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvBaozhengjinHint).text = ss;
        // A transparent highlight stops the TextView from painting a color over the link when it
        // is tapped.
        findViewById<TextView>(R.id.tvBaozhengjinHint).highlightColor = Color.parseColor("#00000000");
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpan.
        findViewById<TextView>(R.id.tvBaozhengjinHint).movementMethod = LinkMovementMethod.getInstance()
        // With checkResult 1 this revokes the pending application. Otherwise it starts the edit
        // flow in MerchantEnterTowActivity and closes this screen, so pressing back does not
        // return here.
        findViewById<TextView>(R.id.tvAction).setOnClickListener(View.OnClickListener {
            if (checkResult==1){
                revokeEnterInfo()
            }else {
                startActivity(Intent(this, MerchantEnterTowActivity::class.java))
                finish()
            }
        })
        // Only value 3 loads the causes; other values outside 1 and 2 show the cause layout
        // without fetching anything.
        if (checkResult==3){
            isOpenShop()
        }
    }


    override fun setRootView() {
        // The layout must be set here because initWidget looks up all its views with findViewById.
        setContentView(R.layout.activity_merchant_enter_check_result)
    }


}
