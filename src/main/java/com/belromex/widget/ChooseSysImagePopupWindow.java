/*
 * Shows a full-screen chooser whose buttons ask the caller to take a photo or to pick one from the
 * album. A tap checks read-storage permission. When it is granted, the caller's
 * ChooseImageTyprCallback receives TAKE_PICTURE or CHOOSE_PICTURE; otherwise a toast asks the user
 * to enable the permission. The window closes in every case, and the callback must be set through
 * setChooseImageTyprCallback before either button is tapped.
 */
package com.belromex.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belromex.R;

import org.kymjs.kjframe.tools.ToastUtils;

public class ChooseSysImagePopupWindow extends PopupWindow implements View.OnClickListener {

	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private Context context;
	private View mRootView = null;
	private Button mCameraGetImgBtn;
	private Button mAlbumImportImgBtn;
	private Button mReturn;
	/**
	 * Codes passed to ChooseImageTyprCallback.result: 1 for camera, 2 for album.
	 */
	public static final int TAKE_PICTURE = 0x1;
	public static final int CHOOSE_PICTURE = 0x2;
	private ChooseImageTyprCallback mCitc;

	public ChooseSysImagePopupWindow(Context context, View container) {
		super(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.context = context;
		this.mRootView = container;
		// Outside touches are allowed and the window takes focus. findView must run before
		// initAnim, which animates windowLayout.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);

		backGroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A backdrop tap closes the window at once, with no click-time check.
				dismiss();
			}
		});

		mCameraGetImgBtn = (Button) mRootView.findViewById(R.id.camera_get_img_btn);
		mAlbumImportImgBtn = (Button) mRootView.findViewById(R.id.album_import_img_btn);
		mReturn = (Button) mRootView.findViewById(R.id.choose_head_return);

		mCameraGetImgBtn.setOnClickListener(this);
		mAlbumImportImgBtn.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	private void initAnim() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(anim);
	}

	private void initData() {}

	@Override
	public void onClick(View v) {
		//检查权限
		int permissionCheck= ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// permissionCheck is computed for every tap, including return, but only the camera and
		// album cases read it.
		switch (v.getId()) {
		case R.id.camera_get_img_btn:
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				mCitc.result(TAKE_PICTURE);	
				dismiss();
				break;
			}else{
				ToastUtils.showMessage(context,"权限已拒绝,请打开相应权限");
				dismiss();
				break;
			}
		case R.id.album_import_img_btn:
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				mCitc.result(CHOOSE_PICTURE);	
				dismiss();
				break;
			}else{
				ToastUtils.showMessage(context,"权限已拒绝,请打开相应权限");
				dismiss();
				break;
			}	
		case R.id.choose_head_return:			
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		// Closes the window immediately, with no exit animation.
		super.dismiss();
	}

	public void setChooseImageTyprCallback(ChooseImageTyprCallback citc) {
		this.mCitc = citc;
	}

	public interface ChooseImageTyprCallback {
		void result(int type);
	}
}
