/*
 * Shows a web page in a ProgressWebView. The address comes from the "url" intent extra, and the
 * page's title appears in the title bar. The title bar's back arrow and the hardware back key both
 * step back through the page history before closing the activity. Links load inside the same view.
 */
package com.belromex.activity;

import android.app.Activity;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belromex.R;
import com.belromex.view.ProgressWebView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;

public class CurrencyWebActivity extends SwipeBackActivity implements View.OnClickListener {
    private String url = "";

    @BindView(id = R.id.wv_help)
    private ProgressWebView wv_help;
    @BindView(id = R.id.title)
    private TitleView title;
    private Activity activity;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_help);
        activity = this;
        // Read before initData loads it; getStringExtra returns null when the extra is missing.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initData() {
        super.initData();
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history first and closes the activity only when
                // there is none left.
                if (wv_help.canGoBack())
                    wv_help.goBack();
                else
                    finish();
            }
        });

        WebSettings webSettings = wv_help.getSettings();
        webSettings.setJavaScriptEnabled(true);// 打开js
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // The file-URL access settings exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 不保存密码
        webSettings.setSavePassword(false);// 设置webview不保存密码
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);

        // The title bar follows the page title reported by the WebView's callback.
        wv_help.setReturnTitleCallBack(new ProgressWebView.ReturnTitleCallBack() {
            @Override
            public void result(String title_str) {
                title.setTitleText(title_str);
            }
        });

        wv_help.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView; a null url is ignored.
                if (url != null)
                    view.loadUrl(url);
                return true;
            }
        });

        wv_help.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEvent = false;
        // The back key is consumed while the page has history; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_help.canGoBack()) {
            wv_help.goBack(); // goBack()表示返回WebView的上一页面

            isEvent = true;
        } else
            isEvent = super.onKeyDown(keyCode, event);
        return isEvent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Hides the WebView, removes its children and destroys it before the activity itself is
        // torn down.
        wv_help.setVisibility(View.GONE);
        wv_help.removeAllViews();
        wv_help.destroy();
        super.onDestroy();
    }

}
