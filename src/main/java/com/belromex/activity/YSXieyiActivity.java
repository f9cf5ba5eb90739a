/*
 * Shows the web page at ConstantUtil.getYSDeal() in a WebView with JavaScript, DOM storage,
 * database, app cache and zoom enabled. The title bar's back image closes the screen.
 */
package com.belromex.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.compontlib.utils.ConstantUtil;

public class YSXieyiActivity extends SwipeBackActivity {
  private ImageView iv_left;
  private TextView tv_title;
  private WebView webView;

  @Override public void setRootView() {
    setContentView(R.layout.activity_ysxieyi);
  }

  @Override public void initData() {
    super.initData();
    iv_left = (ImageView) this.findViewById(R.id.titlebar_img_back);
    iv_left.setOnClickListener(this);

    webView = (WebView) findViewById(R.id.wv_help);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存模式
    settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
    settings.setUseWideViewPort(true);
    settings.setDatabaseEnabled(true);//开启 database storage API 功能
    settings.setAppCacheEnabled(true);// 开启 Application Caches 功能
    settings.setAllowFileAccess(true);
    settings.setSavePassword(false);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);

    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {
      // Returning true for every URL stops the WebView from following links, so the first page
      // stays shown.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return true;
      }
    });
    // The page opens at 25 percent scale; the built-in zoom controls let the user enlarge it.
    webView.setInitialScale(25);
    webView.loadUrl(ConstantUtil.getYSDeal());
  }

  /**
   * The view is hidden, emptied and destroyed before super.onDestroy runs.
   */
  @Override protected void onDestroy() {
    webView.setVisibility(View.GONE);
    webView.removeAllViews();
    webView.destroy();
    super.onDestroy();
  }

  @Override public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.titlebar_img_back:
        this.finish();
        break;
    }
  }
}
