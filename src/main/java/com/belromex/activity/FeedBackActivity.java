/*
 * Collects a feedback text, an optional contact and up to three photos, and posts them to the
 * server through UserManager. Photos come either from the camera, then a square crop, or from a
 * multi-select gallery screen. Each photo gets a row view whose tag is a millisecond timestamp,
 * and that tag keys two maps: viewHashMap holds the server path once the photo's own upload
 * succeeds, and showUrls holds the local file URL used for previews. On submit, only the photos
 * whose upload already returned a path are sent, joined by commas, alongside the text fields.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.data.ImageMessage;
import com.belromex.data.ResultDate;
import com.belromex.manager.UserManager;
import com.belromex.multiselect.ImageFloderActivity;
import com.belromex.widget.ChooseSysImagePopupWindow;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.FastClickUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.tools.ToolImage;
import org.kymjs.kjframe.ui.BindView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.ImageUtils;

/**
 * 描述：意见反馈
 */
public class FeedBackActivity extends SwipeBackActivity {
    /**
     * Set to this in setRootView so anonymous listeners and callbacks can reach KJActivity helpers
     * such as showCustomDialog and dismissCustomDialog.
     */
    private KJActivity activity;
    /**
     * The camera writes its full-size photo to this fixed name under FileUtils.getSysPath(), so
     * each new capture overwrites the previous one before cropping.
     */
    public static final String IMAGE_NAME = "photo.jpg";

    /*
     * 上传文件的最大数量
     */
    private static final int MAXNUM = 3;

    /**
     * Request codes 1 (camera) and 2 (gallery) are literals in widgetClick; this one marks the
     * crop result so onActivityResult can tell the three apart.
     */
    private static final int REQUEST_CODE_CROP = 10;

    /**
     * Holds the crop output location, parsed from cameraUrl when the crop result arrives.
     */
    private Uri uritempFile;
    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(id = R.id.lly_images)
    private LinearLayout lly_images;
    @BindView(id = R.id.edt_explain)
    private EditText edt_explain;
    @BindView(id = R.id.edt_contact)
    private EditText edt_contact;
    @BindView(id = R.id.tv_explain_num)
    private TextView tv_explain_num;
    @BindView(click = true, id = R.id.tv_submit)
    private TextView tv_submit;
    @BindView(click = true, id = R.id.jia)
    private ImageView jia;
    /*
     * 图片控件的tag与上传后的图片路径
     */
    private LinkedHashMap<String, String> viewHashMap = new LinkedHashMap<String, String>();
    /*
     * 需要显示的url集合
     */
    private LinkedHashMap<String, String> showUrls = new LinkedHashMap<String, String>();
    /**
     * Static timestamp set when the camera returns; the crop output name is built from it twice,
     * once before cropping and again after, so both must see the same value.
     */
    private static String currentMills = ""; // 照片的名字

    /**
     * RGB_565 uses two bytes per pixel, halving memory for the 100x100 thumbnails; disc and memory
     * caching are on.
     */
    private DisplayImageOptions mOptions = null;
    /**
     * 关闭当前界面
     */
    private final static int TYPE_PRESSBACK = 0X01;
    /**
     * 反馈成功后关闭当前界面
     */
    private final static int TYPE_FEEDBACK_OK = 0X02;
    private String cameraUrl = "";

    @Override
    public void setRootView() {
        // Called by the framework before initData, so the layout and the activity field exist by
        // the time widgets are configured.
        setContentView(R.layout.activity_feedback);
        activity = this;
        //imageLoader
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)//本地缓存
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initData() {
        super.initData();
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for both input fields so the screen opens without it covering
        // the image row.
        imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edt_contact.getWindowToken(), 0);
        title.setTitleText("意见反馈");
        // The back control's clicks are routed to widgetClick, where the titlebar_img_back case
        // finishes the activity.
        title.setLeftClick(this);
        // Sizes the add button to the same square as each photo tile, so it lines up with them in
        // the row.
        initImageWH(jia);
        edt_explain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this single change, not the total
                // length, so the "n/300" counter updates on ordinary typing and the toast appears
                // only when one change inserts more than 300 characters at once.
                if (count <= 300) {
                    tv_explain_num.setText(edt_explain.getText().toString().length() + "/300");
                } else {
                    ToastUtils.showMessage(activity, "说明内容最多300字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Three ids are handled: the title back button finishes, tv_submit sends the feedback, and
        // jia opens the photo source chooser.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.tv_submit:
                //意见反馈
                String contents = edt_explain.getText().toString();
                String contract = edt_contact.getText().toString();

                // Request body for the save call: contents, contract and a comma-joined images
                // string.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                if (TextUtils.isEmpty(contents)) {
                    contents = "";
                }
                if (TextUtils.isEmpty(contract)) {
                    contract = "";
                }
                hashMap.put("contents", "" + contents);
                hashMap.put("contract", "" + contract);
                // viewHashMap is a LinkedHashMap, so paths keep the order the photos were added;
                // entries with an empty value (upload pending or failed) are skipped. Example:
                // values "", "a.jpg", "b.jpg" give images = "a.jpg,b.jpg".
                Iterator<Map.Entry<String, String>> iter = viewHashMap.entrySet().iterator();
                String images = "";
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();

                    String val = entry.getValue();
                    if (!TextUtils.isEmpty(val)) {
                        if (TextUtils.isEmpty(images)) {
                            images += val;
                        } else {
                            if (!TextUtils.isEmpty(val)) {
                                images += "," + val;
                            }
                        }

                    }
                }
                hashMap.put("images", images);
                // The empty-text check happens after the map is built but before any request, so
                // nothing is sent without a description.
                if (TextUtils.isEmpty(contents)) {
                    ToastUtils.showMessage(activity, "请描述您的问题和意见");
                    return;
                }
                // Guards against a rapid second tap sending the same feedback twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    UserManager.getInstance().disputeFeedBackSave(hashMap,
                            new HttpPostListener<ResultDate>() {
                                @Override
                                public void onResult(int statusCode, HttpResult<ResultDate> result) {
                                    // The loading dialog is dismissed first on every response,
                                    // whatever its status.
                                    activity.dismissCustomDialog();
                                    // Status 200 with result true shows the success dialog, whose
                                    // OK button closes the screen; status 200 with result false
                                    // shows the server's error text, sets RESULT_OK and finishes;
                                    // any other status shows the HTTP message and stays on the
                                    // screen.
                                    if (statusCode == 200) {
                                        ResultDate resultDate = result.getData();
                                        if (resultDate != null && resultDate.result) {
                                            Log.e("123", "--------------");
                                            FeedBackActivity.this
                                                    .showNoticeDialogCustom(TYPE_FEEDBACK_OK);
                                        } else {
                                            if (resultDate != null) {
                                                ToastUtils.showMessage(activity,
                                                        resultDate.error);
                                                setResult(Activity.RESULT_OK, new Intent());
                                                finish();
                                            }
                                        }
                                    } else {
                                        ToastUtils.showMessage(activity, result.getMsg());
                                    }
                                }
                            });
                }

                break;
            // Hides the keyboard first so the bottom popup is not covered by it.
            case R.id.jia:// 添加图片
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edt_contact.getWindowToken(), 0);
                View choosePhotoView = LayoutInflater.from(activity).inflate(
                        R.layout.popupwindow_chooose_sys_image, null);
                ChooseSysImagePopupWindow mChoosePhotoPopupWindow = new ChooseSysImagePopupWindow(
                        activity,
                        choosePhotoView);
                mChoosePhotoPopupWindow
                        .setChooseImageTyprCallback(new ChooseSysImagePopupWindow.ChooseImageTyprCallback() {

                            @Override
                            public void result(int type) {
                                switch (type) {
                                    // The popup reports type 1 for camera and type 2 for gallery;
                                    // each starts an activity whose result arrives in
                                    // onActivityResult under the same request code.
                                    case 1:
                                        // 拍照
                                        Intent takeIntent = new Intent(
                                                "android.media.action.IMAGE_CAPTURE");
                                        // The camera writes straight to this file instead of
                                        // returning a thumbnail, and case 1 of onActivityResult
                                        // reads the same path to start the crop.
                                        takeIntent.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(FileUtils
                                                        .getSysPath(), IMAGE_NAME)));
                                        startActivityForResult(takeIntent, 1);
                                        break;
                                    case 2:
                                        // 从相册选择
                                        Intent intent = new Intent(activity,
                                                ImageFloderActivity.class);
                                        // The gallery screen receives the current count and the
                                        // limit of 3, for example imageNum 1 and maxNum 3, so it
                                        // can cap how many more photos may be picked.
                                        intent.putExtra("imageNum", viewHashMap.size());
                                        intent.putExtra("maxNum", MAXNUM);
                                        startActivityForResult(intent, 2);


                                        break;
                                }

                            }
                        });
                // 显示窗口
                mChoosePhotoPopupWindow.showAtLocation(tv_submit, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            default:
                break;
        }
    }

    //查看已添加的图片
    private void toImagesViewActivity(View imageParent) {
        // Builds the preview list from showUrls and tells ImagesActivity which photo to open
        // first.
        Intent intent = new Intent(activity, ImagesActivity.class);

        ArrayList<String> urls = new ArrayList<String>();

        Iterator<Map.Entry<String, String>> iter = showUrls.entrySet()
                .iterator();
        // index counts only non-empty URLs, so it matches the position in urls rather than the
        // position in the map.
        int index = 0;
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String val = entry.getValue();
            String key = entry.getKey();
            if (!TextUtils.isEmpty(val)) {
                urls.add(val);
                // Tags are compared as strings because the map keys were stored as tag + "".
                // Example: with three photos, tapping the second gives currentItem 1; if no key
                // matches, no currentItem extra is added.
                if (key.equals("" + imageParent.getTag())) {
                    intent.putExtra("currentItem", index);
                }
                index++;
            }
        }

        intent.putExtra("urls", urls);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, gallery or crop leaves the
        // image list unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        KJActivity activity = this.activity;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera result does not add a photo yet: it fixes the timestamp-based output
                // name and starts the crop, and the photo is added when REQUEST_CODE_CROP returns.
                case 1:
                    currentMills = new Date().getTime() + "";
                    cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/"
                            + currentMills + "small.jpg";
                    // cameraUrl must be set before this call, because cropPhoto reads it as the
                    // crop's output location.
                    cropPhoto(Uri.fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));// 裁剪图片
                    break;
                case 2:
                    ArrayList<ImageMessage> loadImages = new ArrayList<ImageMessage>();
                    loadImages.clear();
                    // The gallery screen returns local file paths; each one gets its own row, map
                    // entries and a queued upload.
                    ArrayList<String> list = data.getStringArrayListExtra("imageUrlList");
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            final LinearLayout imageParent = (LinearLayout) LayoutInflater.from(
                                    FeedBackActivity.this.activity).inflate(
                                    R.layout.item_reason_image, null);
                            FrameLayout fly_image = (FrameLayout) imageParent
                                    .findViewById(R.id.fly_image);
                            ImageView iv_image = (ImageView) imageParent
                                    .findViewById(R.id.iv_image);
                            ImageView iv_minus = (ImageView) imageParent
                                    .findViewById(R.id.iv_minus);
                            Date date = new Date();
                            long time = date.getTime();
                            // The creation time in milliseconds becomes the row's tag, which keys
                            // both viewHashMap and showUrls for this photo.
                            imageParent.setTag(time + "");
                            String url = list.get(i);
                            iv_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toImagesViewActivity(imageParent);
                                }
                            });
                            // Loads a 100x100 thumbnail from the local file, decoded with
                            // mOptions.
                            ToolImage.getImageLoader().displayImage("file://" + url, new ImageViewAware(iv_image),
                                    mOptions, new ImageSize(100, 100), null, null);
                            lly_images.addView(imageParent);// 将布局添加进去
                            // The empty value marks the photo as present but not yet uploaded;
                            // upLoadImage replaces it with the server path on success, and submit
                            // skips it until then.
                            viewHashMap.put(imageParent.getTag() + "", "");
                            showUrls.put(imageParent.getTag() + "", "file://" + url);
                            ImageMessage imageMessage = new ImageMessage();
                            imageMessage.url = url;
                            imageMessage.view = imageParent;
                            loadImages.add(imageMessage);

                            // Gives the new tile the same square size as the add button.
                            initImageWH(fly_image);
                            iv_minus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Removing the row and both map entries means a later upload
                                    // response for this tag finds no entry and is ignored by
                                    // upLoadImage.
                                    lly_images.removeView(imageParent);
                                    viewHashMap.remove("" + imageParent.getTag());
                                    showUrls.remove("" + imageParent.getTag());
                                    // After a removal the count is below 3 again, so the add
                                    // button reappears.
                                    if (viewHashMap.size() >= MAXNUM) {
                                        jia.setVisibility(View.GONE);
                                    } else {
                                        jia.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        // Gallery photos are uploaded one after another by UpdateTextTask instead
                        // of directly, so decoding and encoding run off the main thread, spaced
                        // two seconds apart.
                        if (loadImages.size() > 0) {
                            UpdateTextTask updateTextTask = new UpdateTextTask(
                                    FeedBackActivity.this.activity, loadImages);
                            updateTextTask.execute();
                        }
                        // Hides the add button once three or more photos are in the row.
                        if (viewHashMap.size() >= MAXNUM) {
                            jia.setVisibility(View.GONE);
                        } else {
                            jia.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                // The crop result rebuilds the same path passed to cropPhoto from currentMills,
                // then adds and uploads the cropped image as one photo.
                case REQUEST_CODE_CROP:
                    cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/"
                            + currentMills + "small.jpg";
                    uritempFile = Uri.parse(cameraUrl);
                    // Resolves the file URI to an absolute filesystem path, which upLoadImage
                    // needs for BitmapFactory.decodeFile.
                    final String url = ImageUtils.getImageAbsolutePath(this.activity, uritempFile);
                    String showUrl = "file://" + url;
                    final LinearLayout imageParent = (LinearLayout) LayoutInflater.from(
                            FeedBackActivity.this.activity).inflate(R.layout.item_reason_image,
                            null);
                    FrameLayout fly_image = (FrameLayout) imageParent.findViewById(R.id.fly_image);
                    ImageView iv_image = (ImageView) imageParent.findViewById(R.id.iv_image);
                    ImageView iv_minus = (ImageView) imageParent.findViewById(R.id.iv_minus);
                    Date date = new Date();
                    long time = date.getTime();
                    imageParent.setTag(time + "");
                    iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toImagesViewActivity(imageParent);
                        }
                    });
                    ToolImage.getImageLoader().displayImage(showUrl, new ImageViewAware(iv_image), mOptions,
                            new ImageSize(100, 100), null, null);
                    lly_images.addView(imageParent);// 将布局添加进去
                    // Registers the photo with an empty path before the upload starts, so the
                    // upload callback finds the entry and can fill in the server path.
                    viewHashMap.put(imageParent.getTag() + "", "");
                    showUrls.put(imageParent.getTag() + "", showUrl);
                    // The cropped photo is uploaded right away on the main thread, unlike gallery
                    // photos, which go through UpdateTextTask.
                    initImageWH(fly_image);
                    iv_minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lly_images.removeView(imageParent);
                            viewHashMap.remove("" + imageParent.getTag());
                            showUrls.remove("" + imageParent.getTag());
                            if (viewHashMap.size() >= MAXNUM) {
                                jia.setVisibility(View.GONE);
                            } else {
                                jia.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // 上传裁剪后的图片
                    upLoadImage(url, imageParent);
                    if (viewHashMap.size() >= MAXNUM) {
                        jia.setVisibility(View.GONE);
                    } else {
                        jia.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    }

    /**
     * Asks the system crop activity for a 1:1 square whose output side equals the screen width in
     * pixels, for example 1080x1080 on a 1080-pixel-wide screen.
     */
    public void cropPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);//X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        intent.putExtra("outputX", DensityUtils.getScreenW(activity));//裁剪区的宽
        intent.putExtra("outputY", DensityUtils.getScreenW(activity));
        intent.putExtra("noFaceDetection", true);
        // With return-data false the crop writes its result to EXTRA_OUTPUT instead of returning a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        Uri otherUri = Uri.parse(cameraUrl);
        // cameraUrl was set in case 1 just before this call; the crop result handler rebuilds the
        // same path to read the file back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, otherUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP);

    }

    /**
     * Decodes the image at url, re-encodes it as Base64 and posts it, toggling the row's progress
     * bar and retry button; it may run on the UpdateTextTask worker thread.
     */
    private void upLoadImage(final String url, final View view) {
        // Skips the upload entirely if the activity has already been destroyed.
        if (!activity.isDestroyed()) {
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            final TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
            // Retry hides itself and calls this method again with the same file and row, so the
            // row's map entry is reused.
            tv_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // View changes go through tv_submit.post so they run on the main thread even
                    // when this method is called from the background task.
                    tv_submit.post(new Runnable() {

                        @Override
                        public void run() {
                            tv_retry.setVisibility(View.GONE);
                        }
                    });
                    upLoadImage(url, view);
                }
            });
            tv_submit.post(new Runnable() {

                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            // Decode bounds start at 600x600 and are clamped to the screen. Example: a 480x800
            // screen gives w = 480, h = 600.
            int w = 600;
            int h = 600;
            if (w > DensityUtils.getScreenW(activity)) {
                w = DensityUtils.getScreenW(activity);
            }
            if (h > DensityUtils.getScreenH(activity)) {
                h = DensityUtils.getScreenH(activity);
            }
            // The options come from the image's dimensions and the w/h bounds, so the decoded
            // bitmap stays near those bounds instead of full resolution.
            BitmapFactory.Options options = ImageUtils.setImageOptions(activity, url, w, h);
            Bitmap bitmap = BitmapFactory.decodeFile(url, options);
            Bitmap bitmapPs = ImageUtils.compressBitmap(bitmap, 100, options);
            final byte[] imgBytes = ImageUtils.bitmapToBytes(bitmapPs);// bitmap对象转bytes
            Log.e("Tga", "" + DensityUtils.getScreenW(activity));
            Log.e("iimgBytesize", imgBytes.length / 1024 + "k");
            // Both bitmaps are recycled once their bytes are taken, since only imgBytes is needed
            // from here on.
            bitmapPs.recycle();
            bitmap.recycle();
            // The server receives the image as a Base64 string in the "image" field rather than as
            // a multipart file.
            String imgBase64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);
            Log.e("imgBase64size", imgBase64.length() / 1024 + "k");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("image", imgBase64);
            UserManager.getInstance().uploadFeedBackImage(hashMap,
                    new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int statusCode, HttpResult<ResultDate> result) {
                            // The progress bar is hidden whatever the outcome of the request.
                            tv_submit.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            // A missing entry means the user removed this photo while it was
                            // uploading, so the response is dropped without touching the maps or
                            // the retry button.
                            if (viewHashMap.get(view.getTag() + "") != null) {
                                if (statusCode == 200) {
                                    // On success the returned path replaces the empty value, which
                                    // makes the photo part of the next submit; a false result or
                                    // non-200 status shows the retry button instead.
                                    if (result.getData().result) {
                                        // 隐藏失败重新上传按钮
                                        tv_submit.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_retry.setVisibility(View.GONE);
                                            }
                                        });

                                        if (viewHashMap.get(view.getTag() + "") != null) {
                                            viewHashMap
                                                    .put(view.getTag() + "", result.getData().path);
                                            ToastUtils.showMessage(activity,
                                                    result.getData().path);

                                        }
                                    } else {
                                        tv_submit.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_retry.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                } else {
                                    tv_submit.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_retry.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sets the view to a square one fifth of the screen width minus 30dp. Example: a 1080px screen
     * at density 3 gives (1080 - 90) / 5 = 198px. It changes the existing LayoutParams, so the
     * view must already have them.
     */
    private void initImageWH(View imageView) {
        ViewGroup.LayoutParams pra = imageView.getLayoutParams();
        int w = (DensityUtils.getScreenW(activity) - DensityUtils.dip2px(activity, 30)) / 5;
        pra.width = w;
        pra.height = w;
    }

    /**
     * Runs upLoadImage for each gallery photo in order on a background thread.
     */
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;
        private ArrayList<ImageMessage> images;

        UpdateTextTask(Context context, ArrayList<ImageMessage> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // 逐张上传，每张之间间隔2秒
            for (int i = 0; i < images.size(); i++) {
                // Each upload's decoding and Base64 encoding happen on this worker thread; the
                // network callback and the posted view changes do not block the loop.
                upLoadImage(images.get(i).url, images.get(i).view);
                // The pause spaces requests two seconds apart; an interrupt only shortens the
                // wait, and the loop carries on with the next photo.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                }
            }

            // Nothing reads the result, so null is returned.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {

        }

    }

    /**
     * 提示框
     *
     * @param type 类型
     */
    private void showNoticeDialogCustom(int type) {
        // Builds a confirm dialog whose text depends on type; in this class it is only opened with
        // TYPE_FEEDBACK_OK after a successful submit.
        CustomDialogView customDialogView = new CustomDialogView(activity);
        // Only the back-press variant sets a cancel label, so the success dialog offers just the
        // OK button.
        if (type == TYPE_PRESSBACK) {
            customDialogView.setTitle("退出编辑");
            customDialogView.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?");
            customDialogView.setCancelStr("取消");
        }
        if (type == TYPE_FEEDBACK_OK) {
            customDialogView.setTitle("反馈成功！");
            customDialogView.setMessgae("我们会尽快处理您的反馈");
        }
        customDialogView.setOkStr("确定");
        // OK always closes the screen and cancel does nothing, for both dialog types.
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                finish();
            }

            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.showDialogCustom();
    }

    /**
     * Back closes the screen at once without showing the TYPE_PRESSBACK confirmation, so any typed
     * text and photos are discarded.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
