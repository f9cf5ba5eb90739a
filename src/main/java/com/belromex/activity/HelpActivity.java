/*
 * Shows a help page in a WebView, either the address passed in the "url" intent extra or, when
 * that extra is missing or empty, a fixed help-center address. setRootView reads the extra.
 * initData then copies the saved login cookie into the WebView cookie store for that address
 * before loading it, so the first request already carries it. Back presses from the title bar or
 * the device key step back through the page history before closing the activity.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belromex.R;
import com.belromex.view.ProgressWebView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.http.impl.HttpManager;
import org.kymjs.kjframe.ui.BindView;

public class HelpActivity extends SwipeBackActivity implements View.OnClickListener{
    @BindView(id = R.id.title)
    private TitleView title;

    @BindView(id = R.id.wv_help)
    private ProgressWebView wv_help;

    private String redBagUUID = "";
    private String webUrl = "";
    private String h5Name = "";
    private String url = "";
    private Activity activity;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_help);
        activity = this;
        // May be null when the intent has no "url" extra; TextUtils.isEmpty treats null and "" the
        // same below.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initData() {
        super.initData();
        // Cookies are synced only for a caller-supplied address; no cookie is set here for the
        // fallback page.
        if (!TextUtils.isEmpty(url)){
            synCookies(activity , url);
        }
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv_help.canGoBack()) {
                    wv_help.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSettings = wv_help.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);//启用数据库
        webSettings.setAppCacheEnabled(true);//启用缓存
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);//设置是否支持缩放
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);//设置是否显示缩放按钮
        // Copies the page title reported by the ProgressWebView into the title bar, so the heading
        // follows each loaded page.
        wv_help.setReturnTitleCallBack(new ProgressWebView.ReturnTitleCallBack() {
            @Override
            public void result(String titleStr) {
                title.setTitleText(titleStr);
            }
        });
        wv_help.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null){
                    view.loadUrl(url);
                }
                return true;
            }
        });
        if (TextUtils.isEmpty(url)){
            wv_help.loadUrl("http://test.shop.example/shop-help/views/help_center.php");
        }else {
            wv_help.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_help.canGoBack()) {
            wv_help.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears session cookies, then stores for url a remember-me cookie whose value is the "cookie"
     * preference read through HttpManager, and flushes the store. createInstance must run first,
     * because CookieSyncManager.getInstance() throws if no instance exists.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url,"remember-me=" + HttpManager.getPreference(context , "cookie"));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed before the activity's own teardown; it must
        // not be used after destroy().
        wv_help.setVisibility(View.GONE);
        wv_help.removeAllViews();
        wv_help.destroy();
        super.onDestroy();
    }
}
