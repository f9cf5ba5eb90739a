/*
 * Wraps a caller-supplied view in a full-screen, focusable popup whose panel slides in with
 * out_downtoup when it is built. Tapping the background layout or the confirm text dismisses the
 * popup. startAnim replays the entry animation, so a caller can run it again before each show of
 * the same instance.
 */
package com.belromex.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belromex.R;

import org.kymjs.kjframe.KJActivity;

public class IntegralDescPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private RelativeLayout backGroundLayout;

	private LinearLayout windowLayout;

	private View mRootView = null;

	private KJActivity context;

	private TextView tv_confirm;

	public IntegralDescPopupWindow(KJActivity context, View popupView) {
		super(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true); // 宽高都为MATCH_PARENT
		this.context = context;
		mRootView = popupView;

		// 设置外部可点击，否则无法分发事件
		this.setOutsideTouchable(true);
		// A non-null background is what lets the popup react to outside touches and the back key
		// by dismissing.
		this.setBackgroundDrawable(new BitmapDrawable());

		setFocusable(true);

		// findView must come before initAnim, because initAnim needs windowLayout to be set.
		findView();

		initData();

		initAnim();
	}

	/**
	 * Runs the same animation as initAnim, exposed so an instance built earlier can replay its
	 * entry.
	 */
	public void startAnim() {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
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

		tv_confirm = (TextView) mRootView.findViewById(R.id.tv_confirm);

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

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
		case R.id.choose_head_return:
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
