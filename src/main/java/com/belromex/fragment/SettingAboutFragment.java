/*
 * About page under settings that shows the app version, a QR code image and a share entry. The
 * back arrow pops the fragment from its host activity. The share entry sets a static WeChat
 * callback index, then opens a share popup filled with the same QR image, a title, a text and a
 * download link. It then records a data-collection event.
 */
package com.belromex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;
import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.tools.DataCollectUtils;
import com.belromex.widget.ChooseSharePopupWindow;
import com.belromex.widget.TitleView;
import com.belromex.wxapi.WXEntryActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class SettingAboutFragment extends SupportFragment {

	private SecondActivity activity;
	
	@BindView(id = R.id.setting_about_title)
	private TitleView setting_about_title;
	@BindView(id = R.id.tv_version_name)
	private TextView tv_version_name;
	@BindView(id = R.id.iv_code)
	private ImageView iv_code;
	@BindView(id = R.id.tv_share, click = true)
	private TitleView tv_share;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = (SecondActivity) getActivity();

		View view = View.inflate(activity, R.layout.fragment_setting_about, null);
		return view;
	}
	
	@Override
	protected void initData() {
		super.initData();
		iv_code.setImageResource(R.mipmap.app_qr);
		String versionName = "2.5.0";
		if (!TextUtils.isEmpty(versionName)) {
			tv_version_name.setText("当前版本: " + versionName);
		}
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		setting_about_title.setTitleText("关于示例商城");
		// Registers this fragment for the title's back arrow, whose id titlebar_img_back is
		// handled in widgetClick.
		setting_about_title.setLeftClick(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			fragmentBack(activity);//退出fragment
			break;

		case R.id.tv_share:
            // Static field read by WXEntryActivity. It is set before the popup opens so the value
            // is already in place if WeChat calls back after the share.
            WXEntryActivity.callBackIndex = 2;
            String url = "http://app.sample-shop.example/download";
            UMImage image = new UMImage(activity, R.mipmap.app_qr);
            View contentView = LayoutInflater.from(activity)
                    .inflate(R.layout.popupwindow_chooose_share, null);
            ChooseSharePopupWindow popWindow = new ChooseSharePopupWindow(activity,
                    contentView);
            popWindow.setImage(image);
            popWindow.setText("邀请好友");
            popWindow.setTitle("示例商城");
            popWindow.setUrl(url);
            // iv_code only supplies the window token. Gravity.BOTTOM with zero offsets pins the
            // popup to the bottom of the screen.
            popWindow.showAtLocation(iv_code, Gravity.BOTTOM, 0, 0);

			// The event is recorded as soon as the popup is shown, whether or not a share is then
			// completed.
			DataCollectUtils.dataCollect("my_invitation");
			break;
			
		default:
			break;
		}
	}
}
