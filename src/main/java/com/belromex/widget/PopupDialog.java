/*
 * Builds a dialog with take-photo, pick-photo and cancel buttons that all share one click
 * listener. The listener tells them apart by the View it receives. showDialog pins the window to
 * the bottom at full width before showing it.
 */
package com.belromex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belromex.R;

/**
 * Bottom dialog with take photo, pick photo and cancel; the buttons go to the listener given.
 */
public class PopupDialog extends Dialog {

	public PopupDialog(Activity context, View.OnClickListener listener) {
		super(context, R.style.CustomDialogStyle);
		setContentView(R.layout.dialog_popup);
		findViewById(R.id.btn_take_photo).setOnClickListener(listener);
		findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
		// Cancel is also passed to the listener; the dialog does not dismiss itself.
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}

	public void showDialog() {
		// Gravity and size are set on each showDialog call; calling show() directly skips both
		// settings.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		show();
	}
}
