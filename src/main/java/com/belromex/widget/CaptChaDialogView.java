/*
 * A configurable confirmation dialog with two display modes, each building a new Dialog from the
 * stored texts and the cancelable flag. show(boolean) gives a plain notice whose OK and cancel
 * buttons both call the callback and then close. show2 adds a captcha image and an input field.
 * Its OK button does not close the dialog but passes the typed text to the callback, and the
 * caller ends it with disMiss. editText, tv_tip and iv_captcha are set only by show2, so
 * onTextChanged, getCaptchaImg, getTip and getEdt need show2 to have run. show2 does not load the
 * first image itself, so getCaptchaImg must be called after it.
 */
package com.belromex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.manager.UserManager;

import java.io.InputStream;

import org.kymjs.kjframe.http.impl.HttpInputStreamListener;
import org.kymjs.kjframe.tools.ToastUtils;

/**
 * 验证码 对话框
 */
public class CaptChaDialogView implements TextWatcher {

	/**
	 * Replaced on every show call, so disMiss closes only the most recent dialog and needs a show
	 * call first.
	 */
	private Dialog lDialog;
	private Context context;
	private String title = "";
	private String messgae = "";
	private String message2 = "";
	private String okStr = "";
	private String cancelStr = "";
	private TextView tv_tip;
	private EditText editText;
	private ImageView iv_captcha;
	/**
	 * Passed to setCancelable: false keeps the back key from closing the dialog.
	 */
	private boolean flag = false;

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessgae() {
		return messgae;
	}

	public void setMessgae(String messgae) {
		this.messgae = messgae;
	}

	public String getOkStr() {
		return okStr;
	}

	public void setOkStr(String okStr) {
		this.okStr = okStr;
	}

	public String getCancelStr() {
		return cancelStr;
	}

	public void setCancelStr(String cancelStr) {
		this.cancelStr = cancelStr;
	}

	public DialogClickCallBack getmCallBack() {
		return mCallBack;
	}

	public void setmCallBack(DialogClickCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * May stay null; every button handler checks it before calling and otherwise just acts
	 * locally.
	 */
	private DialogClickCallBack mCallBack;

	/**
	 * Leaves all texts empty, so set them through the setters before calling show or show2.
	 */
	public CaptChaDialogView(Context context) {
		super();
		this.context = context;

	}

	public CaptChaDialogView(Context context, String title, String messgae, String message2, String okStr, String cancelStr, boolean flag) {
		super();
		this.context = context;
		this.title = title;
		this.messgae = messgae;
		this.message2 = message2;
		this.okStr = okStr;
		this.cancelStr = cancelStr;
		this.flag = flag;

	}

	public void show(boolean isShowMessage2) {
		showNoticeDialogCustom(isShowMessage2);
	}

	public void show2() {
		showDialogCustom();
	}

	private void showNoticeDialogCustom(boolean isShowMessage2) {

		lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Window features must be requested before setContentView, or the platform throws.
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dialog_captcha);
		lDialog.setCancelable(flag);

		TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView dialog_message = (TextView) lDialog.findViewById(R.id.dialog_message);
		dialog_message.setText(messgae);
		TextView dialog_message2 = (TextView) lDialog.findViewById(R.id.dialog_message2);
		dialog_message2.setText(message2);
		// Only switches message2 on; unlike show2, this mode never hides empty title, message or
		// cancel views.
		if (isShowMessage2) {
			((TextView) lDialog.findViewById(R.id.dialog_message2)).setVisibility(View.VISIBLE);
		}

		((TextView) lDialog.findViewById(R.id.ok)).setText(okStr);
		((TextView) lDialog.findViewById(R.id.cancel)).setText(cancelStr);
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.cancel(v);
				}
				lDialog.dismiss();
			}
		});
		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					// The notice mode has no input, so an empty string is passed as the captcha.
					mCallBack.ok(v, "");
				}
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}

	public void showDialogCustom() {

		lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dialog_captcha);
		lDialog.setCancelable(flag);

		TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView dialog_message = (TextView) lDialog.findViewById(R.id.dialog_message);
		dialog_message.setText(messgae);
		TextView dialog_message2 = (TextView) lDialog.findViewById(R.id.dialog_message2);
		dialog_message2.setText(message2);
		TextView ok = ((TextView) lDialog.findViewById(R.id.ok));
		ok.setText(okStr);
		TextView cancel = (TextView) lDialog.findViewById(R.id.cancel);
		cancel.setText(cancelStr);

		iv_captcha = (ImageView) lDialog.findViewById(R.id.iv_captcha);
		editText = (EditText) lDialog.findViewById(R.id.edt_captcha);

		// This object is the watcher, so typing anything hides the error tip through
		// onTextChanged.
		editText.addTextChangedListener(this);
		
		InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so it opens along with the dialog when it was closed.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// The handler reads tv_tip, which is assigned a few lines below; this works because it
		// only runs on a later tap.
		iv_captcha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the image hides the old tip, clears the typed text and requests a fresh
				// image.
				tv_tip.setVisibility(View.GONE);
				editText.getText().clear();
				getCaptchaImg();
			}
		});
		tv_tip = (TextView) lDialog.findViewById(R.id.tv_tip);

		if (TextUtils.isEmpty(title)) {
			dialog_title.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(messgae)) {
			dialog_message.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(message2)) {
			dialog_message2.setVisibility(View.GONE);
		}
		// With no cancel text, both the button and its divider are hidden, leaving OK alone.
		if (TextUtils.isEmpty(cancelStr)) {
			View divider = lDialog.findViewById(R.id.divider);
			divider.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.cancel(v);
				}
				lDialog.dismiss();
			}
		});
		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spaces are stripped only for the empty check: "  " shows a toast, while " a b "
				// reaches the callback with its spaces kept. Either way the dialog stays open.
				if (editText.getText().toString().replaceAll(" ", "").equals("")) {
					ToastUtils.showMessage(context, "请输入字符验证码");
				} else if (mCallBack != null) {
					mCallBack.ok(v, editText.getText().toString());
				}

			}
		});
		lDialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only ever hides the tip; showing it again is left to whoever holds getTip, typically
		// after a failed check in ok.
		if (!editText.getText().toString().equals("")) {
			tv_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * ok receives the typed captcha from show2, or an empty string from show.
	 */
	public interface DialogClickCallBack {
		void ok(View v, String captcha);

		void cancel(View v);
	}

	/**
	 * 获取验证码图片
	 */
	public void getCaptchaImg() {
		UserManager.getInstance().getCaptChaImg(new HttpInputStreamListener() {
			@Override
			public void onResult(int errorNo, byte[] result) {
				// Only a 200 result with a body replaces the image; any other result leaves the
				// old image.
				if (errorNo == 200 && result != null) {
					// decodeByteArray returns null for bytes that are not an image, and
					// setImageBitmap(null) then clears the view.
					Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
					iv_captcha.setImageBitmap(bitmap);
				}

			}
		});
	}

	/**
	 * 取消对话框
	 */
	public void disMiss() {
		lDialog.dismiss();
	}

	/**
	 * Null until show2 has run, and refers to the latest dialog after that.
	 */
	public TextView getTip() {
		return tv_tip;
	}

	public EditText getEdt() {
		return editText;
	}

	/**
	 * 设置点击回调
	 * @param mCallBack
	 */
	public void setDialogClickCallBack(DialogClickCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

}
