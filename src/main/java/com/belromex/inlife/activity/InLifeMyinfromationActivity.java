/*
 * Shows and edits the signed-in user's profile: avatar, user name, nickname, sex, birthday, home
 * and residence regions, and a linked WeChat number. Profile text comes from getBuyerInfo in
 * initInformation, and the avatar and display name come from getUserInfo on every onResume. The
 * fetched values are cached in the m* fields because each updateFrofile call resends all five of
 * them together. An avatar change runs camera or gallery, then a system crop into smallImagePath,
 * then savePhoto on a worker thread, which Base64-encodes the image and uploads it. A region
 * choice first loads region data, parsing it off the main thread and returning through MyHandler,
 * and setAddress then saves the choice.
 */
package com.belromex.inlife.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.belromex.R;
import com.belromex.activity.NickNameActivity;
import com.belromex.activity.SwipeBackActivity;
import com.belromex.bean.BuyerInfo;
import com.belromex.data.AddressInfo;
import com.belromex.data.RegionInfo;
import com.belromex.data.RegionVO;
import com.belromex.data.ResultDate;
import com.belromex.data.UserAccountInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.AddressManager;
import com.belromex.tools.StatusBarUtil;
import com.belromex.widget.AddressSelectionPopupWindow;
import com.belromex.widget.ChooseSexPopupWindow;
import com.belromex.widget.DatePickerPopupWindow;
import com.belromex.widget.dialog.CommonItemDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.StringUtil;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.ImageUtils;
import org.kymjs.kjframe.utils.NetWorkUtils;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

public class InLifeMyinfromationActivity extends SwipeBackActivity {

    /**
     * Name of the file the camera writes its full-size shot to inside FileUtils.getSysPath.
     * toTakePic and the request-code-1 branch of onActivityResult must build the same path,
     * because the second crops what the first stored.
     */
    public static final String IMAGE_NAME = "photo.jpg";

    /**
     * Request code for the crop screen. The camera and gallery use the literals 1 and 2, and
     * NickNameActivity uses 101, so all of these must stay distinct in onActivityResult.
     */
    private static final int REQUEST_CODE_CROP = 10;
    private static final int REQUEST_CODE_WX = 11;
    /**
     * Message what posted once the region JSON has been parsed; its obj carries the Boolean isHome
     * flag.
     */
    private static final int MSG_GOSON = 1;
    /**
     * Anchor view for every bottom popup (sex, date and region pickers).
     */
    @BindView(id = R.id.root, click = false)
    LinearLayout root;
    @BindView(id = R.id.iv_head, click = false)
    private ImageView iv_head;
    /**
     * Edit arrow for the user name, made visible only for quick-registered accounts, together with
     * making ll_username clickable.
     */
    @BindView(id = R.id.iv_userName, click = true)
    private ImageView iv_userName;
    @BindView(id = R.id.ll_head, click = true)
    private LinearLayout ll_head;
    @BindView(id = R.id.ll_username, click = true)
    private LinearLayout ll_username;
    @BindView(id = R.id.ll_sex, click = true)
    private LinearLayout ll_sex;
    @BindView(id = R.id.ll_nickname, click = true)
    private LinearLayout ll_nickname;
    @BindView(id = R.id.ll_birthday, click = true)
    private LinearLayout ll_birthday;
    @BindView(id = R.id.ll_home, click = true)
    private LinearLayout ll_home;
    @BindView(id = R.id.ll_live, click = true)
    private View ll_live;
    @BindView(id = R.id.ll_address, click = true)
    private LinearLayout ll_address;
    @BindView(id = R.id.ll_wx, click = true)
    private LinearLayout ll_wx;
    @BindView(id = R.id.tv_nickname)
    private TextView tv_nickname;
    @BindView(id = R.id.tv_live)
    private TextView tv_live;
    @BindView(id = R.id.tv_sex)
    private TextView tv_sex;
    @BindView(id = R.id.tv_wx)
    private TextView tv_wx;
    @BindView(id = R.id.tv_birthday)
    private TextView tv_birthday;
    @BindView(id = R.id.tv_home)
    private TextView tv_home;
    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    @BindView(id =  R.id.iv_back, click = true)
    private ImageView ivBack;

    /**
     * Crop output target, rebuilt from smallImagePath by both cropPhoto and savePhoto.
     */
    private Uri uritempFile;

    /**
     * File URI where the crop screen writes its result. It is fixed once in initData, so every
     * crop in one activity instance overwrites the same file.
     */
    private String smallImagePath = "";

    /**
     * Alias of this, assigned in setRootView. Every method that reads it relies on that assignment
     * having run first.
     */
    KJActivity activity;

    private DisplayImageOptions mOptions = null;

    /**
     * Cached profile values resent by each updateFrofile call. Sex is "0" or "1", birthday is
     * yyyy-MM-dd, and home and residence hold region codes rather than names. Each stays an empty
     * string until initInformation or an edit fills it.
     */
    private String mUserName = "";
    private String mNickName = "";
    private String mSex = "";
    private String mBirthday = "";
    private String mHomeAddress = "";
    private String mResidence = "";


    /**
     * Built during construction, so the no-argument Handler binds to the Looper of the thread that
     * constructs the activity.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Static class with a weak reference, so a queued message does not keep the activity alive. If
     * the activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<InLifeMyinfromationActivity> mActivity;

        private MyHandler(InLifeMyinfromationActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (StringUtil.isNull(mActivity.get())) {
                return;
            }
            switch (msg.what) {
                case MSG_GOSON:
                    // The obj is the Boolean that obtainMessage received from showAdressPop,
                    // unboxed here.
                    boolean isHome = (boolean) msg.obj;
                    mActivity.get().showPop(isHome);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Province, city and area tree used by the address popup. It is null until the first load and
     * is reused afterwards.
     */
    RegionInfo regionInfo;
    /**
     * Receives the chosen names and codes in setAddress. It is created in initData, before any
     * popup can call setAddress.
     */
    private AddressInfo addressInfo;

    /**
     * Formats epoch milliseconds for display with year, month and day separators.
     * SimpleDateFormat.format(Object) accepts the Long as a Number of milliseconds and uses the
     * default time zone.
     */
    private String getDate(Long data) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(data);
    }

    /**
     * Same instant in yyyy-MM-dd form. This is the form kept in mBirthday and sent back, and the
     * birthday picker writes that same pattern from its own strings.
     */
    private String getDate2(Long data) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(data);
    }

    /**
     * Shows the loading dialog and fetches the buyer profile. A 200 response fills the views and
     * the cached fields; any other status only dismisses the dialog.
     */
    private void initInformation() {
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getBuyerInfo(new HttpPostListener<BuyerInfo>() {
            @Override
            public void onResult(int statusCode, HttpResult<BuyerInfo> result) {
                activity.dismissCustomDialog();
                if (200 == statusCode) {
                    BuyerInfo info = result.getData();
                    // Quick-registered accounts may edit their user name; for all others the row
                    // is not clickable and the arrow is hidden.
                    if (info.isQuickRegister) {
                        ll_username.setClickable(true);
                        iv_userName.setVisibility(View.VISIBLE);
                    } else {
                        ll_username.setClickable(false);
                        iv_userName.setVisibility(View.GONE);
                    }
                    if (info.name != null) {
                        mUserName = info.name;
                        tv_name.setText(info.name);
                    }
                    // The server marks absent text with the literal string "null", and only other
                    // values overwrite the view and cache. The name above is checked against Java
                    // null instead.
                    if (!info.nickName.equals("null")) {
                        mNickName = info.nickName;
                        tv_nickname.setText(info.nickName);
                    }
                    if (!info.birthday.equals("null")) {
                        // Birthday arrives as a string of epoch milliseconds. It is parsed twice:
                        // once into the stored dash form and once into the displayed form.
                        mBirthday = getDate2(Long.parseLong(info.birthday));
                        tv_birthday.setText(getDate(Long.parseLong(info.birthday)));
                    }
                    if (!info.home.equals("null")) {
                        tv_home.setText(info.home);
                    }
                    if (!info.residence.equals("null")) {
                        tv_live.setText(info.residence);
                    }
                    if (!info.sex.equals("null")) {
                        mSex = info.sex;
                        // "0" shows the female label; any other value, including "1", shows the
                        // male label.
                        if (info.sex.equals("0")) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("男");
                        }
                    }
                    // The region codes go only into the cache. The visible home and residence
                    // labels come from the text fields above.
                    if (!info.homeCode.equals("null")) {
                        mHomeAddress = info.homeCode;
                    }
                    if (!info.residenceCode.equals("null")) {
                        mResidence = info.residenceCode;
                    }
                    if (!info.wechatNumber.equals("null")) {
                        tv_wx.setText(info.wechatNumber);
                    }
                }
            }
        });
    }

    /**
     * Runs on the worker thread started in onActivityResult, so UI work goes through iv_head.post.
     * It reads the cropped file, decodes and compresses it, Base64-encodes the bytes and uploads
     * them as headImg.
     */
    private void savePhoto() {
        try {
            uritempFile = Uri.parse(smallImagePath);
            String path = ImageUtils.getImageAbsolutePath(activity, uritempFile);
            // Decode options are computed from the file and the screen size, and the same options
            // object is passed on to the compression step.
            BitmapFactory.Options oo_options = ImageUtils.setImageOptions(activity, path, DensityUtils.getScreenW(activity),
                    DensityUtils.getScreenH(activity));
            Bitmap oo_bm = BitmapFactory.decodeFile(path, oo_options);
            Bitmap compressImage = ImageUtils.compressBitmap(oo_bm, 100, oo_options);

            // A null compressed bitmap is treated as an unreadable image: a permission prompt is
            // posted and nothing is uploaded.
            if (compressImage == null) {
                iv_head.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage(activity, "请打开相应权限");
                    }
                });
                return;
            }

            // Bytes are taken before both bitmaps are recycled, so the recycling frees memory
            // before the network call. Neither bitmap may be used after this block.
            byte[] decode = ImageUtils.bitmapToBytes(compressImage);
            // Base64.DEFAULT inserts line breaks into the output, and the encoded string is sent
            // unchanged in the headImg parameter.
            String headImage = Base64.encodeToString(decode, Base64.DEFAULT);
            HashMap<String, String> params = new HashMap<>();

            oo_bm.recycle();
            compressImage.recycle();
            params.put("headImg", headImage);

            iv_head.post(new Runnable() {
                @Override
                public void run() {
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                }
            });

            // The loading dialog is posted before this check, so the offline branch has to post
            // its own dismissal as well.
            if (NetWorkUtils.isNetworkAvailable(activity)) {
                UserManager.getInstance().uptUserHeadImage(params, new HttpPostListener<ResultDate>() {
                    @Override
                    public void onResult(int statusCode, HttpResult<ResultDate> b) {
                        activity.dismissCustomDialog();
                        if (statusCode == 200) {
                            // The success toast and redisplay happen only when result is true and
                            // imagePath is non-empty. A true result with an empty path just closes
                            // the dialog.
                            if (b.getData().result) {
                                if (!TextUtils.isEmpty(b.getData().imagePath)) {
                                    ToastUtils.showMessage(activity, "修改头像成功");
                                    String https;
                                    https = b.getData().imagePath.replace("https", "http");
                                    ToolImage.getImageLoader().displayImage(https, new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                                }
                            } else {
                                ToastUtils.showMessage(activity, "修改头像失败");
                            }
                        } else {
                            ToastUtils.showMessage(activity, "修改头像失败");
                        }
                    }
                });
            } else {
                iv_head.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissCustomDialog();
                        ToastUtils.showMessage(activity, "网络异常,请检查后重试");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during path lookup, decoding, encoding or request setup ends here,
            // with a failure toast and a dismissal posted to the main thread.
            iv_head.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissCustomDialog();
                    ToastUtils.showMessage(activity, "修改头像失败");
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        smallImagePath = "file:///" + FileUtils.getSysPath(this) + "/" + new Date().getTime() + "small.jpg";
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // addressInfo must exist before any setAddress call; initInformation then starts the
        // profile load.
        addressInfo = new AddressInfo();
        initInformation();
    }

    /**
     * Turns the popup's province, city and area indices into RegionVOs and caches the deepest code
     * found. It then resends the whole profile and relabels the row once the server answers 200.
     */
    final void setAddress(int province, int city, int area, final boolean isHome) {
        RegionVO finalProvince = new RegionVO();
        RegionVO finalCity = new RegionVO();
        RegionVO finalArea = new RegionVO();
        // city and area are only looked up when the province exists
        try {
            // Any lookup that throws leaves the freshly constructed RegionVO in place. For
            // example, with province 2, city 0 and area 5, where area 5 is out of range, the
            // province and city resolve and finalArea stays new.
            finalProvince = regionInfo.region.get(province);
            try {
                finalCity = regionInfo.region.get(province).regionVOList.get(city);
                finalArea = regionInfo.region.get(province).regionVOList.get(city).
                        regionVOList.get(area);
            } catch (Exception ignored) {

            }
        } catch (Exception ignored) {

        }

        // Province, then city, then area each overwrite mHomeAddress or mResidence in turn, so the
        // cache ends up holding the most specific code that resolved.
        if (finalProvince != null) {
            if (isHome) {
                mHomeAddress = finalProvince.code;
            } else {
                mResidence = finalProvince.code;
            }
            addressInfo.provinceCode = finalProvince.code;
            addressInfo.province = finalProvince.name;
        }

        if (finalCity.code != null) {
            if (isHome) {
                mHomeAddress = finalCity.code;
            } else {
                mResidence = finalCity.code;
            }
            addressInfo.cityCode = finalCity.code;
            addressInfo.city = finalCity.name;
        }

        if (finalArea.code != null) {
            if (isHome) {
                mHomeAddress = finalArea.code;
            } else {
                mResidence = finalArea.code;
            }
            addressInfo.areaCode = finalArea.code;
            addressInfo.area = finalArea.name;
        }
        activity.showCustomDialog(activity.getResources().getString(R.string.login));
        // Final copies let the anonymous listener capture the values, since the originals were
        // reassigned above.
        final RegionVO finalProvince1 = finalProvince;
        final RegionVO finalCity1 = finalCity;
        final RegionVO finalArea1 = finalArea;
        UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday, mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    // For example, province "P", no city name and area "A" give "P A".
                    final String label = finalProvince1.name
                            + (finalCity1.name == null ? "" : " " + finalCity1.name)
                            + (finalArea1.name == null ? "" : " " + finalArea1.name);
                    if (isHome) {
                        // The label joins the resolved province, city and area names with single
                        // spaces. It is only set once the server answers 200.
                        tv_home.setText(label);
                    } else {
                        tv_live.setText(label);
                    }
                }
            }
        });
    }

    /**
     * Three paths: region data already parsed shows the popup at once; cached JSON not yet parsed
     * is parsed on a thread; with nothing cached, the data is fetched from the server.
     */
    private void showAdressPop(final boolean isHome) {
        // When aboutOnclick returns true, the tap is ignored.
        if (SystemTool.aboutOnclick(new Date().getTime())) {
            return;
        }
        if (!TextUtils.isEmpty(AddressManager.getAllRedion())) {
            // JSON exists in AddressManager but has not been parsed in this activity yet. Gson
            // runs off the main thread and the result returns through mHandler, which calls
            // showPop.
            if (regionInfo == null) {
                activity.showCustomDialog(getString(R.string.loading));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        regionInfo = gson.fromJson(AddressManager.getAllRedion(), RegionInfo.class);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_GOSON, isHome));
                    }
                }).start();
            } else {
                showPop(isHome);
            }
        } else {
            if (NetWorkUtils.isNetworkAvailable(activity)) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                UserManager.getInstance().getAllRegion(new HashMap<String, String>(),
                        new HttpPostListener<RegionInfo>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                                activity.dismissCustomDialog();
                                if (statusCode == 200) {
                                    // Stored in AddressManager so later calls take the cached
                                    // branch; the popup is built here directly rather than through
                                    // showPop.
                                    AddressManager.setAllRedion(result.getData());
                                    regionInfo = result.getData();
                                    final AddressSelectionPopupWindow selectionPopupWindow = new AddressSelectionPopupWindow(InLifeMyinfromationActivity.this, new AddressSelectionPopupWindow.PopupClick() {
                                        @Override
                                        public void clickResult(int province, int city, int area) {
                                            setAddress(province, city, area, isHome);
                                        }
                                    },
                                            regionInfo);
                                    selectionPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
            } else {
                // Offline with no cached region data: only a network toast is shown.
                ToastUtils.showMessage(aty, "网络异常,请检查后重试");
            }
        }
    }

    /**
     * Dismisses the loading dialog the parse path showed, then opens the region popup. Its choice
     * is passed to setAddress with the same isHome flag.
     */
    private void showPop(final boolean isHome) {
        activity.dismissCustomDialog();
        final AddressSelectionPopupWindow selectionPopupWindow = new AddressSelectionPopupWindow(InLifeMyinfromationActivity.this, new AddressSelectionPopupWindow.PopupClick() {
            @Override
            public void clickResult(int province, int city, int area) {
                setAddress(province, city, area, isHome);
            }
        },
                regionInfo);
        selectionPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Opens the gallery with request code 2; the returned data URI goes straight to cropPhoto.
     */
    private void toPick() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2);

    }

    /**
     * Opens the camera with request code 1 and makes it write the full image to the IMAGE_NAME
     * file.
     */
    private void toTakePic() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android N on, passing a file URI to another app raises FileUriExposedException, so
        // a FileProvider content URI is used instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, "com.belromex.fileprovider",
                            new File(FileUtils.getSysPath(this), IMAGE_NAME)));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(FileUtils.getSysPath(this), IMAGE_NAME)));
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Starts the system crop action on the given URI with a 1:1 aspect. Output is screen width in
     * both dimensions and is written as JPEG to smallImagePath, with request code 10.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", DensityUtils.getScreenW(activity));
        intent.putExtra("outputY", DensityUtils.getScreenW(activity));
        intent.putExtra("noFaceDetection", true);
        // The cropped image is not returned in the intent; it lands in the EXTRA_OUTPUT file,
        // which savePhoto later reads.
        intent.putExtra("return-data", false);

        uritempFile = Uri.parse(smallImagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, REQUEST_CODE_CROP);
    }


    /**
     * Results other than RESULT_OK are ignored for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // When checkStoragePermission returns true, the result is dropped.
                    if (checkStoragePermission()) {
                        return;
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // Rebuilds the same URI toTakePic gave the camera, so the crop reads the
                        // shot just taken.
                        cropPhoto(FileProvider.getUriForFile(activity, "com.belromex.fileprovider",
                                new File(FileUtils.getSysPath(this), IMAGE_NAME)));
                    } else {
                        cropPhoto(Uri.fromFile(new File(FileUtils.getSysPath(this), IMAGE_NAME)));
                    }
                    break;
                case 2:
                    if (checkStoragePermission()) {
                        return;
                    }
                    cropPhoto(intent.getData());
                    break;
                case REQUEST_CODE_WX:
                    // The WeChat screen returns its value under "wx"; only the label is updated,
                    // and nothing is cached or resent.
                    String weixin = intent.getStringExtra("wx");
                    if (weixin != null) {
                        tv_wx.setText(weixin);
                    }
                    break;
                case REQUEST_CODE_CROP:
                    if (checkStoragePermission()) {
                        return;
                    }
                    // File decoding and compression run off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            savePhoto();
                        }
                    }).start();
                    break;
                case 101:
                    // NickNameActivity returns one of two extras; nickName is checked first.
                    final String nickName = intent.getStringExtra("nickName");
                    String userName = intent.getStringExtra("username");
                    if (nickName != null) {
                        mNickName = nickName;
                        // mNickName is assigned before the request, so later updates send it
                        // whatever this response is. The label changes only on a 200 answer.
                        UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday, mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {
                            @Override
                            public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                if (statusCode == 200) {
                                    tv_nickname.setText(nickName);
                                } else {
                                    ToastUtils.showMessage(activity, "修改失败");
                                }
                            }
                        });
                    } else if (userName != null) {
                        // The user-name path refetches the profile and also sets the label
                        // locally; the later profile response sets tv_name again.
                        initInformation();
                        mUserName = userName;
                        tv_name.setText(userName);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.inlife_my_information);
        // Other methods call dialogs and helpers through activity, so it is set together with the
        // layout.
        activity = this;
        // RGB_565 uses two bytes per pixel, and head_empty_bg covers both a missing URL and a
        // failed load.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.head_empty_bg)
                .showImageOnFail(R.mipmap.head_empty_bg)
                .cacheInMemory(true).build();
        StatusBarUtil.setStatusBarColor(this, R.color.status_color);
    }

    /**
     * Handles clicks on the views bound with click=true; ivBack has its own listener from
     * initData.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                // Each item is paired with the permissions passed after its listener: camera and
                // storage write for the camera, storage read for the album.
                new CommonItemDialog.Builder()
                        .setItemText(getString(R.string.camera_take), R.color.blue_phone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toTakePic();
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setItemText(getString(R.string.mobile_album), R.color.blue_phone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toPick();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .show(getSupportFragmentManager());
                break;

            case R.id.ll_username: {
                Intent name = new Intent(activity, NickNameActivity.class);
                name.putExtra("userName", mUserName);
                startActivityForResult(name, 101);
            }
            break;

            case R.id.ll_nickname: {
                Intent nickName = new Intent(activity, NickNameActivity.class);
                nickName.putExtra("nickName", mNickName);
                startActivityForResult(nickName, 101);
            }
            break;

            case R.id.ll_sex:
                final ChooseSexPopupWindow chooseSex = new ChooseSexPopupWindow(activity, new ChooseSexPopupWindow.PopupClick() {
                    @Override
                    public void clickResult(final String sex) {
                        // Maps the popup label to the server's codes "1" and "0". Any other label
                        // is only shown and sends no request.
                        if (sex.equals("男")) {
                            mSex = "1";
                        } else if (sex.equals("女")) {
                            mSex = "0";
                        } else {
                            tv_sex.setText(sex);
                            return;
                        }
                        Log.e("llo", mNickName + "--" + mSex + "----" + mBirthday + "----" + mHomeAddress + "----" + mResidence);
                        activity.showCustomDialog(activity.getResources().getString(R.string.login));
                        if (NetWorkUtils.isNetworkAvailable(activity)) {
                            UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday, mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {
                                @Override
                                public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                    activity.dismissCustomDialog();
                                    if (statusCode == 200) {
                                        Log.e("llo", sex);
                                        tv_sex.setText(sex);
                                    } else {
                                        ToastUtils.showMessage(activity, "修改失败");
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showMessage(activity, "网络异常,请检查网络后重试");
                        }
                    }
                });
                chooseSex.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_birthday:
                new DatePickerPopupWindow(activity, new DatePickerPopupWindow.PopupClick() {
                    @Override
                    public void clickResult(final String year, final String month, final String day) {
                        // Built from the picker strings as they are and assigned before the
                        // request, so it is kept even if the update fails.
                        mBirthday = year + "-" + month + "-" + day;
                        activity.showCustomDialog(activity.getResources().getString(R.string.login));
                        if (NetWorkUtils.isNetworkAvailable(activity)) {
                            UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday, mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {
                                @Override
                                public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                    activity.dismissCustomDialog();
                                    if (statusCode == 200) {
                                        tv_birthday.setText(year + "年" + month + "月" + day + "日");
                                    } else {
                                        ToastUtils.showMessage(activity, "修改失败");
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showMessage(activity, "网络异常,请检查网络后重试");
                        }

                    }
                }).showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            // true targets the home row and mHomeAddress; false targets the residence row and
            // mResidence.
            case R.id.ll_home:
                showAdressPop(true);
                break;
            case R.id.ll_live:
                showAdressPop(false);
                break;
            case R.id.ll_wx:
                Intent intent = new Intent(activity, WXBindActivity.class);
                startActivityForResult(intent, REQUEST_CODE_WX);
                break;
            case R.id.ll_address:
                Intent addressIntent = new Intent(activity, InLifeAddressManagerActivity.class);
                // Plain launch with no result expected back.
                startActivity(addressIntent);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Refreshes the avatar and display name on every resume, including after returning from the
     * crop, name and WeChat screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        UserManager.getInstance().getUserInfo(new HashMap<String, String>(),
                new HttpPostListener<UserAccountInfo>() {
                    @Override
                    public void onResult(int statusCode, HttpResult<UserAccountInfo> result) {
                        if (statusCode != 200) {
                            return;
                        }
                        UserAccountInfo userAccountInfo = result.getData();
                        // 用户信息查询成功
                        if (userAccountInfo.result) {
                            if (!TextUtils.isEmpty(userAccountInfo.account.headImg)) {
                                String https;
                                // Same https-to-http substring swap as the upload path.
                                https = userAccountInfo.account.headImg.replace("https", "http");
                                ToolImage.getImageLoader().displayImage(https, new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                            }
                            // An empty nickname or the literal "null" falls back to
                            // StringUtils.encodeMobile of the account mobile. This overwrites
                            // whatever initInformation put in tv_name, depending on which response
                            // arrives last.
                            if (TextUtils.isEmpty(userAccountInfo.account.nickName) ||
                                    userAccountInfo.account.nickName.equals("null")) {
                                tv_name.setText(StringUtils.encodeMobile(userAccountInfo.account.mobile));
                            } else {
                                tv_name.setText(userAccountInfo.account.nickName);
                            }
                        }
                    }
                });
    }

}
