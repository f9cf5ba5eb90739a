/*
 * Shows a bottom popup holding a DatePicker that cannot go past the current time. Confirm reads
 * the picker and passes year, month and day to popupClick as strings. Both buttons then dismiss,
 * which is not overridden here, so the window closes at once with no slide-out animation.
 */
package com.belromex.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.belromex.R;

/**
 * Bottom popup with a date picker; confirm reports year, month and day as text, month and day
 * two digits ("1990", "05", "01").
 */
public class DatePickerPopupWindow extends PopupWindow implements View.OnClickListener {
	private View popup_address;
	private DatePicker date_picker;
	private PopupClick popupClick;

	public DatePickerPopupWindow(Activity context, PopupClick popupClick) {
		this.popupClick = popupClick;
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_date_picker, null);
		popup_address = contentView.findViewById(R.id.popup_window_address);
		date_picker = (DatePicker) contentView.findViewById(R.id.date_picker);
		// Future dates cannot be chosen, because the limit is the moment the popup was built.
		date_picker.setMaxDate(System.currentTimeMillis());
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		popup_address.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_selector_in));
	}

	@Override
	public void onClick(View v) {
		// Cancel falls through to dismiss without calling popupClick.
		if (v.getId() == R.id.tv_confirm) {
			// DatePicker months run from 0, hence the +1. Example: May 1, 1990 reads as year 1990,
			// month 4, day 1, and is reported as "1990", "05", "01".
			popupClick.clickResult(date_picker.getYear() + "", String.format("%02d", date_picker.getMonth() + 1),
					String.format("%02d", date_picker.getDayOfMonth()));
		}
		dismiss();
	}

	public interface PopupClick {
		public void clickResult(String year, String mouth, String day);
	}
}
