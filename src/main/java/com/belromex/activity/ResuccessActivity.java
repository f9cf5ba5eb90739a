/*
 * Shows the registration-complete screen. The message text changes when the intent carries a
 * "wx_bind" extra. Tapping the confirm text shows a custom "登录成功" toast, sets the login status to
 * 1, sets LoginActivity.isRegister, and then calls ActivityCollector.resgsterToExistLoginActivity.
 * The title bar back button just finishes this screen.
 */
package com.belromex.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.manager.ActivityCollector;
import com.belromex.tools.CustomToastUtis;
import com.belromex.tools.DataUtil;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 注册完成
 */
public class ResuccessActivity extends SwipeBackActivity {

	private int form =0;
	@BindView(id =R.id.tv_wx_bind_ok)
	private TextView tv_wx_bind_ok;
	/**
	 * Looked up manually in initWidget, unlike the view bound with BindView above it.
	 */
	private TextView tv_bind_ok;
	private TitleView resuccessTitle;

	private CustomToastUtis customToastUtis;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_resuccess);
	}

	private void initTitleView(){
		resuccessTitle = (TitleView) findViewById(R.id.resuccess_title);
		resuccessTitle.setTitleText("完成");
		resuccessTitle.setTitleTextColor(getResources().getColor(R.color.text_333));
		resuccessTitle.setLeftClick(this);
	}

	@Override
	public void initData() {
		super.initData();
		initTitleView();

		// Only the presence of the extra is checked; its value is never read.
		if(getIntent().getStringExtra("wx_bind")!=null){
			tv_wx_bind_ok.setText("注册成功");

		}

		// The toast config is created here, so it already exists when the click handler uses it.
		customToastUtis = CustomToastUtis.createToastConfig();
	}

	@Override
	public void initWidget() {
		tv_bind_ok = (TextView)findViewById(R.id.tv_bind_ok);
		tv_bind_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				customToastUtis.ToastShow(ResuccessActivity.this, (ViewGroup) ResuccessActivity.this.findViewById(R.id.toast_layout_root), "登录成功");
				Log.e("yxxxxx","______________");

				// The login status and the isRegister flag are both set before
				// ActivityCollector.resgsterToExistLoginActivity runs.
				DataUtil.setLoginstatus(1);
				LoginActivity.isRegister = true;
				ActivityCollector.resgsterToExistLoginActivity();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_img_back://返回
			finish();
			break;
		default:
			break;
		}
	}
}
