/*
 * Shows distribution rules in a WebView, plus a bottom action whose look and effect depend on the
 * recruit status and the user's application status. The rules come from the launching intent's
 * serializable extra or, when that is absent, from a network request started in initData. Either
 * way, initView renders the HTML-wrapped contents and sets the bottom icon and text. The bottom
 * click reads the same mRegularData to open the apply form, or to go to SecondActivity and finish.
 * The WebView is torn down in onDestroy, and a bus subscriber closes the screen when its event is
 * posted.
 */
package com.belromex.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belromex.R
import com.belromex.bean.DistributionRegulationInfo
import com.belromex.manager.DistributionManager
import com.belromex.tools.onClick
import com.belromex.tools.setTextColorRes
import com.belromex.tools.setTextRes
import com.belromex.view.TitleBar
import kotlin.properties.Delegates
import org.kymjs.kjframe.bus.DNBus
import org.kymjs.kjframe.bus.Subscribe
import org.kymjs.kjframe.http.impl.HttpPostAdapterListener
import org.kymjs.kjframe.http.impl.HttpResult
import org.kymjs.kjframe.tools.StringUtil
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

class DistributionRegulationActivity: SwipeBackActivity() {
    /**
     * Null until it is read from the intent or filled by reqData's success callback; the click
     * handler ignores clicks while it is null.
     */
    private var mRegularData :DistributionRegulationInfo?= null
    /**
     * Opening HTML up to the style tag: setDesc places CSS between this and codePrefixTwo, then
     * the body content, then codeSubfix.
     */
    private val codePrefixOne =
        "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">" +
                "<html><head>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=\">" +
                "<style type=\"text/css\">"

    private val codePrefixTwo =
        "</style></head>" +
                "<body>"


    private val codeSubfix =
        "</body></html>"

    /**
     * Delegates.notNull throws if this is read before setRootView assigns it.
     */
    private var isDistributionDescription by Delegates.notNull<Boolean>()
    override fun setRootView() {
        setContentView(R.layout.activity_distribution_regulation)
        // as? yields null for a missing or differently typed extra, which makes initData fetch the
        // data instead.
        mRegularData = intent?.getSerializableExtra("DistributionRegulationInfo") as? DistributionRegulationInfo
        // Only changes the title text, and defaults to false when the extra or the intent is
        // absent.
        isDistributionDescription = intent?.getBooleanExtra("isDistributionDescription",false)?:false
        if (isDistributionDescription){
            findViewById<TitleBar>(R.id.titleBar)?.setBarTitleText(getString(R.string.distribution_center))
        }
        findViewById<TitleBar>(R.id.titleBar)?.setBarClickListener(object: TitleBar.TitleBarClickListener(){
            override fun onLeftImageClick(ivLeft: ImageView?) {
                finish()
            }

        })

        val llBottom =  findViewById<LinearLayout>(R.id.ll_bottom)
        // The outcome depends on mRegularData at click time, and only recruitStatus 1 leads
        // anywhere.
        llBottom?.onClick {
            if (mRegularData == null){
                return@onClick
            }
            if (mRegularData?.recruitStatus == 1){
                // When StringUtil.isNull reports no user status, the apply form opens, with the
                // phone number passed along if one is known.
                if (StringUtil.isNull(mRegularData?.dsUserStatus)){
                    val intent =  Intent(aty,DistributionApplyActivity::class.java)
                    if (!StringUtil.isNull(mRegularData?.applyMobile)){
                        intent.putExtra("applyMobile",mRegularData?.applyMobile)
                    }
                    startActivity(intent)
                }else{
                    // Status values other than 0 and 1 do nothing on click.
                    when (mRegularData?.dsUserStatus) {
                        0 -> {
                            if (mRegularData?.reApply == true){
                                val intent =  Intent(aty,DistributionApplyActivity::class.java)
                                if (!StringUtil.isNull(mRegularData?.applyMobile)){
                                    intent.putExtra("applyMobile",mRegularData?.applyMobile)
                                }
                                startActivity(intent)
                            }
                        }
                        1 -> {
                            // Posts the event with an empty payload, then replaces this screen
                            // with SecondActivity given type 30.
                            DNBus.getDefault().post("bus_finish_distribution_center","")
                            val bundle = Bundle()
                            bundle.putInt("type", 30)
                            showActivity(aty,SecondActivity::class.java,bundle)
                            finish()
                        }
                    }
                }
            }
        }

        // Only configures the WebView; its content is loaded later in initView.
        findViewById<WebView>(R.id.wv_contents)?.let {
            it.isHorizontalScrollBarEnabled = false //水平不显示
            it.isVerticalScrollBarEnabled = false //垂直不显示
            val webSettings = it.settings
            webSettings?.run {
                javaScriptEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                databaseEnabled = true
                setAppCacheEnabled(true)
                allowFileAccess = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
                setSupportZoom(true)
                builtInZoomControls = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            }

        }

    }

    /**
     * Intent-supplied data renders at once; otherwise rendering waits for reqData's success
     * callback.
     */
    override fun initData() {
        if (mRegularData == null) {
            reqData()
        } else {
            initView()
        }
    }

    private fun initView() {
        val contents = StringUtil.CS(mRegularData?.contents)
        // The wrapped HTML is loaded with a null base URL, so relative links inside it have no
        // page address to resolve against.
        findViewById<WebView>(R.id.wv_contents)?.loadDataWithBaseURL(null, setDesc(contents), "text/html", "utf-8", null);
        // Mirrors the click cases: recruitStatus 1 and 2 both use the dead icon and confirm
        // colour, 2 also shows the not-opened text, and dsUserStatus 1 switches to the center icon
        // and text.
        when(mRegularData?.recruitStatus){
            1 -> {
                findViewById<ImageView>(R.id.iv_plan)?.setImageResource(R.mipmap.icon_red_edit_dead)
                findViewById<TextView>(R.id.tv_plan).setTextColorRes(R.color.bg_product_confirm)
                if (!StringUtil.isNull(mRegularData?.dsUserStatus)){
                    when(mRegularData?.dsUserStatus){
                        0 -> {
                            if (mRegularData?.reApply == false){
                                findViewById<ImageView>(R.id.iv_plan)?.setImageResource(R.mipmap.icon_red_edit_dead)
                                findViewById<TextView>(R.id.tv_plan).setTextColorRes(R.color.bg_product_confirm)
                            }
                        }
                        1 -> {
                            findViewById<ImageView>(R.id.iv_plan)?.setImageResource(R.mipmap.icon_goto_center)
                            findViewById<TextView>(R.id.tv_plan).setTextRes(R.string.enter_my_distribution_center)
                        }
                    }
                }
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_plan)?.setImageResource(R.mipmap.icon_red_edit_dead)
                findViewById<TextView>(R.id.tv_plan).setTextColorRes(R.color.bg_product_confirm)
                findViewById<TextView>(R.id.tv_plan).setTextRes(R.string.plan_not_opened)
            }
        }
    }

    private fun reqData(){
        // Without a network only a toast appears and mRegularData stays null, so the bottom action
        // stays inert.
        if (NetWorkUtils.isNetworkAvailable(aty)) {
            showCustomDialog(getString(R.string.loading))
            DistributionManager.getManager().getDistributetionInfo(object: HttpPostAdapterListener<DistributionRegulationInfo>(){
                override fun onResult(statusCode: Int, result: HttpResult<DistributionRegulationInfo>?) {
                    dismissCustomDialog()
                    // A success response without data only dismisses the dialog and leaves the
                    // screen unrendered.
                    result?.jsonResult?.data?.let {
                        mRegularData = it
                        initView()
                    }
                }

                // Both failure callbacks close the loading dialog and toast the server message.
                override fun onFailResult(statusCode: Int, result: HttpResult<DistributionRegulationInfo>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,result?.jsonResult?.message)
                }

                override fun onOtherResult(result: HttpResult<DistributionRegulationInfo>?) {
                    dismissCustomDialog()
                    ToastUtils.showMessage(aty,result?.jsonResult?.message)
                }
            })
        } else {
            ToastUtils.showMessage(aty, "网络好像有点问题\n    请检查后重试")
        }
    }

    override fun onDestroy() {
        // The WebView is hidden, cleared and destroyed before super.onDestroy runs.
        findViewById<WebView>(R.id.wv_contents)?.visibility = View.GONE
        findViewById<WebView>(R.id.wv_contents)?.removeAllViews()
        findViewById<WebView>(R.id.wv_contents)?.destroy()
        super.onDestroy()
    }

    /**给文件添加样式   */
    private fun setDesc(desc: String): String {
        // Example: desc "<p>Hi</p>" becomes the prefix, CSS rules that break long words and cap
        // images at full width, then "</style></head><body><p>Hi</p></body></html>".
        val sb = StringBuffer()
        sb.append(codePrefixOne)
                .append("body{word-wrap:break-word;}")
                .append("img{max-width:100%;width:auto;height:auto;}")
                .append(codePrefixTwo)
                .append(desc)
                .append(codeSubfix)
        return sb.toString()
    }

    /**
     * Closes this screen when any component posts this event name; the payload is ignored.
     */
    @Subscribe("BUS_FINISH_DISTRIBUTION_REGULATION")
    fun actionFinish(obj: Any?) {
        finish()
    }
}
