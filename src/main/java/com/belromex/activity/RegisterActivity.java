/*
 * Runs a phone-number and SMS-code screen in three modes picked by intent extras: plain
 * registration, the "forget" mode (extra "forget") and the "updateMobile" mode. Tapping the send
 * row asks UserManager.userValidate whether the number is known and then requests an SMS code
 * through sendAvalidateHasAccount or sendactivation. On success, that request starts a 60-second
 * MyCount countdown. Tapping the confirm row checks the code through doCheck2 in forget mode, or
 * through doCheck, then doRegister, then checkMobile. When a response carries a non-empty
 * needCaptcha, showCaptcheDialogCustom repeats the request with the typed image captcha. The
 * canGetCode flag and the captcha field carry state between these callbacks.
 */
package com.belromex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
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
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.CaptChaDialogView;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 注册
 * 
 */
public class RegisterActivity extends SwipeBackActivity implements TextWatcher {

	/**
	 * Bound from R.id.password, but it holds the SMS code: onTextChanged treats its text as the
	 * code, and doCheck, doCheck2 and checkMobile send it as the activation value.
	 */
	@BindView(id = R.id.password)
	private EditText editPassWord;
	/**
	 * Fields without BindView are looked up with findViewById in initData, so they are null until
	 * initData has run.
	 */
	private EditText edit_registernobind_phone;
	@BindView(id = R.id.ll_edit2)
	private LinearLayout ll_edit2;
	/**
	 * click = true marks the view for click handling; its id is one of the cases handled in
	 * widgetClick.
	 */
	@BindView(click = true, id = R.id.iv_password_clear)
	private ImageView iv_password_clear;
	private ImageView iv_mobile_clear;
	/**
	 * Confirm row; onTextChanged makes it clickable and fully opaque only while both the phone and
	 * the code fields have text.
	 */
	@BindView(click = true, id = R.id.ll_getcode)
	private LinearLayout ll_getcode;
	/**
	 * Send-code row; repeat taps are held off by canGetCode and FastClickUtils rather than by its
	 * clickable state, except that doRegister sets it clickable again on empty input or no
	 * network.
	 */
	@BindView(click = true, id = R.id.ll_sendcode)
	private LinearLayout ll_sendcode;
	@BindView(id = R.id.tv_sendcode_time)
	private TextView tv_sendcode_time;
	@BindView(id = R.id.tv_sendcode_content)
	private TextView tv_sendcode_content;
	private TextView tv_getcode;
	private LinearLayout ll_register;
    /**
     * Static handle set in initData; request callbacks use it to show and dismiss the loading
     * dialog and to read colors, so it points to the latest initialised instance.
     */
    public static  RegisterActivity registerActivity;
	private CustomToastUtis customToastUtis;
	private TitleView register_title;
	/**
	 * Value of the "forget" extra; the value "forget" selects password recovery, while null means
	 * registration or the updateMobile mode.
	 */
	private String data;
	private ImageView iv_ok;
	private TextView tv_ok;
	private TextView tv_ok2;
	/**
	 * Last image-captcha answer: seeded from the "captcha" extra and replaced when the dialog of
	 * type "5" or "6" is confirmed. It is passed to later send requests and to
	 * SetPasswordActivity.
	 */
	private String captcha ="";
	/**
	 * Created only by showCaptcheDialogCustom; later captcha responses reuse it to show the error
	 * tip, clear the input and reload the image.
	 */
	private CaptChaDialogView captChaDialogView;
	/**
	 * Cleared when a send tap with a non-empty number passes the fast-click check. It is set back
	 * on a bad format, a failed or refused validation, each send callback, a dialog cancel for
	 * types "5" and "6", and MyCount.onFinish.
	 */
	private boolean canGetCode = true;
	private String updateMobile;
	/**
	 * Called from initData after the bound fields are available; the back click goes to this
	 * activity's listener, and the confirm row starts disabled.
	 */
	private void initTitleView() {
		register_title=(TitleView)findViewById(R.id.register_title);
		register_title.setTitleText("注册");
		register_title.setTitleTextColor(getResources().getColor(R.color.text_333));
		register_title.setLeftClick(this);
		ll_getcode.setClickable(false);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initData() {
		super.initData();
		// Must be set before any request is sent, because every callback below dereferences
		// registerActivity.
		registerActivity=this;
		data = getIntent().getStringExtra("forget");
		updateMobile = getIntent().getStringExtra("updateMobile");
		initTitleView();
		iv_ok = (ImageView)findViewById(R.id.iv_ok);
		tv_ok =(TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		tv_ok2 =(TextView) findViewById(R.id.tv_ok2);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		// 设置输入手机号码控件的输入类型
		edit_registernobind_phone = (EditText) findViewById(R.id.edit_registernobind_phone);
		// Switches the soft keyboard to the phone-number layout.
		edit_registernobind_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		iv_mobile_clear = (ImageView) findViewById(R.id.iv_mobile_clear);
		iv_mobile_clear.setOnClickListener(this);
		// Both fields share this activity as TextWatcher; onTextChanged re-reads both fields, so
		// it does not matter which one fired.
		edit_registernobind_phone.addTextChangedListener(this);
		editPassWord.addTextChangedListener(this);
		edit_registernobind_phone.setOnClickListener(this);
		ll_register=(LinearLayout)findViewById(R.id.ll_register);
		ll_register.setOnClickListener(this);
		tv_getcode.setClickable(false);
		// On a fresh screen the field is empty, so confirm starts disabled until onTextChanged
		// enables it.
		if(edit_registernobind_phone.getText().toString().equals("")){
			ll_getcode.setClickable(false);
		}
		customToastUtis=CustomToastUtis.createToastConfig();
		// Forget mode: changes the title, hint and confirm label, shows ll_edit2 and hides the
		// iv_ok/tv_ok/tv_ok2 row.
		if(data!=null){
			if(data.equals("forget")){
				register_title.setTitleText("找回密码");
				tv_getcode.setText("验证");
				edit_registernobind_phone.setHint(new SpannableString("请输入用来登录的手机号"));
				ll_edit2.setVisibility(View.VISIBLE);
				iv_ok.setVisibility(View.GONE);
				tv_ok.setVisibility(View.GONE);
				tv_ok2.setVisibility(View.GONE);
			}
		}
		// Same layout changes for the updateMobile mode, plus tv_ok made unclickable; if both
		// extras are set, this block runs last and its title and hint win.
		if(updateMobile!=null){
			if(updateMobile.equals("updateMobile")){
				register_title.setTitleText("更换手机号");
				edit_registernobind_phone.setHint(new SpannableString("请输入新手机号"));
				tv_getcode.setText("验证");
				ll_edit2.setVisibility(View.VISIBLE);
				iv_ok.setVisibility(View.GONE);
				tv_ok.setVisibility(View.GONE);
				tv_ok.setClickable(false);
				tv_ok2.setVisibility(View.GONE);
			}
		}
	     // Keeps the default "" when the extra is absent, so later requests get an empty captcha
	     // rather than null.
	     String getCaptcha = getIntent().getStringExtra("captcha");
	     if(getCaptcha!=null){
	    	 captcha = getCaptcha;
	     }
	}

	/**
	 * Shows the loading dialog and checks the code; a "true" result continues to doRegister, which
	 * validates the number again. A non-200 code only dismisses the dialog, and one known server
	 * message is swapped for a clearer toast while other errors are shown as sent.
	 */
	protected void doCheck(final String mobile, String activation, String type) {
		registerActivity.showCustomDialog(registerActivity.getResources().getString(R.string.loading));
		UserManager.getInstance().userCheckActivation(activation, mobile, type, new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int code, HttpResult<RegisterResultInfo> result) {
				registerActivity.dismissCustomDialog();
				if(code==200){
					if(result.getData().result.equals("true")){
						doRegister();
					}else{
						if(result.getData().error.equals("手机验证码不存在")){
							ToastUtils.showMessage(aty, "验证码不正确,请重新输入");
						}else{
							ToastUtils.showMessage(aty, result.getData().error);
						} 
					}
				}
			}
		});

	}

	/**
	 * Forget-mode check that reads both fields itself and sends the given type (here "202").
	 */
	protected void doCheck2(String type){
		final String mobile = edit_registernobind_phone.getText().toString();
		final String activation =editPassWord.getText().toString();
		registerActivity.showCustomDialog(registerActivity.getResources().getString(R.string.loading));
		UserManager.getInstance().userCheckActivation(activation, mobile, type, new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int code, HttpResult<RegisterResultInfo> result) {
				registerActivity.dismissCustomDialog();
				if(code==200){
					// A non-empty needCaptcha means a captcha step: "true" opens a new dialog of
					// type "7", any other value reveals the tip on the existing dialog. In both
					// cases the input is cleared, the server error is shown and the image is
					// reloaded.
					if(!result.getData().needCaptcha.equals("")){
						if(result.getData().needCaptcha.equals("true")){
							showCaptcheDialogCustom("7");
						}else{
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					}else{
						if(captChaDialogView!=null){
							captChaDialogView.disMiss();
						}
						// With no captcha step, success opens SetPasswordActivity with the mobile;
						// forget mode adds the "forget" flag and the activation code, plus the
						// current captcha.
						if(result.getData().result.equals("true")){
							Bundle bundle = new Bundle();
							bundle.putString("mobile",mobile);
							if(data!=null){
								if(data.equals("forget")){
									bundle.putString("forget","forget");
									bundle.putString("activation",activation);
								}
							}
							if(captcha!=null){
								bundle.putString("captcha", captcha);
							}
							showActivity(RegisterActivity.this, SetPasswordActivity.class,bundle);
						}else{
							customToastUtis.ToastShow(RegisterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root), "短信验证码不正确");
						}
					}
				}

			}
		});
	}

	/**
	 * Validates the input locally before calling userValidate. An empty number toasts and reopens
	 * ll_sendcode, a bad format only toasts, and with no network ll_sendcode is reopened silently.
	 */
	protected void doRegister() {
		final String mobile = edit_registernobind_phone.getText().toString();
		if (!mobile.equals("")) {
			if (StringUtils.isMobileNO(mobile)) {
				if(NetWorkUtils.isNetworkAvailable(this)){
					registerActivity.showCustomDialog(registerActivity.getResources().getString(R.string.loading));
					UserManager.getInstance().userValidate(mobile, new HttpPostListener<RegisterResultInfo>() {
						@Override
						public void onResult(int code, HttpResult<RegisterResultInfo> result) {
							registerActivity.dismissCustomDialog();
							if(code==200){
								RegisterResultInfo registerResultInfo = result.getData();
								// "false" means the number is unknown: forget mode reports it as
								// unregistered, otherwise checkMobile submits the code with type
								// "212" and the stored captcha.
								if(registerResultInfo.result.equals("false")){
									if(data!=null){
										if(data.equals("forget")){
											customToastUtis.ToastShow(RegisterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root), "手机号未注册");
										}
									}else{
										checkMobile(mobile,"212",captcha);
									}

								}else{

									// Known number: forget mode asks for confirmation in
									// showNoticeDialogCustom; otherwise the toast says "already
									// bound" when updateMobile is set and "already registered"
									// when it is not.
									if(data!=null){
										if(data.equals("forget")){
											showNoticeDialogCustom(mobile);
										}
									}else{
										if(updateMobile!=null){
											customToastUtis.ToastShow(RegisterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root), "此手机号已被绑定");
										}else{
											customToastUtis.ToastShow(RegisterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root), "此手机号已被注册");
										}
									}
								}
							}
						}
					});
				}else{
					ll_sendcode.setClickable(true);
				}
			} else {
				customToastUtis.ToastShow(this,(ViewGroup) findViewById(R.id.toast_layout_root), "手机格式不正确");

			}
		} else {
			ToastUtils.showMessage(RegisterActivity.this, "请输入手机号");
			ll_sendcode.setClickable(true);
		}
	}

	@Override
	public void widgetClick(View view) {
		switch (view.getId()) {
			case R.id.ll_sendcode:
				// Clearing canGetCode before the format check blocks a second send while
				// validation is pending. An empty number never clears it, so only a toast results.
				if(canGetCode){
					if (FastClickUtils.isFastDoubleClick()) {
						return;
					}else{
						if(!edit_registernobind_phone.getText().toString().equals("")){
							canGetCode =false;
						    if(StringUtils.isMobileNO(edit_registernobind_phone.getText().toString())){
								// Forget mode requires the number to be registered before
								// sendAvalidateHasAccount with type "202"; the other branch
								// requires it to be unregistered before sendactivation with type
								// "212".
								if(data!=null && data.equals("forget")){
									UserManager.getInstance().userValidate(edit_registernobind_phone.getText().toString(), new HttpPostListener<RegisterResultInfo>() {
										@Override
										public void onResult(int code, HttpResult<RegisterResultInfo> result) {
											if(code==200){
												if(result.getData().result.equals("true")){
													sendAvalidateHasAccount(edit_registernobind_phone.getText().toString(),"202",captcha);
												}else{
													canGetCode =true;
													ToastUtils.showMessage(aty, "手机号未注册");
												}
											}else {
												canGetCode =true;
											}
										}
									});
								}else{
									UserManager.getInstance().userValidate(edit_registernobind_phone.getText().toString(), new HttpPostListener<RegisterResultInfo>() {
										@Override
										public void onResult(int code, HttpResult<RegisterResultInfo> result) {
											if(code==200){
												if(result.getData().result.equals("true")){
													canGetCode =true;
													ToastUtils.showMessage(aty, "此手机号已被绑定");
												}else{
													sendactivation(edit_registernobind_phone.getText().toString(),"212",captcha);
												}
											}else {
												canGetCode =true;
											}
										}
									});
								}
							}else{
								canGetCode =true;
								ToastUtils.showMessage(aty, "手机号格式不正确");
							}

						}else{
							ToastUtils.showMessage(aty, "请输入手机号");
						}
					}
				}


				break;
			case R.id.ll_getcode:
				// Hides the keyboard first so the toast or next screen is not covered.
				hideKeyboard();
				if(data!=null){
					if(data.equals("forget")){
                       doCheck2("202");
					}
				}else{
					UserManager.getInstance().userValidate(edit_registernobind_phone.getText().toString(), new HttpPostListener<RegisterResultInfo>() {
						@Override
						public void onResult(int code, HttpResult<RegisterResultInfo> result) {
							if(code==200){
								if(result.getData().result.equals("true")){
									ToastUtils.showMessage(aty, "此手机号已被绑定");
								}else{
									doCheck(edit_registernobind_phone.getText().toString(), editPassWord.getText().toString(), "212");
								}
							}
						}
					});

				}

				break;
			case R.id.tv_ok:
				// The agreement screen opens only outside the updateMobile mode, where tv_ok is
				// also hidden and made unclickable.
				if(!"updateMobile".equals(updateMobile)){
					showActivity(RegisterActivity.this, XieyiActivity.class);
				}
				break;
			case R.id.iv_mobile_clear:
				edit_registernobind_phone.setText("");
				break;
			case R.id.iv_password_clear:
				editPassWord.setText("");
				break;
			case R.id.ll_register:
				hideKeyboard();
				break;
			case R.id.titlebar_img_back:
				finish();
				break;
		}

	}

	/**
	 * Requests a code with type "1" for a new account. On success it opens CheckActivationActivity
	 * with the mobile and, in forget mode, the "forget" flag; a captcha demand opens a dialog of
	 * type "4". The captcha parameter shadows the field.
	 */
	private void sendAvalidate(String mobile,String captcha) {
		registerActivity.showCustomDialog(registerActivity.getResources().getString(R.string.loading));
		UserManager.getInstance().userActivation_send(mobile, "1", captcha, new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int code, HttpResult<RegisterResultInfo> result) {
				canGetCode =true;
				registerActivity.dismissCustomDialog();
				if(code==200){
					if(!result.getData().needCaptcha.equals("")){
						if(result.getData().needCaptcha.equals("true")){
							showCaptcheDialogCustom("4");
						}else{
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					}else{
						if(captChaDialogView!=null){
							captChaDialogView.disMiss();
						}
						RegisterResultInfo registerResultInfo = result.getData();
						if(registerResultInfo.result.equals("true")){
							Bundle bundle = new Bundle();
							bundle.putString("mobile", mobile);
							if (data != null) {
								if(data.equals("forget")){
									bundle.putString("forget", "forget");
								}
							}
							showActivity(RegisterActivity.this, CheckActivationActivity.class, bundle);
						}else{
							ToastUtils.showMessage(aty, result.getData().error);
						}
					}

				}

			}
		});
	}


	/*
	*
	* 发送验证码（用户已经注册）
	*
	* */

	protected void sendAvalidateHasAccount(String mobile, String captchatype, String captcha) {
		// Sends a code to a registered number with the given captcha type and captcha answer; the
		// needCaptcha handling matches doCheck2 but opens type "5".
		UserManager.getInstance().userActivation_send_hasaccount(mobile, captchatype, captcha,new HttpPostListener<RegisterResultInfo>() {
			@Override
			public void onResult(int code, HttpResult<RegisterResultInfo> result) {
				canGetCode =true;
				if(code==200){
					if(!result.getData().needCaptcha.equals("")){
						if(result.getData().needCaptcha.equals("true")){
							showCaptcheDialogCustom("5");
						}else{
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					}else{
						if(captChaDialogView!=null){
							captChaDialogView.disMiss();
						}
						RegisterResultInfo registerResultInfo = result.getData();
						if(registerResultInfo.result.equals("true")){
							ToastUtils.showMessage(aty, "验证码发送成功");
							// 60000 ms total with 1000 ms ticks; onTick shows whole seconds left,
							// and onFinish restores the send row.
							MyCount timer = new MyCount(60000, 1000);
							timer.start();
							tv_sendcode_time.setVisibility(View.VISIBLE);
							// Greys the countdown and label while the timer runs; MyCount.onFinish
							// sets them back to text_333.
							tv_sendcode_time.setTextColor(registerActivity.getResources().getColor(R.color.text_999));
							tv_sendcode_content.setTextColor(registerActivity.getResources().getColor(R.color.text_999));
							tv_sendcode_content.setText("后重新发送");
						}else{
						   	customToastUtis.ToastShow(RegisterActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root), result.getData().error);
						}
					}

				}
			}

		});
	}
	/**
	 * Like sendAvalidateHasAccount but through sendMobileActivation, whose ResultDate holds a
	 * boolean result; a captcha demand uses type "6", and a false result is shown as "already
	 * bound".
	 */
	private void sendactivation(String mobile, String type,String captcha) {
		UserManager.getInstance().sendMobileActivation(mobile, type,captcha,new HttpPostListener<ResultDate>() {
			@Override
			public void onResult(int code, HttpResult<ResultDate> result) {
				canGetCode =true;
				if(code==200){
					if(!result.getData().needCaptcha.equals("")){
						if(result.getData().needCaptcha.equals("true")){
							showCaptcheDialogCustom("6");
						}else{
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					}else{
						if(captChaDialogView!=null){
							captChaDialogView.disMiss();
						}
						if(result.getData().result){
							ToastUtils.showMessage(aty, "验证码发送成功");
							MyCount timer = new MyCount(60000, 1000);
							timer.start();
							tv_sendcode_time.setVisibility(View.VISIBLE);
							tv_sendcode_time.setTextColor(registerActivity.getResources().getColor(R.color.text_999));
							tv_sendcode_content.setTextColor(registerActivity.getResources().getColor(R.color.text_999));
							tv_sendcode_content.setText("后重新发送");
						}else{
							ToastUtils.showMessage(aty, "此手机号已被绑定");
						}
					}
				}
			}
		});
	}

	/*
	*
	* 用短信验证码更换绑定的手机号
	*
	* */
	private void checkMobile(final String mobile,String type,String captcha) {
		// Submits the code typed in editPassWord with updatebyorigin. On success it stores the new
		// number with DataUtil.setMobile and calls ActivityCollector.backtoAccountannSecurity; a
		// captcha demand uses type "7".
		String  activation = editPassWord.getText().toString();
		UserManager.getInstance().updatebyorigin(activation, mobile, type,captcha, new HttpPostListener<ResultDate>() {
			@Override
			public void onResult(int code, HttpResult<ResultDate> result) {
				canGetCode =true;
				if(code==200){
					if(!result.getData().needCaptcha.equals("")){
						if(result.getData().needCaptcha.equals("true")){
							showCaptcheDialogCustom("7");
						}else{
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
                        captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					}else{
						if(captChaDialogView!=null){
							captChaDialogView.disMiss();
						}
						if(result.getData().result){
							ToastUtils.showMessage(aty, "手机号修改成功");
							DataUtil.setMobile(mobile);
							ActivityCollector.backtoAccountannSecurity();
						}else{
							ToastUtils.showMessage(aty, "短信验证码不正确，请重新输入");
						}
					}
				}
			}
		});

	}
	/**
	 * Builds a fresh dialog each call and replaces captChaDialogView, so later responses update
	 * the newest one.
	 */
	private void showCaptcheDialogCustom(final String type) {
		captChaDialogView = new CaptChaDialogView(aty);
		captChaDialogView.setTitle("安全验证");
		captChaDialogView.setMessgae("手机号使用频繁,请先验证");
		captChaDialogView.setOkStr("验证");
		captChaDialogView.setCancelStr("取消");
		captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {
			@Override
			public void ok(View view, String s) {
				// Types "5" and "6" resend and keep the answer in captcha for later requests; type
				// "7" retries checkMobile without storing it.
				if(type.equals("5")){
					sendAvalidateHasAccount(edit_registernobind_phone.getText().toString(),"202",s);
					captcha = s;
				}else if(type.equals("6")){
					sendactivation(edit_registernobind_phone.getText().toString(), "212",s);
					captcha = s;
				}else if(type.equals("7")){
					checkMobile(edit_registernobind_phone.getText().toString(), "212",s);
				}

			}

			@Override
			public void cancel(View view) {
				// Only the send types restore canGetCode on cancel, since only those paths cleared
				// it.
				if(type.equals("5")||type.equals("6")){
					canGetCode =true;
				}
			}
		});
		captChaDialogView.show2();
	}
	/**
	 * Asks the user to confirm the number before a code is sent.
	 */
	private void showNoticeDialogCustom(final String mobile) {
		CustomDialogView customDialogView = new CustomDialogView(this);
		customDialogView.setTitle("确认手机号码");
		customDialogView.setMessgae("我们将发送验证码短信到这个号码:");
		customDialogView.setMessage2(mobile);
		customDialogView.setOkStr("好");
		customDialogView.setCancelStr("取消");
		customDialogView
				.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
					@Override
					public void ok(View view) {
						// Chooses the sender by mode: forget mode uses sendAvalidateHasAccount
						// with type "202", updateMobile uses sendactivation with "212", and plain
						// registration uses sendAvalidate.
						if(data!=null){
							if(data.equals("forget")){
								sendAvalidateHasAccount(edit_registernobind_phone.getText().toString(),"202",captcha);
							}
						}else{
							if(updateMobile!=null){
								sendactivation(mobile, "212",captcha);
							}else{
								sendAvalidate(mobile,captcha);
							}
						}
					}

					@Override
					public void cancel(View view) {

					}
				});
		customDialogView.show(true);
		// Runs right after the dialog is shown, whichever button is later pressed.
		ll_getcode.setClickable(true);
	}

	// 隐藏软键盘
	private void hideKeyboard() {
		// Uses the focused view's window token; when nothing has focus there is no token and the
		// call is skipped.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Inner non-static class, so it can update the activity's send-row views on each tick and when
	 * finished.
	 */
	class MyCount extends CountDownTimer {

		/**
		 * @param millisInFuture    计时的总时间
		 * @param countDownInterval 计时的变化时间
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_sendcode_time.setVisibility(View.GONE);
			tv_sendcode_content.setText("重新获取验证码");
			tv_sendcode_time.setTextColor(getResources().getColor(
					R.color.text_333));
			tv_sendcode_content
					.setTextColor(getResources().getColor(R.color.text_333));
			// Reopens the send row once the countdown ends.
			canGetCode =true;
			
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division floors the remaining time, e.g. 59500 ms becomes "59s".
			tv_sendcode_time.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		String phone = edit_registernobind_phone.getText().toString();
		String code = editPassWord.getText().toString();
		// 清除按钮的显示
		if (edit_registernobind_phone.length() > 0) {
			iv_mobile_clear.setVisibility(View.VISIBLE);
		} else {
			iv_mobile_clear.setVisibility(View.GONE);
		}
		if (editPassWord.getText().length() > 0) {
			iv_password_clear.setVisibility(View.VISIBLE);
		} else {
			iv_password_clear.setVisibility(View.GONE);
		}

		// Enables confirm only when both fields have text, e.g. phone "138" with an empty code
		// leaves it unclickable at alpha 0.5.
		if (edit_registernobind_phone.length() > 0 && code.length() > 0) {
			ll_getcode.setClickable(true);
			tv_getcode.setAlpha(1f);
			ll_getcode.setAlpha(1f);
		} else {
			ll_getcode.setClickable(false);
			tv_getcode.setAlpha(0.5f);
			ll_getcode.setAlpha(0.5f);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

}
