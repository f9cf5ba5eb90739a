/*
 * Shows a two-item wheel at the bottom of the screen for choosing sex. Confirm sends the centered
 * item's text to PopupClick and then dismisses. Cancel dismisses unless SystemTool.aboutOnclick
 * returns true for the current time. Dismissing plays an exit animation and closes the window only
 * when that animation ends.
 */
package com.belromex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;

import java.util.Date;

import org.kymjs.kjframe.utils.SystemTool;

public class ChooseSexPopupWindow extends PopupWindow implements View.OnClickListener {
	private View contentView;
	private LinearLayout  popup_address;
	private Activity activity;
	private TextView tv_cancel,tv_confirm;
	private PopupClick popupClick;
	private MyWheelView mViewSex;
	private int provinceIndex;
	private int cityIndex;
	private int districtIndex;

	public ChooseSexPopupWindow(Activity context,PopupClick popupClick) {
		this.activity = context;
		this.popupClick = popupClick;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentView = inflater.inflate(R.layout.popup_choosesex, null);
		popup_address = (LinearLayout)contentView.findViewById(R.id.popup_window_address);
		mViewSex = (MyWheelView)contentView.findViewById(R.id.wv_sex);
		tv_cancel = (TextView)contentView.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView)contentView.findViewById(R.id.tv_confirm);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// Wraps its content height, so only the picker panel takes up space.
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		// The entry animation starts in the constructor, before the caller shows the popup.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_selector_in);
		popup_address.startAnimation(animation);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		setUpData();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// The current time in milliseconds goes to aboutOnclick; when it returns true, the
			// cancel tap is ignored.
			long now = new Date().getTime();
			if (!SystemTool.aboutOnclick(now))
				ChooseSexPopupWindow.this.dismiss();
			break;
		case R.id.tv_confirm:
			// Sends the text of the centered entry, for example "女" when the wheel rests on the
			// second item.
			popupClick.clickResult(mViewSex.getCenterItem().toString());
			ChooseSexPopupWindow.this.dismiss();
			break;
		default:
			break;

		}
	}

	public interface PopupClick {
		public void clickResult(String sex);

	}

	private void setUpData() {
		// Insertion order sets the indices, 0 then 1. setCenterItem(0) makes the first entry the
		// default.
		mViewSex.addData("男");
		mViewSex.addData("女");
		((MyWheelView) mViewSex).setCenterItem(0);
		provinceIndex = 0;
	}

	/**
	 * The real dismissal waits for the exit animation to end. Calling dismiss again restarts the
	 * animation.
	 */
	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
		popup_address.startAnimation(animation);
		 animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ChooseSexPopupWindow.super.dismiss();
			}
		});
	}
}
