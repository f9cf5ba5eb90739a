/*
 * Shows one system notice. initData reads the notice id from the launching intent, sets up the web
 * view, shows a loading dialog, and asks UserManager for that notice. When the reply has status
 * 200 and its result flag set, the notice title fills the title bar and its HTML content is
 * rendered in the web view. Otherwise the dialog simply closes and the page stays empty. Back,
 * from the title button or the key, first steps back through the web view history before leaving.
 */
package com.belromex.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belromex.R;
import com.belromex.data.MessageSystem;
import com.belromex.manager.UserManager;
import com.belromex.view.ProgressWebView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.ui.BindView;

/**
 * 系统公告
 */
public class SystemNoticeActivity extends SwipeBackActivity implements View.OnClickListener {

    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.wv_help)
    private ProgressWebView wv_help;

    private String id;
    private KJActivity activity;

    @Override
    public void setRootView() {
        // Overrides the base setRootView without calling it, so no swipe-back layout is inflated.
        // activity is kept for the HTTP callback to show and dismiss the dialog.
        setContentView(R.layout.activity_system_notice);
        activity = this;
    }

    @Override
    public void initData() {
        super.initData();
        // Null when the intent has no id extra; it is passed to getSystemById unchanged.
        id = getIntent().getStringExtra("id");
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
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Every non-null link is loaded in this same web view, and true is returned, so navigation
        // stays inside this screen.
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // The callback dismisses this dialog first, whatever the status code.
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        Log.e("Tga", "" + id);

        UserManager.getInstance().getSystemById(id, new HttpPostListener<MessageSystem>() {
            @Override
            public void onResult(int statusCode, HttpResult<MessageSystem> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    if (result.getData().result) {
                        title.setTitleText(result.getData().title);
                        // A null base URL with explicit text/html and utf-8 renders the content
                        // string directly as the page.
                        wv_help.loadDataWithBaseURL(null, result.getData().content, "text/html", "utf-8", null);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the title's left button: it goes back in web history while
        // there is any, and only then falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_help.canGoBack()) {
            wv_help.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden, emptied and destroyed before super.onDestroy runs.
        wv_help.setVisibility(View.GONE);
        wv_help.removeAllViews();
        wv_help.destroy();
        super.onDestroy();
    }
}
