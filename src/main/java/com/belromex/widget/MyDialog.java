/*
 * Builds a dialog from R.layout.dialog_my and sends its two button taps to the context, which must
 * implement IDialogOnclickInterface. Clicks do not dismiss the dialog; closing it is up to the
 * implementer.
 */
package com.belromex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belromex.R;

/**
 * Two-button dialog; the buttons call the IDialogOnclickInterface its context implements.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private IDialogOnclickInterface dialogOnclickInterface;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		// The cast throws ClassCastException when the context does not implement the interface.
		dialogOnclickInterface = (IDialogOnclickInterface) context;
		setContentView(R.layout.dialog_my);
		findViewById(R.id.tv_left).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_left) {
			dialogOnclickInterface.leftOnclick();
		} else {
			dialogOnclickInterface.rightOnclick();
		}
	}

	public interface IDialogOnclickInterface {
		void leftOnclick();

		void rightOnclick();
	}
}
