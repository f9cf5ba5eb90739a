/*
 * Provides a developer screen for switching which backend server the app uses. On setup it sets
 * the title bar, wires the back arrow to close the fragment, and puts a check icon beside
 * whichever of three known base addresses ConstantUtil reports as current. Tapping one of four
 * rows stores a new server address through ConstantUtil, logs the user out, opens LoginActivity
 * and finishes the hosting activity.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belromex.R;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.compontlib.utils.ConstantUtil;
import com.belromex.tools.LoginController;
import com.belromex.view.TitleBar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/*
 * 开发环境
 */
public class DeveloperFragment extends SupportFragment {

    @BindView(id = R.id.setting_title)
    private TitleBar setting_title;

    @BindView(id = R.id.ll_account_security, click = true)
    private LinearLayout ll_account_security;

    @BindView(id = R.id.ll_message_notification, click = true)
    private LinearLayout ll_message_notification;

    @BindView(id = R.id.ll_setting_168, click = true)
    private LinearLayout ll_setting_168;

    @BindView(id = R.id.ll_setting_about, click = true)
    private LinearLayout ll_setting_about;

    @BindView(id = R.id.iv_ytx0)
    private ImageView iv_ytx0;

    @BindView(id = R.id.iv_ytx2)
    private ImageView iv_ytx2;

    @BindView(id = R.id.iv_ytx3)
    private ImageView iv_ytx3;

    private SecondActivity activity;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is a SecondActivity and throws ClassCastException under any
        // other activity; the field is used later for navigation, logout and finishing.
        activity = (SecondActivity) getActivity();
        return View.inflate(getActivity(), R.layout.fragment_develpoer, null);
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        setting_title.setBarTitleText("开发环境");
        setting_title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView iv) {
                // Only the left image of the title bar is handled; tapping it pops this fragment
                // off the host activity.
                fragmentBack(activity);
            }
        });
        getNowHost();
    }

    /**
     * Each address is compared with equals, so at most one check icon is set. If the current
     * address matches none of them, no icon changes, and icons are never cleared here, so any
     * unmarked state comes from the layout.
     */
    public void getNowHost() {
        String baseServer = ConstantUtil.getBaseServer();
        if ("https://api.main.example/".equals(baseServer)) {
            iv_ytx0.setImageResource(R.mipmap.reason_list_click_icon);
        }
        if ("http://api.stage-a.example/".equals(baseServer)) {
            iv_ytx2.setImageResource(R.mipmap.reason_list_click_icon);
        }
        if ("http://api.stage-b.example/".equals(baseServer)) {
            iv_ytx3.setImageResource(R.mipmap.reason_list_click_icon);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // These rows are clickable because their BindView annotations set click = true, which
        // routes taps here; any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.ll_account_security:
                setCODE("https://api.main.example/");
                break;
            case R.id.ll_message_notification:
                setCODE("http://api.stage-c.example/");
                break;
            case R.id.ll_setting_168:
                setCODE("http://api.stage-b.example/");
                break;
            case R.id.ll_setting_about:
                setCODE("http://api.stage-a.example/");
                break;
        }
    }

    /**
     * The new address is stored before logout so the login screen that follows starts against it.
     * The same two flags go both into the current intent and into the LoginActivity bundle, and
     * finish() closes this screen's activity once the new one has been started.
     */
    private void setCODE(String localServer) {
        ConstantUtil.setLocalServer(localServer);
        LoginController.loginout(activity);
        Bundle mBundle = new Bundle();
        mBundle.putString("go_main", "go_main");
        mBundle.putString("login_out", "login_out");
        activity.getIntent().putExtras(mBundle);
        activity.showActivity(activity, LoginActivity.class, mBundle);
        activity.finish();
    }
}
