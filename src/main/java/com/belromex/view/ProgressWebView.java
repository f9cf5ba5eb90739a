/*
 * Adds a horizontal ProgressBar as a child of the WebView, full width and 3 density-independent
 * pixels tall. The WebChromeClient set in the constructor drives the bar and hands each received
 * page title to the optional callback. JavaScript is switched on for every instance.
 */
package com.belromex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads; it tells its
 * ReturnTitleCallBack each page's title.
 */
public class ProgressWebView extends WebView {

    public interface ReturnTitleCallBack {
        void result(String title);
    }

    private final ProgressBar progressBar;
    private ReturnTitleCallBack returnTitleCallBack;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at 100 and shows again for any lower value, so it reappears
                // when the next page starts.
                progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (returnTitleCallBack != null) {
                    returnTitleCallBack.result(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }

    public void setReturnTitleCallBack(ReturnTitleCallBack callBack) {
        this.returnTitleCallBack = callBack;
    }
}
