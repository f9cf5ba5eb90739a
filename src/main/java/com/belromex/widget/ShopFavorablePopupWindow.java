/*
 * Shows a full-screen popup with up to two promotion rows, one for the maxOut text and one for the
 * coupon text; each row is hidden when its text is null or empty. The close icon and the outer
 * container dismiss it through an overridden dismiss that plays exit animations before the window
 * is removed. startAnim plays the matching entry animations and is left for the caller.
 */
package com.belromex.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belromex.R;

import org.kymjs.kjframe.KJActivity;

public class ShopFavorablePopupWindow extends PopupWindow implements View.OnClickListener {
	
	private View contentView;
	private LinearLayout pup_window, ll_parent;
    private LinearLayout popup_root;
	private KJActivity activity;
    private ImageView ivClose;
    private TextView tvMaxOut,tvCoupon;
    private LinearLayout llMaxOut,llCoupon;
    private String maxOut,coupon;

    public ShopFavorablePopupWindow(KJActivity context, String maxOut, String coupon) {
		this.activity = context;
        this.maxOut = maxOut;
        this.coupon = coupon;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_shop_favorable, null);
		popup_root = (LinearLayout) contentView.findViewById(R.id.popup_root);
		pup_window = (LinearLayout) contentView.findViewById(R.id.pup_window);
		ll_parent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
		llMaxOut = (LinearLayout) contentView.findViewById(R.id.llMaxOut);
		llCoupon = contentView.findViewById(R.id.llCoupon);
		// A tap anywhere on the outer container closes the popup, in the same way as the close
		// icon.
		ll_parent.setOnClickListener(this);
		tvMaxOut = contentView.findViewById(R.id.tvMaxOut);
         tvCoupon = contentView.findViewById(R.id.tvCoupon);
         ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

         if (!TextUtils.isEmpty(maxOut)){
             tvMaxOut.setText(maxOut);
             llMaxOut.setVisibility(View.VISIBLE);
         }else{
             llMaxOut.setVisibility(View.GONE);
         }
         if (!TextUtils.isEmpty(coupon)){
             tvCoupon.setText(coupon);
             llCoupon.setVisibility(View.VISIBLE);
         }else{
             llCoupon.setVisibility(View.GONE);
         }

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The later calls replace these settings, so the window ends up focusable and
		// outside-touchable. update only takes effect on a window that is already showing, which a
		// newly built one is not.
		setFocusable(true);
		setOutsideTouchable(false);
		update();

		setOutsideTouchable(true);
		// An empty BitmapDrawable gives the window a background, so that with outside-touchable
		// set, a touch outside the content can close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
	}

	/**
	 * setAnimation starts the panel's entry animation on its next draw, while startAnimation fades
	 * the background in immediately.
	 */
	public void startAnim() {
		Animation bottomIn = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_in);
		popup_root.setAnimation(bottomIn);
		Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_in);
		pup_window.startAnimation(fadeIn);
	}

	/**
	 * Starts the panel's exit animation and the background fade-out together. The real
	 * PopupWindow.dismiss runs only when the fade ends, posted through a Handler so it happens
	 * after the animation callback returns. Each call restarts both animations.
	 */
	@Override
	public void dismiss() {
		Animation popup_bottom_out = AnimationUtils.loadAnimation(activity, R.anim.popup_selector_out);
		popup_root.startAnimation(popup_bottom_out);
		Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.popup_bg_out);
		pup_window.startAnimation(fadeOut);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable() {
					public void run() {
						ShopFavorablePopupWindow.super.dismiss();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The close icon and the outer container share one dismiss path.
		switch (v.getId()) {
			case R.id.iv_close:
			case R.id.ll_parent:
				dismiss();
				break;
			case R.id.tvNoUse:
				dismiss();
				break;
		}
	}

}
