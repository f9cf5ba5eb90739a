/*
 * Verifies the user's current mobile number by SMS code, then either opens the password-change
 * screen or moves on to register a new number, depending on whether an "updatePassword" extra was
 * passed. A code is sent through sendactivation (type "212") or sendAvalidateHasAccount (type
 * "202"), and the typed code is submitted through check. Any of these may answer that a graphic
 * captcha is needed; showNoticeDialogCustom then opens a CaptChaDialogView whose OK button repeats
 * the same request with the typed captcha. The captcha and canGetCode fields are shared by all
 * these calls, and a MyCount countdown keeps the send button locked for a minute after a
 * successful send.
 */
package com.belromex.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.RegisterResultInfo;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.tools.FastClickUtils;
import com.belromex.widget.CaptChaDialogView;
import com.belromex.widget.TitleView;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

public class CheckMobileActivity extends SwipeBackActivity implements TextWatcher {
	@BindView(id = R.id.check_activation_title)
	private TitleView check_activation_title;
	@BindView(click = true, id = R.id.iv_activation_clear)
	private ImageView iv_activation_clear;
	@BindView(id = R.id.edt_activation)
	private EditText edt_activation;
	@BindView(id = R.id.tv_mMobile)
	private TextView tv_mMobile;
	/**
	 * Original mobile number from the "updateMobile" extra; shown masked and sent with every code
	 * request.
	 */
	private String mobile;
	@BindView(click = true, id = R.id.ll_check_activation)
	private LinearLayout ll_check_activation;
	@BindView(id = R.id.tv_check_activation)
	private TextView tv_check_activation;
	private KJActivity activity;
	@BindView(click = true, id = R.id.ll_sendcode)
	private LinearLayout ll_sendcode;
	@BindView(id = R.id.tv_code_time)
	private TextView tv_code_time;
	@BindView(id = R.id.tv_code_content)
	private TextView tv_code_content;
	@BindView(id = R.id.tv_sendcode_time)
	private TextView tv_sendcode_time;
	@BindView(id = R.id.tv_sendcode_content)
	private TextView tv_sendcode_content;
	/**
	 * 图形验证码
	 */
	private String captcha = "";
	// 是否可以获取验证码
	private boolean canGetCode = true;
	/**
	 * Non-null only when the screen was opened for a password change; this switches the title,
	 * button text, request type ("202" instead of "212") and the next screen.
	 */
	private String updatePassword;
	/**
	 * Created anew by each showNoticeDialogCustom call; the request callbacks reuse it to show
	 * captcha errors, and they close it once no captcha is needed.
	 */
	private CaptChaDialogView captChaDialogView;
	/**
	 * Countdown for the resend button; replaced on each successful send and cancelled in
	 * onDestroy.
	 */
	private MyCount myCount;

	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops onTick and onFinish from updating views or canGetCode
		// after the screen is gone.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_check_mobile);
		// Kept so the request callbacks can read colour resources through the activity.
		activity = (KJActivity) this;
	}

	@Override
	public void initData() {
		mobile = getIntent().getStringExtra("updateMobile");
		updatePassword = getIntent().getStringExtra("updatePassword");
		// Keeps the first three characters and everything from the eighth on, replacing characters
		// four to seven with asterisks; e.g. 12345678901 becomes 123****8901.
		String maskNumber = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
		tv_mMobile.setText("原手机号:" + maskNumber + "");
		initTitleView();
		// The verify button starts disabled; onTextChanged enables it once the code field has
		// text.
		ll_check_activation.setClickable(false);

	}

	private void initTitleView() {
		if (updatePassword != null) {
			check_activation_title.setTitleText("修改登录密码");
			tv_check_activation.setText("验证");
		} else {
			check_activation_title.setTitleText("原手机号验证");
			tv_check_activation.setText("下一步");
		}
		check_activation_title.setTitleTextColor(getResources()
				.getColor(R.color.text_333));
		check_activation_title.setLeftClick(this);
	}

	@Override
	public void initWidget() {
		edt_activation.setFocusable(true);
		edt_activation.requestFocus();
		// 输入法以电话号码键盘开启
		edt_activation.setInputType(InputType.TYPE_CLASS_PHONE);

		edt_activation.addTextChangedListener(this);
	}

	/**
	 * Submits the typed SMS code. A non-empty needCaptcha means the server wants a captcha instead
	 * of giving a verdict: "true" opens a new captcha dialog, and any other value reuses the open
	 * one to show the error. In both cases the captcha input is cleared and a new image is loaded.
	 */
	private void check(String activation, String type, final String captcha) {
		UserManager.getInstance().checkMobile(activation, type, captcha, new HttpPostListener<ResultDate>() {
			@Override
			public void onResult(int statusCode, HttpResult<ResultDate> result) {
				if (statusCode == 200) {
					if (!result.getData().needCaptcha.equals("")) {
						if (result.getData().needCaptcha.equals("true")) {
							showNoticeDialogCustom("7");
						} else {
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					} else {
						// With no captcha required, the dialog is closed if one is open, and then
						// the result decides between moving on and a wrong-code toast.
						if (captChaDialogView != null) {
							captChaDialogView.disMiss();
						}
						if (result.getData().result) {
							// The captcha is passed to the next screen only when one was actually
							// entered.
							if (updatePassword != null) {
								Bundle bundle = new Bundle();
								bundle.putString("mobile", mobile);
								bundle.putString("activation", activation);
								if (!captcha.equals("")) {
									bundle.putString("captcha", captcha);
								}
								showActivity(CheckMobileActivity.this,
										UpDatePasswordActivity.class, bundle);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("updateMobile", "updateMobile");
								if (!captcha.equals("")) {
									bundle.putString("captcha", captcha);
								}
								showActivity(CheckMobileActivity.this, RegisterActivity.class, bundle);
							}
						} else {
							ToastUtils.showMessage(CheckMobileActivity.this, "短信验证码不正确，请重新输入");
						}
					}
				} else {
					ToastUtils.showMessage(CheckMobileActivity.this, "网络错误");
				}

			}
		});
	}

	/**
	 * Requests an SMS code with type "212". The caller has already cleared canGetCode; every
	 * failure path sets it back to true, while on success it stays false until MyCount.onFinish.
	 */
	private void sendactivation(String mobile, String captcha) {
		UserManager.getInstance().sendMobileActivation(mobile, "212", captcha, new HttpPostListener<ResultDate>() {
			@Override
			public void onResult(int statusCode, HttpResult<ResultDate> result) {
				if (statusCode == 200) {
					if (!result.getData().needCaptcha.equals("")) {
						if (result.getData().needCaptcha.equals("true")) {
							showNoticeDialogCustom("6");
						} else {
							captChaDialogView.getTip().setVisibility(View.VISIBLE);
						}
						captChaDialogView.getEdt().getText().clear();
						captChaDialogView.getTip().setText(result.getData().error);
						captChaDialogView.getCaptchaImg();
					} else {
						if (captChaDialogView != null) {
							captChaDialogView.disMiss();
						}
						if (result.getData().result) {
							// 60000 ms in total with a tick every 1000 ms, so the label counts
							// down about once a second for one minute.
							myCount = new MyCount(60000, 1000);
							myCount.start();
							tv_sendcode_time.setVisibility(View.VISIBLE);
							tv_sendcode_time.setTextColor(activity.getResources().getColor(R.color.text_999));
							tv_sendcode_content.setTextColor(activity.getResources().getColor(R.color.text_999));
							tv_sendcode_content.setText("后重新发送");
							ToastUtils.showMessage(aty, "验证码发送成功");
						} else {
							canGetCode = true;
							if (!result.getData().error.equals("")) {
								ToastUtils.showMessage(CheckMobileActivity.this, result.getData().error);
							} else {
								ToastUtils.showMessage(CheckMobileActivity.this, "验证码发送失败,请稍后重试");
							}
						}
					}
				} else {
					canGetCode = true;
				}

			}
		});
	}

	/**
	 * Same flow as sendactivation but for the password-change case: result is compared as a
	 * string, and a captcha retry is tagged "2".
	 */
	protected void sendAvalidateHasAccount(String mobile, String type,
										   final String captcha) {
		UserManager.getInstance().userActivation_send_hasaccount(mobile,
				type, captcha,
				new HttpPostListener<RegisterResultInfo>() {
					@Override
					public void onResult(int statusCode, HttpResult<RegisterResultInfo> result) {
						if (statusCode == 200) {
							if (!result.getData().needCaptcha.equals("")) {
								if (result.getData().needCaptcha.equals("true")) {
									showNoticeDialogCustom("2");
								} else {
									captChaDialogView.getTip().setVisibility(View.VISIBLE);
								}
								captChaDialogView.getEdt().getText().clear();
								captChaDialogView.getTip().setText(result.getData().error);
								captChaDialogView.getCaptchaImg();
							} else {
								if (captChaDialogView != null) {
									captChaDialogView.disMiss();
								}
								RegisterResultInfo registerResultInfo = result.getData();

								if (registerResultInfo.result.equals("true")) {
									myCount = new MyCount(60000, 1000);
									myCount.start();
									tv_sendcode_time.setVisibility(View.VISIBLE);
									tv_sendcode_time.setTextColor(activity.getResources().getColor(R.color.text_999));
									tv_sendcode_content.setTextColor(activity.getResources().getColor(R.color.text_999));
									tv_sendcode_content.setText("后重新发送");
									ToastUtils.showMessage(aty, "验证码发送成功");
								} else {
									canGetCode = true;
									ToastUtils.showMessage(aty, result.getData().error);
								}
							}
						} else {
							canGetCode = true;
							ToastUtils.showMessage(aty, "验证码发送失败");
						}

					}
				});
	}

	/**
	 * Opens a fresh captcha dialog. The type argument records which request needs the captcha, so
	 * that OK repeats it: "6" resends via sendactivation, "2" via sendAvalidateHasAccount, and "7"
	 * repeats check with the current code and the type chosen by updatePassword.
	 */
	private void showNoticeDialogCustom(final String type) {
		captChaDialogView = new CaptChaDialogView(aty);
		captChaDialogView.setTitle("安全验证");
		captChaDialogView.setMessgae("手机号使用频繁,请先验证");
		captChaDialogView.setOkStr("验证");
		captChaDialogView.setCancelStr("取消");
		captChaDialogView.setDialogClickCallBack(new CaptChaDialogView.DialogClickCallBack() {

			@Override
			public void ok(View v, String s) {
				// Stored so that later sends and checks started from widgetClick carry the same
				// captcha.
				captcha = s;
				if (type.equals("6")) {
					sendactivation(mobile, s);
				} else if (type.equals("2")) {
					sendAvalidateHasAccount(mobile, "202", s);
				} else if (type.equals("7")) {
					if (updatePassword != null) {
						check(edt_activation.getText().toString(), "202", s);
					} else {
						check(edt_activation.getText().toString(), "212", s);
					}
				}
			}

			@Override
			public void cancel(View v) {
				// Cancelling a send retry unlocks the send button, because the request that
				// cleared canGetCode never completed; cancelling a check retry needs no reset.
				if (type.equals("6") || type.equals("2")) {
					canGetCode = true;
				}

			}
		});
		captChaDialogView.show2();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_activation_clear:
				edt_activation.setText("");
				break;
			case R.id.ll_sendcode:
				// canGetCode blocks a second send while one is in flight or the countdown runs,
				// and the fast-click check filters out double taps.
				if (canGetCode && !FastClickUtils.isFastDoubleClick()) {
					canGetCode = false;
					if (updatePassword != null) {
						sendAvalidateHasAccount(mobile, "202", captcha);
					} else {
						sendactivation(mobile, captcha);
					}
				}
				break;
			case R.id.ll_check_activation:
				String activation = edt_activation.getText().toString();
				if (updatePassword != null) {
					check(activation, "202", captcha);
				} else {
					check(activation, "212", captcha);
				}
				break;
			case R.id.titlebar_img_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String phone = edt_activation.getText().toString();
		if (edt_activation.length() > 0) {
			iv_activation_clear.setVisibility(View.VISIBLE);
		} else {
			iv_activation_clear.setVisibility(View.GONE);
		}

		// The verify button is usable only while the code field has text; at half opacity it reads
		// as disabled.
		if (edt_activation.length() > 0) {
			ll_check_activation.setClickable(true);
			tv_check_activation.setAlpha(1);
			ll_check_activation.setAlpha(1);
		} else {
			ll_check_activation.setClickable(false);
			tv_check_activation.setAlpha(0.5f);
			ll_check_activation.setAlpha(0.5f);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated; e.g. 45300 ms shows "45s".
			tv_sendcode_time.setText((int) (millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			// Hides the countdown, restores the send label and colours, and unlocks sending.
			tv_sendcode_time.setVisibility(View.GONE);
			tv_sendcode_content.setText("重新获取验证码");
			tv_sendcode_time.setTextColor(getResources().getColor(R.color.text_333));
			tv_sendcode_content.setTextColor(getResources().getColor(R.color.text_333));
			canGetCode = true;
		}
	}
}
