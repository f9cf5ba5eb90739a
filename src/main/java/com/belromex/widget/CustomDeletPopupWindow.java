/*
 * Wraps a caller-supplied view in a full-screen, focusable popup whose inner panel animates in as
 * soon as the popup is built. Three taps are wired. The background layout and the return button
 * only dismiss the popup. The cancel text view first reports to the supplied listener with code 1
 * and then dismisses. The supplied view must contain every ID looked up here, because each lookup
 * result is used right away.
 */
package com.belromex.widget;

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

public class CustomDeletPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private TextView return_popup_cancel, return_popup_edit;

	private RelativeLayout backGroundLayout;

	private LinearLayout windowLayout;

	private Button btn_addmsg, btn_return;

	private View mRootView = null;

	private Context context;

	private OnClickListener listener;

	public CustomDeletPopupWindow(Context context, View popupView,
			OnClickListener listener) {
		// The final true makes the popup focusable from the start, so it receives key events such
		// as back.
		super(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true); // 宽高都为MATCH_PARENT
		this.context = context;
		mRootView = popupView;
		this.listener = listener;

		// 设置外部可点击，否则无法分发事件
		this.setOutsideTouchable(true);
		// A non-null background is what lets a PopupWindow react to outside touches and the back
		// key by dismissing.
		this.setBackgroundDrawable(new BitmapDrawable());

		setFocusable(true);

		// findView must run before initAnim, because initAnim animates the windowLayout field that
		// findView fills.
		findView();

		initData();

		initAnim();
	}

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

		btn_return = (Button) mRootView.findViewById(R.id.btn_return);
		return_popup_cancel = (TextView) mRootView
				.findViewById(R.id.return_popup_cancel);
		// Both views route to this class's onClick, which tells them apart by view ID.
		btn_return.setOnClickListener(this);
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
		case R.id.return_popup_cancel:
			// The listener runs before dismiss, so during the callback the popup is still showing.
			listener.onClick(1, return_popup_cancel);
			dismiss();
			break;
		case R.id.btn_return:
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
