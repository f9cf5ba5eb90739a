/*
 * Shows and edits the signed-in buyer's profile: avatar, user name, nickname, sex, birthday, and
 * home and residence regions. initData calls initInformation, which fills both the labels and the
 * m* fields from the server, and onResume separately refreshes the avatar and the name label.
 * Every sex, birthday, address or nickname edit sends all five m* fields to updateFrofile, so
 * those fields are shared state and must be loaded before an edit, or their empty defaults are
 * sent. An avatar change runs from camera or album to onActivityResult, then cropPhoto, then the
 * crop result, then savePhoto on a worker thread, which encodes and uploads the image.
 */
package com.belromex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belromex.R;
import com.belromex.bean.BuyerInfo;
import com.belromex.data.AddressInfo;
import com.belromex.data.RegionInfo;
import com.belromex.data.RegionVO;
import com.belromex.data.ResultDate;
import com.belromex.data.UserAccountInfo;
import com.belromex.manager.UserManager;
import com.belromex.tools.AddressManager;
import com.belromex.widget.AddressSelectionPopupWindow;
import com.belromex.widget.ChooseSexPopupWindow;
import com.belromex.widget.ChooseSysImagePopupWindow;
import com.belromex.widget.DatePickerPopupWindow;
import com.belromex.widget.TitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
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

public class MyinfromationActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Request code for the crop screen. onActivityResult also uses the literal codes 1 (camera), 2
     * (album) and 101 (name editor), so all four must stay distinct.
     */
    private static final int REQUEST_CODE_CROP = 10;
    /**
     * File name under FileUtils.getSysPath() that the camera writes to. onActivityResult case 1
     * rebuilds the same path to crop it, so both places must use this constant.
     */
    public static final String IMAGE_NAME = "photo.jpg";
    @BindView(id = R.id.my_information_title)
    private TitleView my_information_title;
    /**
     * click = true marks these rows as clickable, and widgetClick dispatches their clicks by view
     * id.
     */
    @BindView
    (click = true, id = R.id.ll_head)
    private LinearLayout ll_head;
    @BindView
    (click = true, id = R.id.iv_head)
    private ImageView iv_head;
    @BindView
    (click = true, id = R.id.ll_nickname)
    private LinearLayout ll_nickname;
    @BindView
    (click = true, id = R.id.ll_username)
    private LinearLayout ll_username;
    @BindView
    (click = true, id = R.id.ll_sex)
    private LinearLayout ll_sex;
    @BindView
    (click = true, id = R.id.ll_birthday)
    private LinearLayout ll_birthday;
    @BindView
    (click = true, id = R.id.ll_home)
    private LinearLayout ll_home;
    @BindView
    (click = true, id = R.id.ll_live)
    private LinearLayout ll_live;
    @BindView
    (id = R.id.tv_name)
    private TextView tv_name;
    @BindView
    (id = R.id.tv_nickname)
    private TextView tv_nickname;
    @BindView
    (id = R.id.tv_sex)
    private TextView tv_sex;
    @BindView
    (id = R.id.tv_birthday)
    private TextView tv_birthday;
    @BindView
    (id = R.id.tv_live)
    private TextView tv_live;
    @BindView
    (id = R.id.tv_home)
    private TextView tv_home;
    @BindView
    (id = R.id.root)
    private LinearLayout root;
    /**
     * Arrow beside the user name row. initInformation makes it visible, and the row clickable,
     * only for quick-registered accounts.
     */
    @BindView
    (click = true, id = R.id.iv_userName)
    private ImageView iv_userName;
    private KJActivity activity;
    /**
     * Uri of the cropped image. cropPhoto and savePhoto both parse it from smallImagePath, so it
     * always points at the same file.
     */
    private Uri uritempFile;

    private String smallImagePath = "";
    /**
     * Matched in onRequestPermissionsResult. Any other code goes to the superclass.
     */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 5;

    @Override
    public void setRootView() {
        setContentView(R.layout.fragment_my_information);
        activity = this;
        // Options shared by onResume and savePhoto when they show the avatar. RGB_565 uses 2 bytes
        // per pixel instead of 4, and empty or failed URIs show the empty-head placeholder.
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.head_empty_bg).showImageOnFail(R.mipmap.head_empty_bg).cacheInMemory(true)
                .build();
        //6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only storage read access is checked. It is collected into a list so that the request
            // is skipped entirely when access is already granted.
            int hasCallPhonePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            List<String> permissions = new ArrayList<String>();
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                // The request is not awaited: the screen keeps loading, and the answer is only
                // logged.
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The current millisecond time is appended so that each new instance of the activity uses
        // a new crop file name.
        smallImagePath = "file:///" + FileUtils.getSysPath() + "/" + new Date().getTime() + "small.jpg";
        my_information_title.setTitleText("个人信息");
        my_information_title.setTitleTextColor(getResources().getColor(R.color.text_333));
        // The title's back icon is handled in widgetClick under titlebar_img_back, which finishes
        // the activity.
        my_information_title.setLeftClick(this);
        // Must be created before any address pick, because setAddress writes region names and
        // codes into it.
        addressInfo = new AddressInfo();

        // Shows a loading dialog and fills the labels when the buyer info arrives.
        initInformation();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                // Grant and denial are only logged, so a denied permission shows up later in
                // savePhoto, when the decoded bitmap is null.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("TTT", "Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e("TTT", "Permissions --> Permission Denied: " + permissions[i]);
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
        // Runs on every return to the screen, including after the crop screen and the name editor,
        // so the avatar and the name label are reloaded each time.
        UserManager.getInstance().getUserInfo(new HashMap<String, String>(), new HttpPostListener<UserAccountInfo>() {

            @Override
            public void onResult(int statusCode, HttpResult<UserAccountInfo> result) {
                if (statusCode == 200) {
                    UserAccountInfo userAccountInfo = result
                            .getData();
                    if (userAccountInfo.result) {

                        //显示头像
                        if (!TextUtils.isEmpty(userAccountInfo.account.headImg)) {
                            // Every "https" in the path becomes "http" before loading.
                            // ImageSize(100, 100) is the target decode size.
                            String headImage = userAccountInfo.account.headImg.replace("https", "http");
                            ToolImage.getImageLoader().displayImage(
                                    headImage, new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
                        }

                        // The literal text "null" counts as no nickname. In that case the label
                        // falls back to StringUtils.encodeMobile of the account's mobile.
                        // initInformation also sets tv_name, so whichever response arrives last
                        // decides the label.
                        if (!TextUtils.isEmpty(userAccountInfo.account.nickName) && !userAccountInfo.account.nickName.equals("null")) {
                            tv_name.setText(userAccountInfo.account.nickName);
                        } else {
                            tv_name.setText(StringUtils.encodeMobile(userAccountInfo.account.mobile));
                        }
                    }

                }
            }
        });
    }

    /**
     * Current profile values, resent together on every updateFrofile call. mSex holds "1" or "0",
     * mBirthday holds a hyphenated date, and mHomeAddress and mResidence hold the code of the most
     * specific region picked.
     */
    private String mUserName = "";
    private String mNickName = "";
    private String mSex = "";
    private String mBirthday = "";
    private String mHomeAddress = "";
    private String mResidence = "";

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.ll_head:
                // The popup layout is inflated without a parent, and the popup window hosts it.
                View popupViewEditPageBg = LayoutInflater.from(activity).inflate(R.layout.popupwindow_chooose_sys_image, null);
                ChooseSysImagePopupWindow mChoosePopupWindow = new ChooseSysImagePopupWindow(activity, popupViewEditPageBg);
                mChoosePopupWindow.setChooseImageTyprCallback(new ChooseSysImagePopupWindow.ChooseImageTyprCallback() {
                    @Override
                    public void result(int type) {
                        // 1 means camera and 2 means album. Any other type does nothing.
                        switch (type) {
                            case 1: {//调用系统相机
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //启动摄像头
                                // 指定图片输出路径
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));

                                activity.startActivityForResult(cameraIntent, 1);
                            }
                            break;

                            case 2: {//本地相册
                                // The picker returns a content Uri in the result Intent, which
                                // onActivityResult case 2 reads with getData.
                                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                openAlbumIntent.setType("image/*");
                                startActivityForResult(openAlbumIntent, 2);
                            }
                            break;
                        }
                    }
                });
                mChoosePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.ll_nickname:
                // Both name rows open NickNameActivity under code 101. The extra passed in tells
                // the editor which field it edits, and onActivityResult tells the two apart by
                // which extra comes back.
                Intent userNameIntent = new Intent(activity, NickNameActivity.class);
                userNameIntent.putExtra("nickName", mNickName);
                startActivityForResult(userNameIntent, 101);
                break;
            case R.id.ll_username:
                Intent nickNameIntent = new Intent(activity, NickNameActivity.class);
                nickNameIntent.putExtra("userName", mUserName);
                startActivityForResult(nickNameIntent, 101);
                break;
            case R.id.ll_sex:
                ChooseSexPopupWindow pubwindow = new ChooseSexPopupWindow(activity, new ChooseSexPopupWindow.PopupClick() {

                    @Override
                    public void clickResult(String sex) {
                        // The male label maps to "1" and any other choice to "0". initInformation
                        // reverses this: "0" shows the female label and any other value the male
                        // one.
                        if (sex.equals("男")) {
                            // mSex changes before the request, so the new value is kept and resent
                            // by later updates even when this one fails.
                            mSex = "1";
                        } else {
                            mSex = "0";
                        }
                        Log.e("llo", mNickName + "--" + mSex + "----" + mBirthday + "----" + mHomeAddress + "----" + mResidence);
                        activity.showCustomDialog(activity.getResources().getString(R.string.login));
                        if (NetWorkUtils.isNetworkAvailable(activity)) {
                            // All five fields are sent. The label changes only after a 200
                            // response whose result is true.
                            UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday, mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {

                                @Override
                                public void onResult(int statusCode,
                                                     HttpResult<ResultDate> result) {
                                    activity.dismissCustomDialog();
                                    if (statusCode == 200) {
                                        if (result.getData().result) {
                                            Log.e("llo", sex);
                                            tv_sex.setText(sex);
                                        }
                                    } else {
                                        ToastUtils.showMessage(activity,
                                                "修改失败");
                                    }

                                }
                            });
                        } else {
                            ToastUtils.showMessage(activity, "网络异常,请检查网络后重试");
                        }
                    }
                });
                pubwindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_birthday:
                DatePickerPopupWindow pubwindow1 = new DatePickerPopupWindow(activity, new DatePickerPopupWindow.PopupClick() {

                    @Override
                    public void clickResult(final String year, final String mouth, final String day) {
                        // Built from the picker's year, month and day strings joined with hyphens,
                        // the same shape getDate2 produces. It is assigned before the request, so
                        // later updates send it even if this one is rejected.
                        mBirthday = year + "-" + mouth + "-" + day;
                        activity.showCustomDialog(activity.getResources().getString(R.string.login));
                        if (NetWorkUtils.isNetworkAvailable(activity)) {
                            UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday, mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {

                                @Override
                                public void onResult(int statusCode,
                                                     HttpResult<ResultDate> result) {

                                    activity.dismissCustomDialog();
                                    if (statusCode == 200) {
                                        if (result.getData().result) {
                                            // The label uses the same year, month, day form as
                                            // getDate.
                                            tv_birthday.setText(year + "年" + mouth + "月" + day + "日");
                                        } else {
                                            ToastUtils.showMessage(activity, "修改失败");
                                        }
                                    }

                                }
                            });
                        } else {
                            ToastUtils.showMessage(activity, "网络异常,请检查网络后重试");
                        }
                    }
                });
                pubwindow1.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_home:
                // true stores the pick as the home region and false as the residence region.
                showAdressPop(true);
                break;
            case R.id.ll_live:
                showAdressPop(false);
                break;

            default:
                break;
        }
    }

    private void showAdressPop(final boolean home) {
        // When SystemTool.aboutOnclick returns true for the current time, the tap is ignored and
        // no popup opens.
        if (SystemTool.aboutOnclick(new Date().getTime())) {
            return;
        }
        // Cached region JSON in AddressManager is preferred. It is parsed into regionInfo once and
        // reused on later taps. Without a cache, the regions are fetched, saved to AddressManager
        // and then shown.
        if (!TextUtils.isEmpty(AddressManager.getAllRedion())) {
            if (regionInfo == null) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                Gson gson = new Gson();
                // The parse is synchronous, so the loading dialog around it is shown and dismissed
                // on the same call path.
                regionInfo = gson.fromJson(AddressManager.getAllRedion(), RegionInfo.class);
                activity.dismissCustomDialog();
            }
            AddressSelectionPopupWindow pubwindow2 = new AddressSelectionPopupWindow(activity, new AddressSelectionPopupWindow.PopupClick() {

                @Override
                public void clickResult(int province, int city, int district) {
                    // The popup reports positions, not codes. setAddress resolves them against the
                    // same regionInfo the popup was built from.
                    setAddress(province, city, district, home);
                }
            }, regionInfo);
            pubwindow2.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        } else {
            if (NetWorkUtils.isNetworkAvailable(activity)) {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                UserManager.getInstance().getAllRegion(new HashMap<String, String>(), new HttpPostListener<RegionInfo>() {

                    @Override
                    public void onResult(int statusCode, HttpResult<RegionInfo> result) {
                        activity.dismissCustomDialog();
                        if (statusCode == 200) {
                            // Saves the fetched regions so later taps, here or elsewhere, take the
                            // cached branch above.
                            AddressManager.setAllRedion(result.getData());
                            regionInfo = result.getData();
                            AddressSelectionPopupWindow pubwindow = new AddressSelectionPopupWindow(activity, new AddressSelectionPopupWindow.PopupClick() {

                                @Override
                                public void clickResult(int province, int city, int district) {
                                    setAddress(province, city, district, home);
                                }
                            }, regionInfo);
                            pubwindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                        }
                    }
                });
            } else {
                // No request is made offline, and regionInfo stays as it was.
                ToastUtils.showMessage(aty, "网络异常,请检查后重试");
            }
        }
    }

    /**
     * Built in setRootView, which must run before any avatar is displayed.
     */
    private DisplayImageOptions mOptions = null;

    private void initInformation() {
        activity.showCustomDialog(activity.getResources().getString(R.string.loading));
        UserManager.getInstance().getBuyerInfo(new HttpPostListener<BuyerInfo>() {

            @Override
            public void onResult(int statusCode, HttpResult<BuyerInfo> result) {
                activity.dismissCustomDialog();
                if (statusCode == 200) {
                    BuyerInfo buyerInfo = result.getData();
                    // Only quick-registered accounts may edit the user name: the row becomes
                    // clickable and the arrow visible.
                    if (buyerInfo.isQuickRegister) {
                        ll_username.setClickable(true);
                        iv_userName.setVisibility(View.VISIBLE);
                    } else {
                        ll_username.setClickable(false);
                        iv_userName.setVisibility(View.GONE);
                    }
                    if (buyerInfo.name != null) {
                        mUserName = buyerInfo.name;
                        tv_name.setText(buyerInfo.name);
                    }

                    // Missing values arrive as the text "null". These checks call equals on the
                    // field itself, so they rely on the server sending every field.
                    if (!buyerInfo.nickName.equals("null")) {
                        mNickName = buyerInfo.nickName;
                        tv_nickname.setText(buyerInfo.nickName);
                    }
                    if (!buyerInfo.birthday.equals("null")) {
                        // birthday holds epoch milliseconds as text. It is parsed twice: into the
                        // hyphenated form kept in mBirthday for resending, and into the year,
                        // month, day form for the label.
                        mBirthday = getDate2(Long.parseLong(buyerInfo.birthday));
                        tv_birthday.setText(getDate(Long.valueOf(Long
                                .parseLong(buyerInfo.birthday))));
                    }
                    if (!buyerInfo.home.equals("null")) {
                        tv_home.setText(buyerInfo.home);
                    }
                    if (!buyerInfo.residence.equals("null")) {
                        tv_live.setText(buyerInfo.residence);
                    }
                    // mSex keeps the raw code, and the label shows the female text only for "0".
                    if (!buyerInfo.sex.equals("null")) {
                        mSex = buyerInfo.sex;
                        if (buyerInfo.sex.equals("0")) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("男");
                        }
                    }
                    // Only the region codes go into the m* fields. tv_home and tv_live show the
                    // server's text as it is.
                    if (!buyerInfo.homeCode.equals("null")) {
                        mHomeAddress = buyerInfo.homeCode;
                    }
                    if (!buyerInfo.residenceCode.equals("null")) {
                        mResidence = buyerInfo.residenceCode;
                    }

                }
            }
        });

    }

    /**
     * SimpleDateFormat.format(Object) accepts a Number as milliseconds and uses the device's
     * default time zone and locale.
     */
    private String getDate(Long time1) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

        return format.format(time1);
    }

    /**
     * Hyphenated year-month-day form, kept in mBirthday and resent by updateFrofile.
     */
    private String getDate2(Long time1) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(time1);
    }

    /**
     * Parsed or fetched region tree, reused by showAdressPop and indexed by setAddress.
     */
    private RegionInfo regionInfo;
    private AddressInfo addressInfo;

    /**
     * Picks the most specific region that has a code. The province code is set first, then
     * replaced by the city code if one exists, then by the district code. For example, picking (2,
     * 0, 3) for home leaves mHomeAddress holding the code of district 3 in city 0 of province 2.
     */
    private void setAddress(int province, int city, int district, final boolean home) {
        RegionVO provinceR = new RegionVO();
        RegionVO cityR = new RegionVO();
        RegionVO districtR = new RegionVO();
        // An out-of-range index throws inside the try. That level and the levels after it keep the
        // fresh RegionVO instances created above, and the code checks below then decide which
        // levels count.
        try {
            provinceR = regionInfo.region.get(province);
            cityR = regionInfo.region.get(province).regionVOList.get(city);
            districtR = regionInfo.region.get(province).regionVOList.get(city).regionVOList.get(district);
        } catch (Exception e) {

        }
        if (provinceR != null) {
            if (home) {
                mHomeAddress = provinceR.code;
            } else {
                mResidence = provinceR.code;
            }
            addressInfo.provinceCode = provinceR.code;
            addressInfo.province = provinceR.name;
        }
        if (cityR != null && cityR.code != null) {
            if (home) {
                mHomeAddress = cityR.code;
            } else {
                mResidence = cityR.code;
            }
            addressInfo.cityCode = cityR.code;
            addressInfo.city = cityR.name;
        }
        if (districtR.code != null) {
            if (home) {
                mHomeAddress = districtR.code;
            } else {
                mResidence = districtR.code;
            }
            addressInfo.areaCode = districtR.code;
            addressInfo.area = districtR.name;
        }
        // Final copies let the callback read them. The label joins the three names with single
        // spaces.
        final RegionVO finalProvinceR = provinceR;
        final RegionVO finalCityR = cityR;
        final RegionVO finalDistrictR = districtR;
        activity.showCustomDialog(activity.getResources().getString(R.string.login));
        UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday,
                mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {

                    @Override
                    public void onResult(int statusCode, HttpResult<ResultDate> result) {

                        activity.dismissCustomDialog();
                        // The label changes only after a 200 response whose result is true. The m*
                        // field already holds the new code either way.
                        if (statusCode == 200 && result.getData().result) {
                            if (home) {
                                tv_home.setText(finalProvinceR.name + " " + finalCityR.name + " "
                                        + finalDistrictR.name);
                            } else {
                                tv_live.setText(finalProvinceR.name + " " + finalCityR.name + " "
                                        + finalDistrictR.name);
                            }
                        }

                    }
                });
    }

    /**
     * 剪切图片
     */
    public void cropPhoto(Uri uri) {
        // Asks for a square crop (aspect 1:1). The output is scaled to the screen width on both
        // sides, so a 1080-pixel-wide screen gives 1080×1080.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", DensityUtils.getScreenW(activity));
        intent.putExtra("outputY", DensityUtils.getScreenW(activity));
        intent.putExtra("noFaceDetection", true);
        // With return-data false, the image is written to EXTRA_OUTPUT (smallImagePath) instead of
        // coming back inside the result Intent.
        intent.putExtra("return-data", false);// 是否返回bitmap对象
        uritempFile = Uri.parse(smallImagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The result arrives in onActivityResult under REQUEST_CODE_CROP, which calls savePhoto.
        startActivityForResult(intent, REQUEST_CODE_CROP);// 剪切图片
    }

    /**
     * 保存将要提交的图片
     */
    private void savePhoto() {
        //获取存储的Bitmap
        uritempFile = Uri.parse(smallImagePath);
        // Runs on a worker thread, so every UI step below is posted through iv_head. Decode
        // options are computed from the screen width and height before the file is decoded.
        String url = ImageUtils.getImageAbsolutePath(activity, uritempFile);
        BitmapFactory.Options options = ImageUtils.setImageOptions(activity, url,
                DensityUtils.getScreenW(activity), DensityUtils.getScreenH(activity));
        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        //压缩图片
        Bitmap bitmapPs = ImageUtils.compressBitmap(bitmap, 100, options);

        // A null bitmap, for example when the file could not be read, posts a toast asking the
        // user to enable the permission, and nothing is uploaded.
        if (null == bitmapPs) {
            iv_head.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showMessage(activity, "请打开相应权限");
                }
            });
            return;
        }
        //将图片转换成Base64编码
        String imgBase64 = Base64.encodeToString(ImageUtils.bitmapToBytes(bitmapPs), Base64.DEFAULT);
        HashMap<String, String> map = new HashMap<>();
        // Both bitmaps are recycled after their bytes have been encoded, because only the Base64
        // text is sent.
        bitmap.recycle();
        bitmapPs.recycle();
        map.put("headImg", imgBase64);

        iv_head.post(new Runnable() {
            @Override
            public void run() {
                activity.showCustomDialog(activity.getResources().getString(R.string.loading));
            }
        });
        //上传图片
        if (NetWorkUtils.isNetworkAvailable(activity)) {
            // Started from the worker thread. On success the returned imagePath, with "https"
            // changed to "http", replaces the avatar using the shared options.
            UserManager.getInstance().uptUserHeadImage(map, new HttpPostListener<ResultDate>() {

                @Override
                public void onResult(int code, HttpResult<ResultDate> result) {
                    activity.dismissCustomDialog();
                    if (code == 200) {
                        if (result.getData().result) {
                            if (!TextUtils.isEmpty(result.getData().imagePath)) {

                                ToastUtils.showMessage(activity, "修改头像成功");

                                String headImage = result.getData().imagePath.replace("https", "http");
                                ToolImage.getImageLoader().displayImage(
                                        headImage, new ImageViewAware(iv_head), mOptions, new ImageSize(100, 100), null, null);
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
            // The loading dialog was posted above, so the offline branch also posts its dismissal,
            // keeping it after the show.
            iv_head.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissCustomDialog();
                    ToastUtils.showMessage(aty, "网络异常,请检查后重试");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch needs RESULT_OK, so a cancelled camera, album, crop or editor does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Rebuilds the same file the camera was told to write via EXTRA_OUTPUT.
                    cropPhoto(Uri.fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));
                    break;
                case 2:
                    // The album returns the picked image's content Uri in the result Intent.
                    Uri originalUri = data.getData();        //获得图片的uri
                    cropPhoto(originalUri);
                    break;
                case REQUEST_CODE_CROP:
                    //启动子线程请求数据
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            savePhoto();
                        }
                    }).start();
                    break;
                case 101:
                    // The editor returns one of two extras. A nickname is sent to the server with
                    // the other fields, and the label changes only when the server accepts it.
                    final String nickName = data.getStringExtra("nickName");
                    String username = data.getStringExtra("username");
                    if (nickName != null) {
                        mNickName = nickName;
                        UserManager.getInstance().updateFrofile(mNickName, mSex, mBirthday,
                                mHomeAddress, mResidence, new HttpPostListener<ResultDate>() {

                                    @Override
                                    public void onResult(int statusCode,
                                                         HttpResult<ResultDate> result) {
                                        if (statusCode == 200) {
                                            if (result.getData().result) {
                                                tv_nickname.setText(nickName);
                                            }
                                        } else {
                                            ToastUtils.showMessage(activity,
                                                    "修改失败");
                                        }
                                    }
                                });

                    } else if (username != null) {
                        // This branch reloads the buyer info and sets the label locally. The
                        // reloaded info later writes the server's name back into tv_name.
                        initInformation();
                        mUserName = username;
                        tv_name.setText(mUserName);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
