/*
 * Shows the account's head image and name on a profile screen, and lets the user replace the head
 * image with a camera shot or a gallery pick. onResume fetches the account and fills both views.
 * Tapping the image opens a picker popup whose choice starts the camera or the gallery.
 * onActivityResult sends either result into a square crop that writes a fixed file. A new thread
 * then runs savePhoto, which decodes, compresses, Base64-encodes and uploads that file; the crop
 * and save steps agree only through that shared file path.
 */
package com.belromex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.activity.SecondActivity;
import com.belromex.data.ResultDate;
import com.belromex.data.UserAccountInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.ALiYunUtils;
import com.belromex.widget.ChooseSysImagePopupWindow;
import com.belromex.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.ImageUtils;
import org.kymjs.kjframe.utils.StringUtils;

public class MyInformationFragment extends SupportFragment {
	private SecondActivity activity;
	@BindView(id = R.id.my_information_title)
	private TitleView my_information_title;
	@BindView(id = R.id.root)
	private LinearLayout root;
	@BindView(id = R.id.iv_head, click = true)
	private ImageView iv_head;
	@BindView(id = R.id.tv_name)
	private TextView tv_name;
	/**
	 * Request code for the crop step. It differs from the codes 1 (camera) and 2 (gallery) so that
	 * onActivityResult can tell the three results apart.
	 */
	private static final int REQUEST_CODE_CROP = 10;
	public static final String IMAGE_NAME = "photo.jpg";
	/**
	 * Points to small.jpg under FileUtils.getSysPath(). cropPhoto and savePhoto both set it to the
	 * same value.
	 */
	private Uri uritempFile;
	private DisplayImageOptions mOptions = null;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		activity = (SecondActivity) getActivity();
		// Options for the image loader: disk and memory caching, RGB_565 decoding, and the
		// head_empty_bg placeholder when the URL is empty or loading fails.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.head_empty_bg).showImageOnFail(R.mipmap.head_empty_bg)
				.cacheInMemory(true).build();
		// Runtime permission checks apply only on API 23 and above, and the read-storage
		// permission is requested only when it is not yet granted. Inflation goes ahead whatever
		// the answer; the answer is only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasCallPhonePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			List<String> permissions = new ArrayList<String>();
			if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (!permissions.isEmpty()) {
				requestPermissions(permissions.toArray(new String[permissions.size()]),REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
			}
		}
		return View.inflate(activity, R.layout.fragment_my_information, null);
	}

	@Override
	protected void initData() {
		super.initData();
		my_information_title.setTitleText("个人信息");
		my_information_title.setTitleTextColor(getResources().getColor(R.color.text_333));
		my_information_title.setLeftClick(this);
	}

	private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 5;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
			// Walks the permission and result arrays in step and logs each outcome; nothing else
			// changes. Other request codes go to the superclass.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					// 用户已经允许该权限
					Log.e("TTT","Permissions --> Permission Granted: " + permissions[i]);
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// 用户拒绝了该权限
					Log.e("TTT","Permissions --> Permission Denied: " + permissions[i]);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume with an empty parameter map, so the screen is refreshed after
		// returning from the camera, gallery or crop screens.
		UserManager.getInstance().getUserInfo(new HashMap<>(), new HttpPostListener<UserAccountInfo>() {
			@Override
			public void onResult(int status, HttpResult<UserAccountInfo> result) {
				// The views are updated only when the HTTP status is 200 and the response's result
				// flag is true. In any other case they keep their current content.
				if (status == 200) {
					UserAccountInfo userInfo = result.getData();
					if (userInfo.result) {
						ToolImage.getImageLoader().displayImage(
								ALiYunUtils.saleImageUrl(userInfo.account.headImg, 100, 100),
								iv_head, mOptions);
						// Falls back to StringUtils.encodeMobile(mobile) when the nickname is
						// empty, null, or the literal text "null". For example, a nickName of
						// "null" shows the encoded mobile number instead.
						if(TextUtils.isEmpty(userInfo.account.nickName) || userInfo.account.nickName.equals("null")) {
							tv_name.setText(StringUtils.encodeMobile(userInfo.account.mobile));
						} else {
							tv_name.setText(userInfo.account.nickName);
						}
						
					}
				}
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		// Reached through the title bar's left button, which initData wires to this fragment.
		case R.id.titlebar_img_back:
			fragmentBack(activity);
			break;
		case R.id.iv_head:
			View popupViewEditPageBg = LayoutInflater.from(activity)
					.inflate(R.layout.popupwindow_chooose_sys_image, null);
			ChooseSysImagePopupWindow mChoosePopupWindow = new ChooseSysImagePopupWindow(
					activity, popupViewEditPageBg);
			mChoosePopupWindow.setChooseImageTyprCallback(new ChooseSysImagePopupWindow.ChooseImageTyprCallback() {
						@Override
						public void result(int type) {
							// Type 1 starts the camera and tells it to write photo.jpg under
							// getSysPath(), using request code 1. Type 2 opens the gallery picker
							// with request code 2. Any other type does nothing.
							switch (type) {
							case 1:
								Intent intentExtra = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intentExtra.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getSysPath(),IMAGE_NAME)));
								startActivityForResult(intentExtra, 1);
								break;
							case 2:
								Intent openAlbumIntent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								openAlbumIntent.setType("image/*");
								startActivityForResult(openAlbumIntent, 2);
								break;
							default:
								break;
							}
						}
					});
				mChoosePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			
			break;
		default:
			break;
		}
	}
	// 裁剪图片
	public void cropPhoto(Uri uri) {
		// Builds a square (1:1) crop whose output width and height both equal the screen width; a
		// 1080 px wide screen gives 1080×1080. With return-data false, the cropped image is
		// written to uritempFile instead of being returned in the Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", DensityUtils.getScreenW(activity));
		intent.putExtra("outputY", DensityUtils.getScreenW(activity));
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		uritempFile = Uri.parse("file:///"+FileUtils.getSysPath()+"/"+"small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * Runs on a background thread started from onActivityResult, so every UI change here is posted
	 * through iv_head. It decodes the file with options sized to the screen, then compresses the
	 * result. If that yields null, it shows a toast and stops before uploading.
	 */
	private void savePhoto() {
		uritempFile = Uri.parse("file:///"+FileUtils.getSysPath()+"/"+"small.jpg");
		String url = ImageUtils.getImageAbsolutePath(activity, uritempFile);
		BitmapFactory.Options options= ImageUtils.setImageOptions(activity, url, DensityUtils.getScreenW(activity),DensityUtils.getScreenH(activity));
		Bitmap bm = BitmapFactory.decodeFile(url, options);
		final Bitmap bitmap =ImageUtils.compressBitmap(bm, 100, options);
		if(bitmap==null){
			this.iv_head.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showMessage(activity, "请打开相应权限");
				}
			});
			return;
		}
		// 转为 Base64 上传
		byte[] decode = ImageUtils.bitmapToBytes(bitmap);
		String gh_str = Base64.encodeToString(decode, Base64.DEFAULT);
		HashMap<String, String> map = new HashMap<String, String>();
		// Both bitmaps are recycled only after their bytes have been encoded into gh_str.
		bm.recycle();
		bitmap.recycle();
		map.put("headImg", gh_str);
		this.iv_head.post(new Runnable() {
			@Override
			public void run() {
				activity.showCustomDialog(activity.getResources().getString(
						R.string.loading));
			}
		});
		UserManager.getInstance().uptUserHeadImage(map,
				new HttpPostListener<ResultDate>() {

					@Override
					public void onResult(int status,
							HttpResult<ResultDate> object) {
						// The dialog is dismissed for both outcomes. On success, both image caches
						// are cleared so the old head image is not served again, and the local
						// cropped file is shown directly.
						activity.dismissCustomDialog();
						if (status == 200) {
							ToolImage.getImageLoader().clearDiskCache();
							ToolImage.getImageLoader().clearMemoryCache();
							ToastUtils.showMessage(activity, "修改头像成功");
							ToolImage.getImageLoader().displayImage("file://"+url, iv_head, new ImageSize(100, 100));
						} else {
							ToastUtils.showMessage(activity, "修改头像失败");
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri originalUri;
		// Only RESULT_OK is acted on; a cancelled camera, gallery or crop screen leaves everything
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_CROP: {
				// Decoding, encoding and starting the upload happen off the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						savePhoto();
					}
				}).start();
				break;
			}
			case 1:// 直接拍照
				// The camera was told where to write, so the same file URI is rebuilt here; the
				// returned Intent is not read.
				originalUri = Uri.fromFile(new File(FileUtils.getSysPath(),IMAGE_NAME));// 获取imageUri
				cropPhoto(originalUri);
				break;
			case 2:// 从相册选取
				// The gallery returns the chosen image's URI in the result Intent.
				originalUri = data.getData(); // 获得图片的uri
				cropPhoto(originalUri);
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

}
