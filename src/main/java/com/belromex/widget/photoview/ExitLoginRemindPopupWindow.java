/*
 * Sets up a full-screen focusable popup so that every handled click closes it and only confirm
 * reaches the listener.
 */
package com.belromex.widget.photoview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belromex.R;
import com.belromex.listener.OnClickListener;

/**
 * 退出登录 confirmation over the whole screen: confirm calls the listener (position 0) and closes;
 * cancel or a tap outside only closes.
 */
public class ExitLoginRemindPopupWindow extends PopupWindow implements View.OnClickListener {

	private OnClickListener listener;

	public ExitLoginRemindPopupWindow(Activity activity, View contentView, OnClickListener listener) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.listener = listener;
		this.setOutsideTouchable(true);
		// The popup is given a background so that taps outside it dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		contentView.setOnClickListener(this);
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the listener runs. The listener must not be null, because the
		// confirm path calls it without a check.
		dismiss();
		if (v.getId() == R.id.tv_confirm) {
			listener.onClick(0, v);
		}
	}
}
