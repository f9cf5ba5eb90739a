/*
 * An in-app browser screen: it loads a page from the "url" extra into a WebView and lets that
 * page's script call back into the app through AndroidJavaScript, registered as "injs". Through
 * that bridge the page can add items to the cart, open product, brand or promotion screens, claim
 * red envelopes, ask for login, or load another URL in the same view. Actions that need a login
 * store their argument in a field and start LoginActivity for a result, and onActivityResult
 * resumes them. Before each load, synCookies writes session and login-state cookies for the base
 * server's domain. webBackStackCount limits how far back the WebView itself steps before back
 * closes the screen.
 */
package com.belromex.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.belromex.R
import com.belromex.app.UrlConstants
import com.belromex.data.HomeRedBagInfo
import com.belromex.data.IndexAddToCartResponse
import com.belromex.manager.IntentManager
import com.belromex.manager.ShopManager
import com.belromex.manager.UserManager
import com.belromex.tools.AndroidJavaScript
import com.belromex.tools.DataUtil
import com.belromex.tools.GsonUtil
import com.belromex.view.ProgressWebView
import com.belromex.view.TitleBar
import com.belromex.widget.CameraPermissionDialog
import com.belromex.widget.CustomRedBagDialogView

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_url.*

import org.kymjs.kjframe.http.impl.HttpManager
import org.kymjs.kjframe.tools.ToastUtils
import org.kymjs.kjframe.utils.NetWorkUtils

/**
 * Receives the JavaScriptListener callbacks that AndroidJavaScript forwards from page script,
 * alongside the usual activity lifecycle.
 */
class UrlActivity : SwipeBackActivity(), AndroidJavaScript.Companion.JavaScriptListener {

    /**
     * Counts navigations this screen started or let through. Back steps the WebView only while
     * this is above zero, so going back past the counted pages closes the activity instead.
     */
    var webBackStackCount = 0

    var tv_prompt: TextView? = null
    var iv_prompt: ImageView? = null
    var tv_refresh: TextView? = null
    /**
     * Pattern.matches tests the whole URL, so any whitespace-free link with "apk" after at least
     * one character matches and brings up the download dialog.
     */
    val regexApk = "\\S*.apk\\S*"        //apk下载链接
    /**
     * Only http and https pass, and shouldOverrideUrlLoading swallows every other scheme.
     */
    val regexUrl = "^https?://\\S*"    // 网址
    /**
     * The page that refresh and loadUrlAgain reload. It is set once in initWidget.
     */
    var destUrl: String? = null
    /**
     * Built lazily on the first apk link and reused after that.
     */
    var dialog: CameraPermissionDialog? = null
    /**
     * Holds the latest matched apk link. The reused dialog reads it on click, so it always opens
     * the most recent one.
     */
    private var apkUrl: String? = null
    /**
     * Pending tag kept across the login round trip. addRedBag relies on it being non-null.
     */
    var redBagTag: String? = null

    var itemId: String? = null

    /**
     * "undefined" is what the page sends for a missing value, so it is ignored like null. The id
     * is stored so httpAddToCart can run now or after a REQUEST_CODE_ADD_CART login returns
     * RESULT_OK.
     */
    override fun clickFromAppToCart(id: String?) {
        if (id == null || id == "undefined") return
        itemId = id
        if (DataUtil.getLoginStatus() == 1) {
            httpAddToCart()
        } else {
            startLoginActivity(REQUEST_CODE_ADD_CART)
        }
    }

    /**
     * Opens SecondActivity in mode 10 for the given product.
     */
    override fun clickFromAppToDetail(productId: String?) {
        if (productId == null || productId == "undefined") return
        val intent = Intent(this, SecondActivity::class.java)
        intent.putExtra("type", 10)
        intent.putExtra("productId", productId)
        startActivity(intent)
    }

    /**
     * Loaded in this same WebView through startLoadUrl, so back returns to the calling page.
     */
    override fun clickFromAppToSeckill(url: String?) {
        startLoadUrl(url)
    }

    /**
     * CLEAR_TOP finishes every activity above an existing HomeActivity in the task, this screen
     * included.
     */
    override fun clickFromAppToIndex() {
        startActivity(
            Intent(
                this,
                HomeActivity::class.java
            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    /**
     * Routing is left to IntentManager with the page's raw strings. Only a null type is rejected.
     */
    override fun clickFromApptoPage(type: String?, value: String?, json: String?) {
        if (type == null) return
        IntentManager.goToIntent(this, type, value, json)
    }

    override fun goToBrand(brandId: String?, brandName: String?) {
        if (brandId == null || brandId == "undefined") return
        startBrandActivity(brandId, brandName)
    }

    /**
     * Uses a fixed title when brandName is null or empty.
     */
    private fun startBrandActivity(brandId: String?, brandName: String?) {
        val intent = Intent(this, ProductSortActivity::class.java)
        val bundle = Bundle()
        bundle.putString("brandId", brandId)
        bundle.putString("MainTitle", if (TextUtils.isEmpty(brandName)) "分类商品" else brandName)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun goToMoneyOff(itemId: String?) {
        if (itemId == null || itemId == "undefined") return
        startMoneyOffActivity(itemId)
    }

    private fun startMoneyOffActivity(moneyOffItemId: String?) {
        val intent = Intent(this, YHActivity::class.java)
        intent.putExtra("active_id", moneyOffItemId)
        // YHActivity reads both names; the page hands only the promotion's id
        intent.putExtra("active_name", "").putExtra("active_name_new", "")
        startActivity(intent)
    }

    override fun clickFromAppToRecommendFriend() {
        val intent = Intent(this, InvitingFriendsActivity::class.java)
        // The invite page address is built from the app server base.
        intent.putExtra("url", UrlConstants.getBaseAppServer() + "recommend/statistics")
        startActivity(intent)
    }

    override fun clickFromAppToH5(url: String?) {
        startLoadUrl(url)
    }

    override fun clickFromAppToRedEnvelope(tag: String?) {
        if (tag == null || tag == "undefined") return
        redBagTag = tag
        if (DataUtil.getLoginStatus() == 1) {
            addRedBag()
        } else {
            startLoginActivity(REQUEST_CODE_RED_BAG)
        }
    }

    /**
     * Sends the whole tag string in one request. On HTTP 200, result.data is cast to
     * HomeRedBagInfo: success shows its redBags in a dialog, and failure toasts the server's
     * errorMessage. Any other status shows a generic failure toast.
     */
    private fun addRedBag() {
        val tagIds = redBagTag!!.split("|")
        if (tagIds.size >= 0) {
            val activity = this
            UserManager.getInstance().addRedBag(redBagTag, "") { httpStatus, result ->
                if (httpStatus == 200) {
                    if ((result.data as HomeRedBagInfo).isSuccess) {
                        CustomRedBagDialogView(
                            activity,
                            (result.data as HomeRedBagInfo).redBags
                        ).showNoticeDialogCustom()
                    } else {
                        ToastUtils.showMessage(
                            activity, (result.data as HomeRedBagInfo).errorMessage
                        )
                    }
                } else {
                    ToastUtils.showMessage(activity, "领取失败")
                }
            }
        }
    }

    /**
     * When already logged in, it reloads destUrl so the page sees the current login cookies.
     * Otherwise the REQUEST_CODE_LOGIN result triggers refresh.
     */
    override fun clickFromAppToLogin() {
        if (DataUtil.getLoginStatus() == 1) {
            loadUrlAgain()
        } else {
            startLoginActivity(REQUEST_CODE_LOGIN)
        }
    }

    /**
     * Hardware back steps the WebView only when it has history and the counter is positive.
     * Otherwise the default handling closes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (proWebView.canGoBack() && webBackStackCount > 0) {
                proWebView.goBack()
                webBackStackCount--
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun loadUrlAgain() {
        startLoadUrl(destUrl)
    }

    /**
     * A slide animation is applied after launching login. onActivityResult picks the follow-up by
     * requestCode.
     */
    private fun startLoginActivity(requestCode: Int) {
        startActivityForResult(Intent(this@UrlActivity, LoginActivity::class.java), requestCode)
        overridePendingTransition(R.anim.out_downtoup, R.anim.in_downtoup)
    }

    @SuppressLint("SetTextI18n")
    override fun initWidget() {
        super.initWidget()
        tv_prompt = emptyLayout.findViewById(R.id.tv_prompt)
        iv_prompt = emptyLayout.findViewById(R.id.iv_prompt)
        tv_refresh = emptyLayout.findViewById(R.id.tv_refresh)
        tv_refresh?.setOnClickListener(this)
        titleBar.setBarClickListener(object : TitleBar.TitleBarClickListener() {
            override fun onLeftImageClick(ivLeft: ImageView?) {
                if (proWebView.canGoBack() && webBackStackCount > 0) {
                    proWebView.goBack()
                    webBackStackCount--
                } else {
                    finish()
                }
            }
        })
        proWebView.setReturnTitleCallBack {
            titleBar.setBarTitleText(it)
        }
        // When offline, the empty layout is shown, but the load below is still attempted, so
        // cached content may appear.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            emptyLayout.visibility = View.VISIBLE
            tv_prompt?.text = getString(R.string.no_network_loading)
            tv_refresh?.visibility = View.VISIBLE
        }
        proWebView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = false
            domStorageEnabled = true
            // Compatibility mode lets https pages load some http sub-resources instead of blocking
            // them all.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        proWebView.addJavascriptInterface(AndroidJavaScript(this), "injs")
        proWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Sub-resource failures are ignored, and only a main-frame failure covers the page
                // with the prompt. A null request is not equal to false, so it also shows the
                // prompt.
                if (request?.isForMainFrame == false) return
                emptyLayout.visibility = View.VISIBLE
                tv_prompt?.text = "网页无法打开"
                tv_refresh?.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Certificate errors are not ignored; the load is aborted
                handler?.cancel()
            }

            // API 21+ path. A true return cancels non-http(s) links. For http(s) the super result
            // lets the WebView load the link itself, and this overload leaves webBackStackCount
            // unchanged.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return if (Pattern.matches(regexUrl, request?.url.toString())) {
                    checkIsApk(request?.url.toString())
                    super.shouldOverrideUrlLoading(view, request)
                } else true
            }

            // Older-API path. Each allowed http(s) link also raises webBackStackCount.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (Pattern.matches(regexUrl, url.toString())) {
                    checkIsApk(url)
                    webBackStackCount++
                    super.shouldOverrideUrlLoading(view, url)
                } else true
            }
        }
        // Without a url extra, a fixed help page loads with no cookie sync. Otherwise cookies are
        // written first, so the first request carries them.
        destUrl = intent.getStringExtra("url")
        if (TextUtils.isEmpty(destUrl)) {
            destUrl = "http://app.mall.example/help/help_center"
            proWebView.loadUrl(destUrl!!)
        } else {
            synCookies(this, proWebView, destUrl)
            proWebView.loadUrl(destUrl!!)
        }
    }

    /**
     * Bridge callbacks do not run on the UI thread, so loadUrl is posted to the WebView's queue.
     * The counter rises once per call.
     */
    private fun startLoadUrl(url: String?) {
        if (url == null || url == "undefined") return
        synCookies(this, proWebView, url)
        webBackStackCount++
        proWebView.post {
            proWebView.loadUrl(url)
        }
    }

    /**
     * Shows the dialog but does not stop the navigation. The caller's return value still decides
     * that.
     */
    private fun checkIsApk(url: String?) {
        if (Pattern.matches(regexApk, url)) {
            apkUrl = url
            if (dialog == null) {
                dialog = CameraPermissionDialog(
                    this, "提示", "当前页面该APP无法直接操作下载，可以选择在浏览器中打开，或前往应用商店下载", "取消",
                    "在浏览器中打开", object : CameraPermissionDialog.Companion.OnLeftRightListener {
                        override fun onLeftClick() {

                        }

                        override fun onRightClick() {
                            // ACTION_VIEW hands the stored link to whatever app handles it,
                            // usually a browser.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
                        }
                    }
                )
            }
            dialog!!.show()
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Turns script back on after onStop. Online it uses normal caching, and offline it prefers
     * cached pages over the network.
     */
    override fun onResume() {
        super.onResume()
        proWebView.settings.javaScriptEnabled = true
        if (NetWorkUtils.isNetworkAvailable()) {
            proWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            proWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
    }

    override fun onStop() {
        super.onStop()
        // Page script stays off while the screen is not visible.
        proWebView.settings.javaScriptEnabled = false
    }

    override fun onDestroy() {
        if (proWebView != null) {
            // Loads a blank page and clears state, then detaches the view before destroy. The cast
            // assumes the WebView still has a ViewGroup parent.
            proWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            proWebView.clearHistory()
            proWebView.clearFormData()
            val parent = proWebView.parent
            (parent as ViewGroup).removeView(proWebView)
            if (proWebView != null) {
                proWebView.destroy()
            }
        }
        super.onDestroy()
    }

    override fun setRootView() {
        setContentView(R.layout.activity_url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK resumes the pending action. A cancelled login leaves itemId or redBagTag
        // stored but unused.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_RED_BAG) {
                addRedBag()
            } else if (requestCode == REQUEST_CODE_ADD_CART) {
                httpAddToCart()
            } else if (requestCode == REQUEST_CODE_LOGIN) {
                refresh()
            }
        }
    }

    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        // tv_refresh is the only view handled here.
        when (v) {
            tv_refresh -> {
                refresh()
            }
        }
    }

    private fun refresh() {
        // Needs a network. It rewrites cookies, reloads destUrl on the UI queue and hides the
        // empty layout. destUrl is non-null after initWidget.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            synCookies(this, proWebView, destUrl)
            proWebView.post {
                proWebView.loadUrl(destUrl!!)
            }
            emptyLayout.visibility = View.GONE
        } else {
            ToastUtils.showMessage(this, getString(R.string.no_network_loading))
        }
    }

    /**
     * Returns at once on an empty itemId. On HTTP 200, jsonData is parsed into
     * IndexAddToCartResponse and either a success toast or the server's msg is shown. Any other
     * status shows a generic failure toast.
     */
    fun httpAddToCart(){
        val activity = this
        if (TextUtils.isEmpty(itemId)) return
        ShopManager.getInstance().addToCartByItemId(itemId) { httpStatus, result ->
            if (httpStatus == 200) {
                val mIndexGoodsAddToCartResponse =
                    GsonUtil.parseJsonWithGson(
                        result.jsonData.toString(),
                        IndexAddToCartResponse::class.java
                    )
                if (mIndexGoodsAddToCartResponse.success) {
                    ToastUtils.showMessage(activity, "已添加购物车")
                } else {
                    ToastUtils.showMessage(activity, mIndexGoodsAddToCartResponse.msg)
                }
            } else {
                ToastUtils.showMessage(activity, "加入购物车失败")
            }
        }
    }

    /**
     * These codes tell the three login round trips apart in onActivityResult.
     */
    companion object {
        val REQUEST_CODE_ADD_CART = 1
        val REQUEST_CODE_LOGIN = 2
        val REQUEST_CODE_RED_BAG = 5
    }

    /**
     * Cookies go to the base server's parent domain. The host part is cut from its first dot and a
     * trailing slash is dropped, so a base ending in api.shop.test/ gives .shop.test, which then
     * covers every subdomain.
     */
    fun synCookies(context: Context?, webView: WebView?, url: String?) {
        val cookieManager = CookieManager.getInstance()
        // API 21+ allows third-party cookies per WebView. Older versions need CookieSyncManager
        // created before the cookies are synced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        } else {
            CookieSyncManager.createInstance(context)
        }
        // 使WebView 能够同步Cookie
        cookieManager.setAcceptCookie(true)
        // cookie格式：["orgCode=xxxxxxxx; domain=xxxx.xxx.xxx.com; path=/"]
        val baseUrl = UrlConstants.getBaseServer()
        val index = baseUrl.indexOf(".", 0, false)
        var subUrl = baseUrl.substring(index, baseUrl.length)
        subUrl = if (subUrl.endsWith("/")) {
            subUrl.substring(0, subUrl.length - 1)
        } else {
            subUrl
        }
        // remember-me carries the value stored under the "cookie" preference. ytx-token is 1 when
        // logged in and 0 otherwise, and each setCookie call adds one cookie.
        val cookieJson = HttpManager.getPreference(context, "cookie")
        cookieManager.setCookie(subUrl, "remember-me=$cookieJson;domain=$subUrl;path=/;")
        cookieManager.setCookie(
            subUrl,
            if (DataUtil.getLoginStatus() == 1) "ytx-token=1" else "ytx-token=0"
        )
        cookieManager.setCookie(subUrl, "appVersion=1.4.3")
        // Persists the cookies before the load starts: flush on API 22+, sync on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

}
