/*
 * Opens an online chat page in a WebView. initWidget reads the token, toUserId, storeLogo and
 * storeName extras and fills the header with the store name and logo. It then configures the
 * WebView and loads the IM server's /im/ page with token and toUserId as query parameters. The
 * ivLeft button closes the screen, and onDestroy releases the WebView before the activity is
 * destroyed.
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
import com.belromex.app.UrlConstants;
import com.belromex.tools.DensityUtil;
import com.belromex.tools.ImageUtil;
import com.belromex.view.ProgressWebView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 在线聊天
 * */
public class ImChatActivity extends SwipeBackActivity {

    @BindView(id = R.id.ivStoreLogo)
    private ImageView ivStoreLogo;
    @BindView(id = R.id.tvStoreName)
    private TextView tvStoreName;
    @BindView(id = R.id.proWebView)
    private ProgressWebView proWebView;
    // 返回
    @BindView(id = R.id.ivLeft, click = true)
    private ImageView ivLeft;
    private String imUrl;
    private String token;
    private String toUserId;
    private String storeLogo;
    private String storeName;

    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed before super.onDestroy, so it is released
        // while the activity is still alive.
        proWebView.setVisibility(View.GONE);
        proWebView.removeAllViews();
        proWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_im_chat);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidget() {
        token = getIntent().getStringExtra("token");
        toUserId = getIntent().getStringExtra("toUserId");
        storeLogo = getIntent().getStringExtra("storeLogo");
        storeName = getIntent().getStringExtra("storeName");
        tvStoreName.setText(storeName);
        // The storeName extra must be present. The fixed official-service name shows the bundled
        // app icon, and any other store loads storeLogo with a 20dp corner radius.
        if (storeName.equals("官方客服")) {
            ivStoreLogo.setImageResource(R.mipmap.ytx_app_icon);
        } else {
            ImageUtil.loaderNoPlaceHolder(storeLogo).imageView(ivStoreLogo).isCenterCrop(true)
                    .imageRadius(DensityUtil.getInstance().dip2px(20)).isCrossFade(true)
                    .placeholder(R.mipmap.pin_head_empty_bg).into(aty);
        }
        WebSettings webSettings = proWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 在WebView中加载网页
        proWebView.setWebChromeClient(new WebChromeClient());
        // Returning true means the WebView does not follow links clicked inside the page, so it
        // stays on the IM URL.
        proWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // 自适应屏幕，不留白边
        proWebView.setInitialScale(25);
        // 加载IM客服页面
        imUrl = UrlConstants.getBaseAppImServer() + "/im/?token=" + token + "&toUserId=" + toUserId;
        proWebView.loadUrl(imUrl);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
        }
    }

}
