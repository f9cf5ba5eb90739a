/*
 * A full-screen popup that wraps a caller-supplied layout, slides its inner panel in, and closes
 * on any tap. Three of its four buttons pass the tap to the listener before closing. The return
 * button and the dimmed background only close it. The constructor must run findView before
 * initAnim, because the animation starts on windowLayout, which findView looks up.
 */
package com.belromex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.listener.OnClickListener;

public class ReturnOpratePopupWindow extends PopupWindow implements
		View.OnClickListener {

	private Context context;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private View mRootView = null;
	private Button btn_addmsg;
	private Button btn_return;
	private TextView return_popup_edit;
	private TextView return_popup_cancel;

	/**
	 * Must be non-null by the time the add, edit or cancel button is tapped, because onClick calls
	 * it without a check.
	 */
	private OnClickListener listener;

	public ReturnOpratePopupWindow(Context context, View view,
			OnClickListener listener) {
		// Focusable and MATCH_PARENT in both directions, so the background layout covers the
		// screen and receives taps outside the panel.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = view;
		this.listener = listener;

		setOutsideTouchable(true);
		// PopupWindow handles outside touches and the back key through its background, so an empty
		// drawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);

		findView();
		initData();
		initAnim();
	}

	/**
	 * Each id must exist in mRootView, otherwise the cast view is null and the following
	 * setOnClickListener call throws.
	 */
	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView
				.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView
				.findViewById(R.id.edit_poster_wondow_layout);

		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_addmsg = (Button) mRootView.findViewById(R.id.btn_addmsg);
		btn_return = (Button) mRootView.findViewById(R.id.btn_return);
		return_popup_edit = (TextView) mRootView.findViewById(R.id.return_popup_edit);
		return_popup_cancel = (TextView) mRootView.findViewById(R.id.return_popup_cancel);
		
		btn_addmsg.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		return_popup_edit.setOnClickListener(this);
		return_popup_cancel.setOnClickListener(this);
	}

	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addmsg:

			// Every forwarded tap sends the same code 1, so the listener tells the buttons apart
			// only by the view argument.
			listener.onClick(1, btn_addmsg);
			dismiss();

			break;
		case R.id.btn_return:
			// Return closes the popup without notifying the listener.
			dismiss();
			break;
		case R.id.return_popup_edit:
			
			listener.onClick(1, return_popup_edit);
			dismiss();
			break;
		case R.id.return_popup_cancel:

			listener.onClick(1, return_popup_cancel);
			dismiss();
			break;
		default:
			break;
		}
	}

	public void dismiss() {
		super.dismiss();

	}
}
