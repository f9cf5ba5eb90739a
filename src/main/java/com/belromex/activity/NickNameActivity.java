/*
 * Lets the user edit either a nickname or a username, with the mode chosen by which intent extra
 * is present and "nickName" checked first. initData fills in the title, rule text, hint and
 * current value. onTextChanged keeps the clear icon and the save button in step with whether the
 * field is empty. On save, after a network check, checkNickName or setUserName sends the text
 * through UserManager under a loading dialog; on success the value goes back to the caller with
 * RESULT_OK and the screen finishes.
 */
package com.belromex.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.widget.TitleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.NetWorkUtils;

public class NickNameActivity extends SwipeBackActivity implements
		TextWatcher {

	/**
	 * Views bound with click = true are the ones widgetClick dispatches by id.
	 */
	@BindView(id = R.id.edit_nickname)
	private EditText edit_nickname;
	@BindView(id = R.id.title_nickname)
	private TitleView title_nickname;
	@BindView(id = R.id.iv_nickname_clear, click = true)
	private ImageView iv_nickname_clear;
	@BindView(id = R.id.ll_nickname, click = true)
	private LinearLayout ll_nickname;
	@BindView(id = R.id.tv_nickname_save, click = true)
	private TextView tv_nickname_save;
	@BindView(id = R.id.tv_rule)
	private TextView tv_rule;

	private KJActivity activity;
	public static final int SETNICKNAME = 101;
	/**
	 * Mode flag taken from the intent: if both extras are present, nickname mode wins; if neither
	 * is, the title and rule stay at layout defaults and save sends nothing.
	 */
	private String nickName;
	private String userName;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_nick_name);
		activity = this;
	}

	@Override
	public void initData() {
		title_nickname.setTitleTextColor(getResources().getColor(
				R.color.text_333));
		// The back arrow reaches widgetClick through this listener, where the titlebar_img_back
		// case finishes the activity.
		title_nickname.setLeftClick(this);
		// The listener is added before the prefill, so setText below already runs onTextChanged
		// and a non-empty value starts with the clear icon shown and save enabled.
		edit_nickname.addTextChangedListener(this);
		nickName = getIntent().getStringExtra("nickName");
		userName = getIntent().getStringExtra("userName");
		if (nickName != null) {
			title_nickname.setTitleText("昵称");
			tv_rule.setText("昵称须4-20个字符，支持中英文、数字和下划线");
			edit_nickname.setHint("请输入昵称");
			edit_nickname.setText(nickName);
			// Puts the cursor after the prefilled text.
			edit_nickname.setSelection(nickName.length());
		} else if (userName != null) {
			title_nickname.setTitleText("用户名");
			tv_rule.setText("用户名仅可修改一次");
			edit_nickname.setHint("请输入用户名");
			edit_nickname.setText(userName);
			edit_nickname.setSelection(userName.length());
		}
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nickname_clear:
			edit_nickname.setText("");
			break;
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.ll_nickname:
			hideKeyboard();
			break;
		case R.id.tv_nickname_save:
			// The network check comes before any request; offline, only a toast is shown and no
			// dialog is opened.
			if (NetWorkUtils.isNetworkAvailable(activity)) {
				if (nickName != null) {
					checkNickName();
				} else if (userName != null) {
					setUserName();
				}
			} else
				ToastUtils.showMessage(activity, "请检查网络连接状态");
			break;
		}
	}

	/**
	 * Sends the text as typed, with no local format check, and returns it under the "username"
	 * extra when the server reports success. A non-200 status only dismisses the dialog.
	 */
	private void setUserName() {
		final String inputNickName = edit_nickname.getText().toString();// 获得输入框输入的内容
		activity.showCustomDialog(activity.getResources().getString(
				R.string.loading));
		UserManager.getInstance().setUserName(inputNickName,
				new HttpPostListener<ResultDate>() {

					@Override
					public void onResult(int statusCode,
							HttpResult<ResultDate> result) {
						activity.dismissCustomDialog();
						if (statusCode == 200) {
							if (result.getData().result) {
								Intent intent = new Intent();
								intent.putExtra("username", edit_nickname
										.getText().toString());
								setResult(RESULT_OK, intent);
								ToastUtils.showMessage(activity, "用户名设置成功");
								finish();
							} else {
								ToastUtils.showMessage(aty,
										result.getData().error);
							}
						}
					}
				});
	}

	/**
	 * Acceptance needs both the server flag and the local length rule. When the server rejects the
	 * name, an empty field is treated as clearing the nickname and is returned as "" with
	 * RESULT_OK. Any non-200 status shows a generic error toast.
	 */
	private void checkNickName() {
		final String inputNickName = edit_nickname.getText().toString();// 获得输入框输入的内容
		activity.showCustomDialog(activity.getResources().getString(
				R.string.loading));
		UserManager.getInstance().checkNickName(inputNickName,
				new HttpPostListener<ResultDate>() {

					@Override
					public void onResult(int statusCode,
							HttpResult<ResultDate> result) {
						activity.dismissCustomDialog();
						if (statusCode == 200) {
							if (result.getData().result) {
								Log.e("ll", result.getData().toString());
								// Local rule: weighted length 4 to 21, where one Chinese character
								// counts as two.
								if (isNickNameOk(inputNickName, 4, 21)) {
									if (userName != null) {
										tv_rule.setText("用户名仅可修改一次");
										tv_rule.setTextColor(activity
												.getResources().getColor(
														R.color.text_999));
									}
									Intent intent = new Intent();
									intent.putExtra("nickName", edit_nickname
											.getText().toString());
									setResult(RESULT_OK, intent);
									ToastUtils
											.showMessage(activity, "修改成功");
									finish();
								} else {
									if (nickName != null) {
										ToastUtils.showMessage(activity,
												"请输入正确昵称");
									} else if (userName != null) {
										tv_rule.setText("用户名须4-16个字符，中英文开头，支持中英文、数字、“_”的组合。（一个汉字2个字符）");
										tv_rule.setTextColor(activity
												.getResources().getColor(
														R.color.red));
									}

								}
							}

							else {
								if (isNickNameOk(inputNickName, 4, 21)) {
									if (userName != null) {
										tv_rule.setText("用户名仅可修改一次");
										tv_rule.setTextColor(activity
												.getResources().getColor(
														R.color.text_999));
									}
								}
								// The empty-text test has to sit in the second branch: an empty
								// field must reach the clear-nickname path even when the server
								// error is "数据异常".
								if (result.getData().error.equals("数据异常")
										&& !edit_nickname.getText().toString()
												.equals("")) {
									ToastUtils.showMessage(activity, "请输入正确昵称");
								} else if (edit_nickname.getText().toString()
										.equals("")) {
									Intent intent = new Intent();
									intent.putExtra("nickName", "");
									setResult(RESULT_OK, intent);
									ToastUtils
											.showMessage(activity, "修改成功");
									finish();
								} else
									ToastUtils.showMessage(activity,
											result.getData().error);
							}
						} else {
							ToastUtils.showMessage(activity, "请输入正确昵称");
						}
					}
				});
	}

	/**
	 * 验证昵称
	 */
	private boolean isNickNameOk(String nickName) {
		Pattern p = Pattern.compile("^[0-9a-zA-Z_]{4,20}$");
		Matcher m = p.matcher(nickName);

		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 正则表达式匹配
	 */
	public static boolean startCheck(String regex, String username) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(username);
		return m.matches();
	}

	/**
	 * 验证昵称是否合法（一个汉字按2个字符计算）
	 */
	public static boolean isNickNameOk(String username, int min, int max) {
		boolean isLengthOk = false;
		boolean isRegrexOk = false;
		Integer chinese = 0;

		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(username);
		while (m.find()) {
			chinese++;
		}

		Integer integerMin = 0;
		Integer integerMax = 0;

		// A negative lower bound is clamped to 0.
		if ((min - chinese - 1) >= 0) {
			integerMin = min - chinese - 1;
		} else {
			integerMin = 0;
		}

		// If the reduced upper bound would be negative, the full max is used instead.
		if ((max - chinese - 1) >= 0) {
			integerMax = max - chinese - 1;
		} else {
			integerMax = max;
		}

		if ((username.length() + chinese <= max)
				&& (username.length() + chinese >= min)) {
			isLengthOk = true;
		} else {
			isLengthOk = false;
		}

		String regex = "[\\u4e00-\\u9fa5A-Za-z0-9_]{" + integerMin + ","
				+ integerMax + "}$";
		isRegrexOk = NickNameActivity.startCheck(regex, username);
		if (isLengthOk && isRegrexOk) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// With no focused view there is no window token to use, so the keyboard is left alone.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		edit_nickname.getText();
		// Empty input hides the clear icon and makes save unclickable with gray styling; any text
		// shows the icon and restores the red save button.
		if (edit_nickname.length() > 0) {
			iv_nickname_clear.setVisibility(View.VISIBLE);
		} else {
			iv_nickname_clear.setVisibility(View.GONE);
		}
		if (edit_nickname.length() > 0) {

			tv_nickname_save.setClickable(true);
			tv_nickname_save.setTextColor(getResources().getColor(R.color.white));
			tv_nickname_save.setBackground(getResources().getDrawable(R.drawable.cart_btn_red));
		} else {
			tv_nickname_save.setClickable(false);
			tv_nickname_save.setTextColor(getResources().getColor(R.color.text_333));
			tv_nickname_save.setBackgroundColor(getResources().getColor(R.color.graybtn));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
