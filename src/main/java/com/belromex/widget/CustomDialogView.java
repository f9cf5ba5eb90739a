/*
 * Holds the texts, cancelable flag and click callback for an OK/cancel dialog, and builds a fresh
 * Dialog from r_okcanceldialogview on every show call. There are two display paths. show(boolean)
 * fills every text and forces the second message visible only when asked. show2 hides any title,
 * message or cancel view whose text is empty. In both paths a button tap calls the matching
 * callback method when one is set, then dismisses. Text setters affect only dialogs built
 * afterwards, but the click handlers read the callback field at tap time.
 */
package com.belromex.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belromex.R;

public class CustomDialogView {

	private Context context;
	private String title = "";
	private String messgae = "";
	private String message2 = "";
	private String okStr = "";
	private String cancelStr = "";

	/**
	 * Passed to setCancelable; false stops the back key and outside taps from closing the dialog,
	 * leaving only the buttons.
	 */
	private boolean flag = false;
	private DialogClickCallBack mCallBack;

	public CustomDialogView(Context context) {
		this.context = context;
	}

	public CustomDialogView(Context context, String title, String messgae,
			String message2, String okStr, String cancelStr, boolean flag) {
		super();

		this.context = context;
		this.title = title;
		this.messgae = messgae;
		this.message2 = message2;
		this.okStr = okStr;
		this.cancelStr = cancelStr;
		this.flag = flag;
	}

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

	/**
	 * Writes the same field as setDialogClickCallBack, so either setter works.
	 */
	public void setmCallBack(DialogClickCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void show(boolean show) {
		showNoticeDialogCustom(show);
	}

	public void show2() {
		showDialogCustom();
	}

	private void showNoticeDialogCustom(boolean show) {

		// The translucent, title-less theme leaves the window see-through, so the layout supplies
		// the whole visible panel.
		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);

		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(flag);

		((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(messgae);
		((TextView) lDialog.findViewById(R.id.dialog_message2))
				.setText(message2);

		// When show is false, the second message keeps whatever visibility the layout gives it.
		if (show) {
			((TextView) lDialog.findViewById(R.id.dialog_message2))
					.setVisibility(View.VISIBLE);
		}

		((TextView) lDialog.findViewById(R.id.ok)).setText(okStr);
		((TextView) lDialog.findViewById(R.id.cancel)).setText(cancelStr);

		((TextView) lDialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A null callback is allowed; the dialog still closes.
						if (mCallBack != null) {
							mCallBack.cancel(v);
						}
						lDialog.dismiss();
					}
				});

		((TextView) lDialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mCallBack != null) {
							mCallBack.ok(v);
						}
						lDialog.dismiss();
					}
				});

		lDialog.show();

	}

	/**
	 * Unlike showNoticeDialogCustom, this adapts the layout to the texts. TextUtils.isEmpty treats
	 * null and "" alike, so title "" with cancelStr null shows only the messages and a lone OK
	 * button.
	 */
	public void showDialogCustom() {

		final Dialog lDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);

		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(flag);

		TextView dialog_title = (TextView) lDialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView dialog_message = (TextView) lDialog
				.findViewById(R.id.dialog_message);
		dialog_message.setText(messgae);
		TextView dialog_message2 = (TextView) lDialog
				.findViewById(R.id.dialog_message2);
		dialog_message2.setText(message2);

		TextView ok = (TextView) lDialog.findViewById(R.id.ok);
		ok.setText(okStr);
		TextView cancel = (TextView) lDialog.findViewById(R.id.cancel);
		cancel.setText(cancelStr);

		if (TextUtils.isEmpty(title)) {
			dialog_title.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(messgae)) {
			dialog_message.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(message2)) {
			dialog_message2.setVisibility(View.GONE);
		}
		// The divider is hidden together with the cancel button, and the OK view is never hidden
		// on this path.
		if (TextUtils.isEmpty(cancelStr)) {
			View divider = lDialog.findViewById(R.id.divider);
			divider.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}

		((TextView) lDialog.findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mCallBack != null) {
							mCallBack.cancel(v);
						}
						lDialog.dismiss();
					}
				});

		((TextView) lDialog.findViewById(R.id.ok))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mCallBack != null) {
							mCallBack.ok(v);
						}
						lDialog.dismiss();
					}
				});

		lDialog.show();

	}

	public void setDialogClickCallBack(DialogClickCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	/**
	 * Each method receives the tapped view and is called just before the dialog dismisses.
	 */
	public interface DialogClickCallBack {

		public void cancel(View btnCancel);

		public void ok(View btnOk);
	}

}
