/*
 * Loads an H5 page whose URL and title come from the intent extras "webUrl" and "h5Name". The
 * WebView has JavaScript on and a bridge object named "injs". Through the bridge the page can open
 * a product screen or claim a red packet by UUID. A claim made while logged out goes to
 * LoginActivity with request code 8, and onActivityResult then repeats the claim using the UUID
 * kept in redBagUUID. Links on the first page's host stay in the WebView and all other links go to
 * an outside app through openLink. The share icon opens a share popup built from the title and
 * URL, and back navigation walks the WebView history before it closes the screen.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.media.UMImage;
import com.belromex.R;
import com.belromex.data.HomeRedBagInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.widget.ChooseSharePopupWindow;
import com.belromex.widget.TitleView;
import com.belromex.wxapi.WXEntryActivity;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

public class ActivityWebActivity extends SwipeBackActivity implements View.OnClickListener {

    @BindView(id = R.id.wv_help)
    private WebView wv_help;
    @BindView(id = R.id.title)
    private TitleView title;
    /**
     * Written by the bridge's addRedBag before the login round trip and read in onActivityResult
     * for request 8. It is the only state shared between those two steps.
     */
    private String redBagUUID = "";
    /**
     * Assigned in setRootView. initData, the listeners and the bridge all read it, so they depend
     * on setRootView having run first.
     */
    private KJActivity activity;
    private String webUrl = "";
    private String h5Name = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_activty);
        activity = this;
    }
    @Override
    public void initData() {
        super.initData();
        webUrl = activity.getIntent().getStringExtra("webUrl");
        h5Name = activity.getIntent().getStringExtra("h5Name");
        // Null or empty extras become "", so the title, the share popup and loadUrl always receive
        // a non-null string.
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "";
        }
        if (TextUtils.isEmpty(h5Name)) {
            h5Name = "";
        }
        title.setTitleText(h5Name);
        title.setRightImage(activity.getResources().getDrawable(R.mipmap.share_icon));
        title.setRightImageClick(new View.OnClickListener() {
            public void onClick(View v) {
                WXEntryActivity.callBackIndex = 2;
                UMImage image = new UMImage(activity, R.mipmap.app_icon);
                View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_chooose_share, null);
                ChooseSharePopupWindow popWindow = new ChooseSharePopupWindow(activity, view);
                popWindow.setImage(image ); //分享的图片
                popWindow.setText( h5Name);                       //分享内容
                popWindow.setTitle( h5Name);                        //分享标题
                popWindow.setUrl( webUrl);              //分享的链接
                popWindow.showAtLocation(wv_help, Gravity.BOTTOM, 0, 0);
            }
        });
        // The back arrow first steps back through page history and closes the screen only when no
        // history is left.
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv_help.canGoBack())
                    wv_help.goBack();
                else
                    finish();
            }
        });
        WebSettings webSettings = wv_help.getSettings();
        // JavaScript must be on for the "injs" bridge and for the setType() call made after each
        // load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page again instead of reusing cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //注册JS调用的接口
        wv_help.addJavascriptInterface(new ActivityWebActivity.DemoJavaScriptInterface(), "injs");
        //链接在当前WebView内打开
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link by itself. openLink
                // decides, always comparing against webUrl, the first page, and never against
                // whichever page is open now.
                if (null != url) {
                    openLink(ActivityWebActivity.this, view, webUrl, url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including pages opened from inside the WebView
                // through openLink.
                wv_help.loadUrl("javascript:setType()");
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled instead of going ahead.
                handler.cancel();
            }
        });
        wv_help.loadUrl(webUrl);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 matches the startActivityForResult call in the bridge's addRedBag. The
        // claim is retried only when login returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    // Sends the same "0" second argument as the direct claim in the bridge, with
                    // the UUID saved before login.
                    UserManager.getInstance().addRedBag(redBagUUID, "0", new HttpPostListener<HomeRedBagInfo>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<HomeRedBagInfo> resp) {
                            if (statusCode == 200) {
                                // A 200 status is taken to mean getData() is present. Success
                                // shows a fixed toast, and a failure shows the server's
                                // errorMessage.
                                if (resp.getData().isSuccess) {
                                    ToastUtils.showMessage(activity, "领取成功");
                                } else
                                    ToastUtils.showMessage(activity, resp.getData().errorMessage);
                            } else
                                ToastUtils.showMessage(activity, "领取失败");

                        }
                    });
                    break;
            }

        }

    }

    /** 与 pageUrl 同一主机的链接在 view 内打开，其它主机的交给浏览器（页面带着 JS 接口） */
    static void openLink(Activity activity, WebView view, String pageUrl, String url) {
        // Hosts are compared without regard to case, so "M.SITE" matches "m.site". If pageUrl has
        // no host, for example when it is "", host is null and every link goes outside.
        String host = Uri.parse(pageUrl).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
            view.loadUrl(url);
        } else {
            // When no installed app handles the URL, the ActivityNotFoundException is caught and
            // the tap does nothing.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // 无可处理该链接的应用
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same history rule as the title bar arrow.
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

    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed before super.onDestroy, so nothing can call
        // it after the activity is gone.
        wv_help.setVisibility(View.GONE);
        wv_help.removeAllViews();
        wv_help.destroy();
        super.onDestroy();
    }

    final class DemoJavaScriptInterface {
        DemoJavaScriptInterface() {
        }
        @JavascriptInterface
        public void clickOnAndroid(final String id) {
            wv_help.post(new Runnable() {
                @Override
                public void run() {

                    Bundle bundle = new Bundle();
                    // SecondActivity receives type 10 together with the product id that the page
                    // passed in.
                    bundle.putInt("type", 10);
                    bundle.putString("productId", id);
                    Intent intent = new Intent(activity, SecondActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void addRedBag(final String redBagUUID1) {
            // The UUID is stored before the post so that it is still available if login has to
            // happen first.
            redBagUUID = redBagUUID1;
            wv_help.post(new Runnable() {
                @Override
                public void run() {
                    // 跳转到登录界面去领取
                    if (DataUtil.getLoginStatus() != 1) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // Tells LoginActivity, under the extra key "form", which caller started
                        // it. Request code 8 brings the result back here.
                        intent.putExtra("form", 8);
                        activity.startActivityForResult(intent, 8);
                    } else {
                        UserManager.getInstance().addRedBag(redBagUUID1, "0", new HttpPostListener<HomeRedBagInfo>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<HomeRedBagInfo> resp) {
                                if (statusCode == 200) {
                                    if (resp.getData().isSuccess) {
                                        ToastUtils.showMessage(activity, "领取红包成功");
                                    } else
                                        ToastUtils.showMessage(activity, resp.getData().errorMessage);
                                } else
                                    ToastUtils.showMessage(activity, "领取红包失败");

                            }
                        });
                    }
                }
            });
        }
    }

}
