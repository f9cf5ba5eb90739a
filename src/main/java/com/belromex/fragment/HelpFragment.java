/*
 * Shows Constant.HELP_URL in a WebView with JavaScript on, under a titled bar whose back button
 * leaves the fragment.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.tools.Constant;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 帮助中心 (SecondActivity type 25): Constant.HELP_URL in HelpActivity's layout.
 */
public class HelpFragment extends SupportFragment {

    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.wv_help)
    private WebView wv_help;
    private SecondActivity activity;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = (SecondActivity) getActivity();
        // Reuses activity_help, so the ids title and wv_help must exist in that layout.
        return View.inflate(activity, R.layout.activity_help, null);
    }

    @Override
    protected void initData() {
        super.initData();
        title.setTitleText("帮助中心");
        title.setLeftClick(this);
        wv_help.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        wv_help.setWebViewClient(new WebViewClient());
        wv_help.loadUrl(Constant.HELP_URL);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only the title bar's back button is handled here.
        if (v.getId() == R.id.titlebar_img_back) {
            fragmentBack(activity);
        }
    }
}
