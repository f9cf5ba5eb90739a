/*
 * Shows the invite-friends web page and lets that page start a native share flow. initData sets up
 * an empty-state panel with a refresh button for offline use, copies the login cookie for the
 * address, configures the WebView and loads the page. When no address is given, it stores the
 * fixed help-center address in url, so refresh and link handling use it too. Link taps go to
 * ActivityWebActivity.openLink, and each finished page has its setType() script called. The page
 * calls mobileinvite() on the JavaScript object named share, which fetches a share token for the
 * signed-in account and shows a share popup built from it.
 */
package com.belromex.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;
import com.belromex.R;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.tools.UserData;
import com.belromex.view.ProgressWebView;
import com.belromex.widget.ChooseSharePopupWindow;
import com.belromex.widget.TitleView;

import java.util.Date;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpManager;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.pulltorefresh.PullToRefreshScrollView;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class InvitingFriendsActivity extends SwipeBackActivity implements View.OnClickListener {

    private KJActivity activity;
    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.wv_help)
    private ProgressWebView wv_help;
    @BindView(id = R.id.sc_refresh)
    private PullToRefreshScrollView sc_refresh;
    @BindView(id = R.id.layout_empty)
    private LinearLayout layout_empty;
    @BindView(id = R.id.iv_prompt)
    private ImageView iv_prompt;
    @BindView(id = R.id.tv_prompt)
    private TextView tv_prompt;
    @BindView(click = true, id = R.id.tv_refresh)
    private TextView tv_refresh;

    private String url = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_inviting_friends);
        activity = this;
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("推荐好友");
        // The empty panel starts hidden and is shown below only when no network is detected; the
        // WebView still loads either way.
        layout_empty.setVisibility(View.GONE);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_prompt.setText(activity.getResources().getString(R.string.no_network_loading));
        iv_prompt.setImageResource(R.mipmap.empty_loading_fail);
        // Refresh hides the WebView first and shows it again only if the network is now available,
        // so a tap while still offline leaves the WebView hidden.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv_help.setVisibility(View.GONE);
                if (NetWorkUtils.isNetworkAvailable(activity)) {
                    wv_help.loadUrl(url);
                    layout_empty.setVisibility(View.GONE);
                    wv_help.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            layout_empty.setVisibility(View.VISIBLE);
        }
        // Cookies are set before the first loadUrl so that the initial request carries the
        // remember-me cookie; with no url extra, none is set here.
        if (!TextUtils.isEmpty(url)) {
            synCookies(activity, url);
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
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets an HTTPS page load some HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //添加js对象，页面通过share调用
        wv_help.addJavascriptInterface(new DemoJavaScriptInterface(), "share");
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; openLink receives
                // the activity's url field (not the url parameter) as the base, plus the tapped
                // address.
                if (url != null) {
                    ActivityWebActivity.openLink(InvitingFriendsActivity.this, view, InvitingFriendsActivity.this.url, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls the page's setType() function after every finished page load.
                wv_help.loadUrl("javascript:setType()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }

        });
        if (TextUtils.isEmpty(url)) {
            // The default is written back to url so the refresh button and openLink see the same
            // address.
            url = "http://test.shop.example/shop-help/views/help_center.php";
            wv_help.loadUrl(url);
        } else {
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
     * Same cookie sync as HelpActivity.synCookies: session cookies are cleared, then remember-me
     * is set from the stored "cookie" preference and flushed.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "remember-me=" + HttpManager.getPreference(context, "cookie"));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        wv_help.setVisibility(View.GONE);
        wv_help.removeAllViews();
        wv_help.destroy();
        super.onDestroy();
    }

    final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        /**
         * This is not called on the UI thread. Dialog work is posted
         * to the web view to run on the UI thread.
         */
        @JavascriptInterface
        public void mobileinvite() {
            // The whole invite flow runs only when SystemTool.aboutOnclick returns false for the
            // current time in milliseconds.
            if (!SystemTool.aboutOnclick(new Date().getTime())) {
                wv_help.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    }
                });
                // The token is requested for the signed-in account's id from
                // UserData.getAccountInfo(), turned into a string by concatenation.
                UserManager.getInstance().getShareToken(UserData.getAccountInfo().id + "", new HttpPostListener<ResultDate>() {
                    @Override
                    public void onResult(int code, HttpResult<ResultDate> v) {
                        // The loading dialog is closed on every response, whatever the code.
                        wv_help.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissCustomDialog();
                            }
                        });
                        // The popup appears only when the code is 200 and the data's result flag
                        // is true; any other outcome just closes the loading dialog with no
                        // message.
                        if (code == 200) {
                            if (v.getData().result) {
                                String title = "推荐好友";
                                // A non-empty shareDescription replaces the default title.
                                if (!TextUtils.isEmpty(v.getData().shareDescription)) {
                                    title = v.getData().shareDescription;
                                }
                                UMImage image = new UMImage(activity, R.mipmap.app_icon);
                                View mPopView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_chooose_share, null);
                                ChooseSharePopupWindow mPopupWindow = new ChooseSharePopupWindow(activity, mPopView);
                                mPopupWindow.setImage(image);
                                mPopupWindow.setText("");
                                mPopupWindow.setTitle(title);
                                // The shared link carries the returned shareToken as a query
                                // parameter; the popup is anchored at the bottom of the web view.
                                mPopupWindow.setUrl("https://app.shop.example/recommend/toShareRegister?shareToken=" + v.getData().shareToken);
                                mPopupWindow.showAtLocation(wv_help, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }
                });
            }
        }
    }
}
