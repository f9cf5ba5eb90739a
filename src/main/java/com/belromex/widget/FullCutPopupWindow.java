/*
 * Full-screen popup that shows one message in tv_full_cut, using a layout it inflates itself.
 * Entry animations play on the inner root and on the backdrop when the popup is built, and again
 * in show, which places it at the bottom of the given parent with a vertical offset. The backdrop
 * and the completion text both call the overridden dismiss. That method plays exit animations and
 * removes the window only when the backdrop's exit animation ends.
 */
package com.belromex.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;

/**
 * 满减信息popup
 */
public class FullCutPopupWindow extends PopupWindow implements View.OnClickListener {

	private Context context;
	/**
	 * popup布局文件 填充的view
	 */
	private View contentView;
	private TextView tv_full_cut,tv_complete;
	private LinearLayout popup_lly_root, pup_window;

	/**
	 * Written into tv_full_cut at the end of the constructor.
	 */
	private String message = "";

	public FullCutPopupWindow(Context context,String message) {
		super();
		this.context = context;
		this.message=message;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_full_cut, null);
		setContentView(contentView);

		popup_lly_root = (LinearLayout) contentView
				.findViewById(R.id.popup_lly_root);
		pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);

		pup_window.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		tv_complete = (TextView) contentView.findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		tv_full_cut = (TextView) contentView.findViewById(R.id.tv_full_cut);
		// Size has to be set here, because the no-argument PopupWindow constructor leaves width
		// and height at zero.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(false);
		update();
		setOutsideTouchable(true);
		// A non-null background lets the back key close the popup, and that route also goes
		// through the overridden dismiss.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);

		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.popup_selector_in);
		popup_lly_root.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context, R.anim.popup_bg_in);
		pup_window.startAnimation(animation);

		tv_full_cut.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}


	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(
				context, R.anim.popup_selector_out);
		popup_lly_root.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context,
				R.anim.popup_bg_out);
		// Only this backdrop animation gets the listener below, so its duration alone decides when
		// the window actually closes.
		pup_window.startAnimation(animation);
		// the popup is only really dismissed once the exit animation ends
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Calls PopupWindow.dismiss directly, since calling dismiss() here would start the
				// exit animations again.
				FullCutPopupWindow.super.dismiss();
			}
		});
	}

	/**
	 * With Gravity.BOTTOM, y is an offset up from the parent window's bottom edge. The entry
	 * animations restart here so they play when the window appears.
	 */
	public void show(View parent,int y) {
		// 控件动画入场
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.popup_selector_in);
		popup_lly_root.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context, R.anim.popup_bg_in);
		pup_window.startAnimation(animation);
		showAtLocation(parent, Gravity.BOTTOM, 0, y);
	}

}
