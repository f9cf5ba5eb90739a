/*
 * Settings menu hosted by SecondActivity that links to account security, notification settings,
 * the about page and logout. The two settings rows each start their own activity. The about row
 * swaps a SettingAboutFragment into the same host. Logout goes through a confirmation popup. Only
 * its confirm callback clears the login state, opens the login screen with two flags in a bundle
 * and finishes the host.
 */
package com.belromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.AccountSecurityActivity;
import com.belromex.activity.LoginActivity;
import com.belromex.activity.NotificationSettingActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.listener.OnClickListener;
import com.belromex.tools.LoginController;
import com.belromex.widget.TitleView;
import com.belromex.widget.photoview.ExitLoginRemindPopupWindow;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class SettingFragment extends SupportFragment {

	private SecondActivity activity;
	
	@BindView(id = R.id.setting_title)
	private TitleView setting_title;
	@BindView(id = R.id.ll_account_security, click = true)
	private LinearLayout ll_account_security;
	@BindView(id = R.id.ll_message_notification, click = true)
	private LinearLayout ll_message_notification;
	@BindView(id = R.id.ll_setting_about, click = true)
	private LinearLayout ll_setting_about;
	@BindView(id = R.id.btn_exit, click = true)
	private TextView btn_exit;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = (SecondActivity) getActivity();

		View view = View.inflate(activity, R.layout.fragment_setting, null);
		return view;
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		setting_title.setTitleText("设置");
		// Routes the title's back arrow to widgetClick, where titlebar_img_back pops this
		// fragment.
		setting_title.setLeftClick(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			fragmentBack(activity);//退出fragment
			break;
			
		case R.id.ll_account_security:
			// Both settings rows open separate activities, so this fragment stays under them and
			// is shown again on return.
			startActivity(new Intent(activity, AccountSecurityActivity.class));
			break;
			
		case R.id.ll_message_notification:
			startActivity(new Intent(activity, NotificationSettingActivity.class));
			break;

		case R.id.ll_setting_about:
			activity.changeFragment(new SettingAboutFragment(), true);
			break;
			
		case R.id.btn_exit:
				View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_exit_remind, null);
				ExitLoginRemindPopupWindow window = new ExitLoginRemindPopupWindow(activity, contentView, new OnClickListener() {
					
					@Override
					public void onClick(int position, View view) {//点击确定时，退出登录并返回登录页
						LoginController.loginout(activity);
						// 跳转登录
						Bundle bundle = new Bundle();
						// The same bundle is written into the host's own intent and passed to the
						// login screen, so both carry the go_main and login_out keys.
						bundle.putString("go_main", "go_main");
						bundle.putString("login_out", "login_out");
						activity.getIntent().putExtras(bundle);
						activity.showActivity(activity, LoginActivity.class, bundle);
						activity.finish();
					}
				});
				// ll_setting_about only supplies the window token. The popup itself sits at the
				// bottom of the screen.
				window.showAtLocation(ll_setting_about, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
}
