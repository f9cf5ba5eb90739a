/*
 * Runs the SMS verification-code screen in three modes chosen by intent extras: registration by
 * default, password recovery when the "forget" extra equals "forget", and changing the bound phone
 * number when an "updateMobile" extra is present. A 60-second countdown keeps the resend button
 * locked and unlocks it when it finishes. The text watcher lets the submit button be clicked only
 * while the code field is non-empty. Submitting checks the code through UserManager, then either
 * opens SetPasswordActivity or saves the new number. Resending sends a request chosen by mode, and
 * the static instance field lets the request methods show the loading dialog.
 */
package com.belromex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.ActivityCollector;
import com.belromex.manager.UserManager;
import com.belromex.tools.CustomToastUtis;
import com.belromex.tools.DataUtil;
import com.belromex.widget.CaptChaDialogView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

@SuppressLint("NewApi")
public class CheckActivationActivity extends SwipeBackActivity implements OnClickListener,TextWatcher{
	/**
	 * Points at the live instance from initData until onDestroy, which clears it only if it still
	 * refers to this same instance.
	 */
	public static CheckActivationActivity checkActivationActivity;
	private TitleView check_activation_title;
	private LinearLayout layout_resendcode, llayout_checkactivation;
	private TextView tv_check_activation, tv_code_time, tv_code_content;
	private EditText edt_activation;// 输入验证码
	private CustomToastUtis customToastUtis;
	@BindView(id = R.id.tv_mMobile)
	private TextView tv_mMobile;
	/**
	 * mobile is the number the code was sent to and is checked against; data carries the "forget"
	 * extra that selects the recovery mode.
	 */
	private String mobile,data;
	private String updateMobile;
	private ImageView iv_activation_clear;
	private CaptChaDialogView captChaDialogView;
	//防止重复验证图形验证码
	private String captcha="";
	/**
	 * The countdown now running; a resend replaces it, and onDestroy cancels it.
	 */
	private MyCount mc;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_checkactivation);
	}
     
	/**
	 * 初始化头布局
	 */
	private void initTitleView(){
		check_activation_title=(TitleView)findViewById(R.id.check_activation_title);
		check_activation_title.setTitleText("注册");
		check_activation_title.setTitleTextColor(getResources().getColor(R.color.text_333));
		check_activation_title.setLeftClick(this);
	}
	// 初始化界面数据
	@Override
	public void initData() {
		
		// The static reference is set here; the requests use it to show the loading dialog.
		checkActivationActivity = this;
		customToastUtis = CustomToastUtis.createToastConfig();
		data=getIntent().getStringExtra("forget");
		updateMobile=getIntent().getStringExtra("updateMobile");
		llayout_checkactivation = (LinearLayout)findViewById(R.id.llayout_checkactivation);
		llayout_checkactivation.setOnClickListener(this);
		iv_activation_clear = (ImageView) findViewById(R.id.iv_activation_clear);
		iv_activation_clear.setOnClickListener(this);
		tv_check_activation = (TextView) findViewById(R.id.tv_check_activation);
		edt_activation = (EditText) findViewById(R.id.edt_activation);
		layout_resendcode = (LinearLayout) findViewById(R.id.layout_resendcode);
		layout_resendcode.setOnClickListener(this);
		// This must come after setOnClickListener, because setting a listener makes the view
		// clickable again; resend stays locked until MyCount.onFinish unlocks it.
		layout_resendcode.setClickable(false);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
        tv_code_content=(TextView) findViewById(R.id.tv_code_content);
		edt_activation.setFocusable(true);
		edt_activation.requestFocus();
		edt_activation.setInputType(Configuration.KEYBOARD_12KEY);//数字键盘输入
		edt_activation.addTextChangedListener(this);
		tv_check_activation.setOnClickListener(this);
		initTitleView();
		// The timer starts as the screen opens, so the first resend is possible only after 60
		// seconds.
		mc = new MyCount(60 * 1000, 1000);
		mc.start();
		mobile = getIntent().getStringExtra("mobile");
		if (data!=null&&data.equals("forget")){
			check_activation_title.setTitleText("校验验证码");
		}
		// This runs after the recovery check, so if both extras are present the phone-change title
		// wins.
		if (updateMobile!=null){
			check_activation_title.setTitleText("新手机号验证");
		}
		// On a fresh screen the field is empty, so submit stays disabled until onTextChanged
		// enables it.
		if (edt_activation.getText().toString().equals("")){
			tv_check_activation.setClickable(false);
		}
		// A captcha passed in by the caller is kept and later forwarded to SetPasswordActivity;
		// without one the field stays "".
		String getCaptcha=getIntent().getStringExtra("captcha");
		if (getCaptcha!=null){
			captcha=getCaptcha;
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.llayout_checkactivation:
			hideKeyboard();
			break;
		case R.id.iv_activation_clear:
			edt_activation.setText("");
			break;
		case R.id.tv_check_activation:
			// In phone-change mode the code is checked with type "212"; registration and recovery
			// both use doCheck with "202".
			if (updateMobile!=null){
				checkMobile();
			}else{
				doCheck("202");
			}
			hideKeyboard();
			break;
		case R.id.layout_resendcode:
			// The resend view becomes clickable only in onFinish, so the timer being replaced here
			// has already finished.
			mc = new MyCount(60 * 1000, 1000);
			mc.start();
			tv_code_time.setTextColor(getResources().getColor(R.color.text_333));
			tv_code_content.setTextColor(getResources().getColor(R.color.text_333));
			layout_resendcode.setBackgroundColor(getResources().getColor(R.color.graybtn));
			tv_code_content.setText("后重新发送");
            layout_resendcode.setClickable(false);
            // The mode chosen here matches the one used for submitting. When data is non-null but
            // not "forget", no request is sent, yet the countdown still restarts.
            if (data!=null){
        	   if(data.equals("forget")){ //重发验证码
        		   sendAvalidateHasAccount("202");
        	   }
            }else if(updateMobile!=null){
            	sendactivation("212","");
            }else{
            	reGetCode();
            }
			break;
		}
	}
	/**
	 * The window token of the focused view is needed to close the soft keyboard; with no focused
	 * view nothing happens.
	 */
	private void hideKeyboard() {
		View view = getCurrentFocus();//当前获得焦点的视图
		if(view != null) {
			InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//关闭输入法;
		}
	
	}
  //安全验证
	private void showNoticeDialogCustom(String type) {
		// Builds a new dialog on each call and keeps it in captChaDialogView, which doCheck later
		// reuses to show errors, refresh the image or dismiss it.
		captChaDialogView = new CaptChaDialogView(aty);
		captChaDialogView.setTitle("安全验证");
		captChaDialogView.setMessgae("手机号使用频繁,请先验证");
		captChaDialogView.setOkStr("确定");
		captChaDialogView.setCancelStr("取消");
		captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
			@Override
			public void ok(View v,String type) {
			}

			@Override
			public void cancel(View v) {

			}
		});
		captChaDialogView.show2();
	}
	
	//注册,密码统一使用这个地址
	protected void doCheck(String type) {
		// Reads the typed code and shows the loading dialog. The callback dismisses it on every
		// status, but only a 200 response leads to anything further.
		final EditText inputActivation = (EditText)findViewById(R.id.edt_activation);
		final String activation = inputActivation.getText().toString();
		checkActivationActivity.showCustomDialog(checkActivationActivity.getResources().getString(R.string.loading));
		UserManager.getInstance().userCheckActivation(activation, mobile, type, new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int statusCode, HttpResult<RegisterResultInfo> result) {
				CheckActivationActivity.this.dismissCustomDialog();
				if (statusCode == 200) {
				     // A non-empty needCaptcha means the server wants an image captcha. The value
				     // "true" opens the dialog; any other value reuses the open dialog and shows
				     // its tip. Either way the captcha input is cleared, the server error is shown
				     // and a new image is fetched.
				     if (!result.getData().needCaptcha.equals("")) {//需要输入图形验证码
						if(result.getData().needCaptcha.equals("true")){
							showNoticeDialogCustom("7");
						}else{
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					}else {
                       	if (captChaDialogView!=null){
                       		captChaDialogView.disMiss();
						}
						// RegisterResultInfo.result is a string, so success is the text "true". In
						// recovery mode the verified code is also passed on, so the next screen
						// can send it again.
						if (result.getData().result.equals("true")) {
							Bundle bundle = new Bundle();
							bundle.putString("mobile", mobile);
							if (data != null && data.equals("forget")) { //忘记密码进来的
								bundle.putString("forget", "forget");
								bundle.putString("activation", activation);
							}
							// captcha starts as "" and is only replaced by a non-null extra, so
							// this check always passes and the bundle always carries a captcha,
							// which may be empty.
							if (captcha!=null){
								bundle.putString("captcha", captcha);
							}
							showActivity(CheckActivationActivity.this, SetPasswordActivity.class, bundle);
						}else{
							customToastUtis.ToastShow(CheckActivationActivity.this, (ViewGroup)findViewById(R.id.toast_layout_root), "验证码不正确,请重新输入");
						}
					}
				}

			}
		});		
	}

	/**
	 * Sends no loading dialog. On success the confirmed number is stored through DataUtil, and
	 * ActivityCollector returns to the account-security screen. ResultDate.result is a boolean,
	 * unlike RegisterResultInfo.
	 */
	private void checkMobile() {
		final EditText inputActivation = (EditText)findViewById(R.id.edt_activation);
		final String activation = inputActivation.getText().toString();
		UserManager.getInstance().updatebyorigin(activation,mobile,"212", "", new HttpPostListener<ResultDate>() {
			@Override
			public void onResult(int statusCode, HttpResult<ResultDate> result) {
				if (statusCode == 200) {
					if (result.getData().result) {
						ToastUtils.showMessage(aty, "手机号修改成功");
						DataUtil.setMobile(mobile);
						ActivityCollector.backtoAccountannSecurity();
					}else{
						ToastUtils.showMessage(aty, result.getData().error);
					}
				}
			}
		});
	}	
	/**
	 * 重新获取验证码
     */
	protected void reGetCode() {
    	// Registration resend, using type "202" and an empty captcha argument; a non-200 status
    	// only dismisses the loading dialog.
    	checkActivationActivity.showCustomDialog(checkActivationActivity.getResources().getString(R.string.loading));
    	UserManager.getInstance().userActivation_send(mobile, "202", "", new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int statusCode, HttpResult<RegisterResultInfo> result) {
				CheckActivationActivity.this.dismissCustomDialog();
				if (statusCode==200){
					RegisterResultInfo registerResultInfo=result.getData();
					if (registerResultInfo.result.equals("true")){
						customToastUtis.ToastShow(CheckActivationActivity.this, (ViewGroup)findViewById(R.id.toast_layout_root), "重新获取成功");
					}else{
						ToastUtils.showMessage(CheckActivationActivity.this, result.getData().error);
					}
				}
			}
		});	
	}

	/**
	 * 重发验证码(注册另外处理)
     */
	protected void sendAvalidateHasAccount(String type) {
    	// Recovery resend, for a number that already has an account; the caller passes "202".
    	checkActivationActivity.showCustomDialog(checkActivationActivity.getResources().getString(R.string.loading));
    	UserManager.getInstance().userActivation_send_hasaccount(mobile, type, "", new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int statusCode, HttpResult<RegisterResultInfo> result) {
				CheckActivationActivity.this.dismissCustomDialog();
				if (statusCode==200){
					RegisterResultInfo registerResultInfo=result.getData();
					if (registerResultInfo.result.equals("true")){
						customToastUtis.ToastShow(CheckActivationActivity.this, (ViewGroup)findViewById(R.id.toast_layout_root), "重新获取成功");
					}else{
						ToastUtils.showMessage(CheckActivationActivity.this, result.getData().error);
					}
				}
			}
		});	
	}
  /**
   * Phone-change resend, called with type "212" and an empty captcha; success is the boolean
   * result of ResultDate.
   */
  private void sendactivation(String type,String captcha){
	  checkActivationActivity.showCustomDialog(checkActivationActivity.getResources().getString(R.string.loading));
		UserManager.getInstance().sendMobileActivation(mobile, type, captcha, new HttpPostListener<ResultDate>() {
			@Override
			public void onResult(int statusCode, HttpResult<ResultDate> result) {
				CheckActivationActivity.this.dismissCustomDialog();
				if (statusCode == 200) {
					if (result.getData().result){
						ToastUtils.showMessage(CheckActivationActivity.this, "验证码发送成功");
					}else{
						ToastUtils.showMessage(CheckActivationActivity.this, result.getData().error);
					}
				}
			}
		});
  }
	@Override
	public void onDestroy() {
		// Cancelling stops onTick and onFinish from touching this activity's views after it is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		// The identity check keeps a newer instance's reference from being wiped when an older one
		// is destroyed.
		if (checkActivationActivity == this) {
			checkActivationActivity = null;
		}
		super.onDestroy();
	}
	/**
	 * Inner class, so its callbacks update the resend views of the enclosing activity directly.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// These labels replace the running seconds. On resend, the click handler sets the
			// second label back to "后重新发送", and the next tick overwrites the first.
			tv_code_time.setText("重新获取");
			tv_code_content.setText("验证码");
		    tv_code_time.setTextColor(getResources().getColor(R.color.white));
		    tv_code_content.setTextColor(getResources().getColor(R.color.white));
		    layout_resendcode.setBackground(getResources().getDrawable(R.drawable.cart_btn_red));
            layout_resendcode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms remaining shows "59s" and 999 ms shows "0s".
			tv_code_time.setText((int)(millisUntilFinished / 1000) + "s");
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	/**
	 * Reads the field itself rather than s. The clear icon shows and submit becomes clickable and
	 * red exactly when the field has at least one character; otherwise both revert to the hidden,
	 * grey state.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String verication_code=edt_activation.getText().toString();
		if (edt_activation.length()>0){
		  iv_activation_clear.setVisibility(View.VISIBLE);
		}else{
		  iv_activation_clear.setVisibility(View.GONE);
		}
		if (edt_activation.length()>0){
			tv_check_activation.setClickable(true);
			tv_check_activation.setTextColor(getResources().getColor(R.color.white));
			tv_check_activation.setBackground(getResources().getDrawable(R.drawable.cart_btn_red));
		}else{
			tv_check_activation.setClickable(false);
			tv_check_activation.setTextColor(getResources().getColor(R.color.text_333));
			tv_check_activation.setBackgroundColor(getResources().getColor(R.color.graybtn));
		}
	}


	@Override
	public void afterTextChanged(Editable s) {
	}
}
