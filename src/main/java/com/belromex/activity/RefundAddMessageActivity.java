/*
 * Lets the user add a message to a dispute, made of up to 200 characters of text and up to five
 * image attachments taken with the camera (then cropped) or chosen in a picker, and posts it with
 * the dispute id from the launching intent. Each attached image gets an inflated thumbnail row
 * whose tag, a millisecond timestamp string, keys two insertion-ordered maps: viewHashMap holds
 * the server path (empty until upload succeeds) and showUrls holds the local file URI used for
 * full-size preview. Each image is decoded, compressed and uploaded as Base64 once it is attached,
 * and a success writes the returned path back into viewHashMap. Submitting joins the non-empty
 * paths with commas and sends them with the comment and dispute id. Leaving with text or images
 * attached asks for confirmation first.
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
 * 类描述:添加留言
 */
public class RefundAddMessageActivity extends SwipeBackActivity {

    @BindView(id = R.id.title)
    private TitleView title;

    @BindView(id = R.id.edt_explain)
    private EditText edt_explain;//说明文字

    /**
     * Taps arrive in widgetClick because of click = true; the view is hidden whenever viewHashMap
     * reaches MAXNUM entries and shown again below it.
     */
    @BindView(click = true, id = R.id.jia)
    private ImageView jia;//添加图片

    @BindView(id = R.id.lly_images)
    private LinearLayout lly_images;//文字上面布局

    /**
     * Besides submitting, this view serves as the handle whose post() moves visibility changes
     * onto the UI thread from upload callbacks and the background task.
     */
    @BindView(click = true, id = R.id.tv_submit)
    private TextView tv_submit;

    @BindView(id = R.id.tv_explain_num)
    private TextView tv_explain_num;//说明文字的字数限制

    /**
     * Holds this screen as a KJActivity so anonymous listeners and callbacks can reach
     * showCustomDialog, dismissCustomDialog and startActivity; assigned in setRootView.
     */
    private KJActivity activity;
    /**
     * Image cap: passed to the picker as maxNum and compared with viewHashMap.size() to hide or
     * show the add button.
     */
    private static final int MAXNUM = 5;
    /**
     * Key is a thumbnail row's tag; value stays "" until that row's upload succeeds. A missing key
     * tells a late upload callback that the row was removed. Insertion order keeps the submitted
     * path order equal to the attach order.
     */
    private LinkedHashMap<String, String> viewHashMap = new LinkedHashMap<String, String>();//图片标记和上传后的路径
    private LinkedHashMap<String, String> showUrls = new LinkedHashMap<String, String>();//用于显示大图
    private String disputeNo = "";//仲裁id
    /**
     * The camera writes each full-size photo to this one file name, so every capture overwrites
     * the previous one before it is cropped.
     */
    public final static String IMAGE_NAME = "photo.jpg";
    /**
     * Request codes 1 (camera) and 2 (picker) are used as literals; this one marks the crop step.
     */
    private static final int REQUEST_CODE_CROP = 10;
    private DisplayImageOptions mOptions = null;//图片缓存的设置
    /**
     * Set when the camera returns; cropPhoto's output target and the crop result both build the
     * same "<millis>small.jpg" path from it, so it must not change between those two steps. Being
     * static, it is shared by every instance of this class.
     */
    private static String currentMills = "";
    /**
     * Crop output location; must be set before cropPhoto runs, because cropPhoto parses it as the
     * EXTRA_OUTPUT target.
     */
    private String cameraUrl = "";
    private Uri uritempFile;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_refund_add_message);
        activity = this;
        // Thumbnails are cached on disc and in memory, and RGB_565 stores 2 bytes per pixel
        // instead of the 4 of ARGB_8888.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initData() {
        super.initData();
        // 隐藏输入法软键盘
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so the screen opens without it covering the image row.
        imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);

        title.setTitleText("添加留言");
        // widgetClick handles R.id.titlebar_img_back with the same leave-or-confirm rule as
        // onBackPressed.
        title.setLeftClick(this);
        /**
         * 接受参数
         */
        disputeNo = getIntent().getStringExtra("disputeNo");


        // Gives the add button the same square size as each thumbnail so they line up in one row.
        initImageWH(jia);

        //注册文字改变的事件监听
        edt_explain.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the total length with the limit. Text beyond 200 characters is cut in
                // afterTextChanged, which runs this watcher again and refreshes the counter.
                if (s.length() <= 200) {
                    tv_explain_num.setText(edt_explain.getText().toString().length() + "/200");
                } else {
                    // The toast fires while the text is still over the limit, for example after
                    // pasting 230 characters, just before afterTextChanged trims it to 200.
                    ToastUtils.showMessage(activity, "说明内容最多200字");//提示
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 200) {
                    s.delete(200, s.length());
                }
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
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                String explain = edt_explain.getText().toString();
                // viewHashMap.size() counts every attached row whether or not its upload finished,
                // so any attached image triggers the confirmation dialog.
                if (TextUtils.isEmpty(explain) && viewHashMap.size() <= 0) {
                    finish();
                } else {
                    showNoticeDialogCustom();//自定义提示框
                }
                break;
            case R.id.jia:
                // 隐藏输入法软键盘
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_explain.getWindowToken(), 0);


                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with a null parent because the popup window supplies the container.
                View popupView = inflater.inflate(R.layout.popupwindow_chooose_sys_image, null);
                ChooseSysImagePopupWindow mChoosePhotoPopupWindow = new ChooseSysImagePopupWindow(activity, popupView);
                mChoosePhotoPopupWindow.setChooseImageTyprCallback(new ChooseSysImagePopupWindow.ChooseImageTyprCallback() {
                    @Override
                    public void result(int type) {//1 拍照, 2 相册
                        switch (type) {
                            case 1:
                                // With EXTRA_OUTPUT set, the photo goes to the file below rather
                                // than into the result intent; onActivityResult case 1 then opens
                                // that file for cropping.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定调用相机拍照后照片的储存路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(FileUtils.getSysPath(), IMAGE_NAME)));
                                startActivityForResult(intent, 1);
                                break;
                            case 2:
                                // The picker gets the number already attached and the cap so it
                                // can limit the new selection; its result comes back as the
                                // "imageUrlList" extra in case 2.
                                Intent intentPhotos = new Intent(activity, ImageFloderActivity.class);
                                //传递已选中的图片数量给相册
                                intentPhotos.putExtra("imageNum", viewHashMap.size());
                                intentPhotos.putExtra("maxNum", MAXNUM);
                                startActivityForResult(intentPhotos, 2);
                                break;
                        }
                    }
                });

                // Anchored to the submit view at the bottom of the window.
                mChoosePhotoPopupWindow.showAtLocation(tv_submit, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_submit:
                /**
                 * 参数: comment 留言内容,最长200位; disputeNo 仲裁的id; images 图片路径，多张使用“，”进行分隔
                 */
                String explain1 = edt_explain.getText().toString();
                HashMap<String, String> hashMap = new HashMap<>();
                if (TextUtils.isEmpty(explain1)) {
                    explain1 = "";
                }
                // The comment key is always sent, as an empty string when nothing was typed.
                hashMap.put("comment", explain1 + "");
                hashMap.put("disputeNo", disputeNo + "");

                // Joins only non-empty values. Example: tags A, B, C with values "p1", "", "p3"
                // give "p1,p3"; rows still uploading or whose upload failed are left out of the
                // request.
                Iterator<Map.Entry<String, String>> iter = viewHashMap.entrySet().iterator();
                String images = "";
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String val = entry.getValue();
                    if (!TextUtils.isEmpty(val)) {
                        if (TextUtils.isEmpty(images)) {//第一张
                            images = images + val;
                        } else {
                            if (!TextUtils.isEmpty(val)) {
                                images = images + "," + val;
                            }
                        }
                    }
                }
                hashMap.put("images", images);

                // Needs text or at least one uploaded path; rows that are attached but not yet
                // uploaded do not count on their own.
                if (!TextUtils.isEmpty(explain1) || !TextUtils.isEmpty(images)) {
                    // The loading dialog is dismissed first thing in the callback, whatever the
                    // outcome.
                    activity.showCustomDialog(activity.getResources().getString(R.string.loading));
                    UserManager.getInstance().disputeCommentSave(hashMap, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int code, HttpResult<ResultDate> result) {
                            activity.dismissCustomDialog();
                            // HTTP 200 closes the screen with RESULT_OK whether the server reports
                            // success or, after a toast of its error, failure; any other code only
                            // shows the message and keeps the screen open.
                            if (code == 200) {
                                ResultDate resultDate = result.getData();
                                if (result.getData().result) {//成功
                                    setResult(Activity.RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    if (resultDate != null) {//提示
                                        ToastUtils.showMessage(activity, resultDate.error);
                                        setResult(Activity.RESULT_OK, new Intent());
                                        finish();
                                    }
                                }
                            } else {
                                ToastUtils.showMessage(activity, result.getMsg());
                            }
                        }
                    });
                } else {
                    ToastUtils.showMessage(activity, "请添加留言或者图片凭证");//提示
                }
                break;
        }
    }


    /**
     * 跳转到图片浏览
     */
    private void toImagesViewActivity(View imageParent) {
        // Builds the list of non-empty showUrls values in insertion order and the position of the
        // tapped row among them. Example: tags A, B, C with tapping B gives urls [A, B, C] and
        // currentItem 1; if no key matches, currentItem is not set.
        Intent intentImageView = new Intent(activity, ImagesActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        int index = 0;
        Iterator<Map.Entry<String, String>> iter = showUrls.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String val = entry.getValue();
            String key = entry.getKey();
            if (!TextUtils.isEmpty(val)) {
                urls.add(val);
                if (key.equals(imageParent.getTag() + "")) {//当前点击的图片
                    intentImageView.putExtra("currentItem", index);
                }
                index = index + 1;
            }
        }
        intentImageView.putExtra("urls", urls);//所有urls
        activity.startActivity(intentImageView);

    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    File temp = new File(FileUtils.getSysPath(), IMAGE_NAME);
                    Date date1 = new Date();
                    // A fresh timestamp per capture names the cropped file in the camera images
                    // folder, for example "<millis>small.jpg".
                    currentMills = date1.getTime() + "";
                    cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/" + currentMills + "small.jpg";
                    cropPhoto(Uri.fromFile(temp));
                    break;
                case 2:
                    // Collects this batch so one background task can upload it; the list is new on
                    // each call.
                    ArrayList<ImageMessage> loadImages = new ArrayList<ImageMessage>();
                    loadImages.clear();//清空原先的
                    final ArrayList<String> urlStr = data
                            .getStringArrayListExtra("imageUrlList");//需要上传的图片
                    if (urlStr != null) {
                        for (int k = 0; k < urlStr.size(); k++) {
                            final LinearLayout imageParent = (LinearLayout) LayoutInflater.from(this
                                    .activity).inflate(R.layout.item_reason_image, null);
                            final FrameLayout fly_image = (FrameLayout) imageParent
                                    .findViewById(R.id.fly_image);
                            final ImageView iv_image = (ImageView) imageParent
                                    .findViewById(R.id.iv_image);
                            final ImageView iv_minus = (ImageView) imageParent
                                    .findViewById(R.id.iv_minus);
                            // The current time in milliseconds becomes the row's tag and its key
                            // in both maps.
                            Date date = new Date();
                            long i = date.getTime();
                            imageParent.setTag(i + "");//自定义
                            final String url = urlStr.get(k);
                            iv_image.setOnClickListener(new View.OnClickListener() {//图片预览
                                @Override
                                public void onClick(View v) {
                                    toImagesViewActivity(imageParent);
                                }
                            });
                            // Loads the local file into the thumbnail with a 100 x 100 target size
                            // using the cached options.
                            ToolImage
                                    .getImageLoader()
                                    .displayImage(
                                            "file://" + url,
                                            new ImageViewAware(iv_image),
                                            mOptions,
                                            new ImageSize(100, 100), null, null);

                            lly_images.addView(imageParent);
                            // An empty placeholder marks the row as attached but not uploaded; it
                            // already counts toward MAXNUM.
                            viewHashMap.put(imageParent.getTag() + "", "");
                            showUrls.put(imageParent.getTag() + "", "file://" + url);//显示大图
                            ImageMessage imageMessage = new ImageMessage();
                            imageMessage.url = url;
                            imageMessage.view = imageParent;
                            loadImages.add(imageMessage);
                            initImageWH(fly_image);
                            // Removing a row drops it from the layout and both maps; an upload
                            // still in flight then finds no key and discards its result. The add
                            // button reappears once the count falls below MAXNUM.
                            iv_minus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lly_images.removeView(imageParent);
                                    viewHashMap.remove(imageParent.getTag() + "");//url
                                    showUrls.remove(imageParent.getTag() + "");//大图
                                    if (viewHashMap.size() >= MAXNUM) {
                                        jia.setVisibility(View.GONE);
                                    } else {
                                        jia.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        // 启动新线程去执行图片上传
                        if (loadImages.size() > 0) {
                            UpdateTextTask updateTextTask = new UpdateTextTask(activity, loadImages);
                            updateTextTask.execute();
                        }
                        if (viewHashMap.size() >= MAXNUM) {
                            jia.setVisibility(View.GONE);
                        } else {
                            jia.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case REQUEST_CODE_CROP:
                    // Rebuilds the same path cropPhoto gave as output from currentMills; the
                    // result intent is not read because the crop step wrote to that file.
                    cameraUrl = "file:///" + FileUtils.getCameraImagesPath() + "/" + currentMills + "small.jpg";
                    uritempFile = Uri.parse(cameraUrl);
                    final String url = ImageUtils.getImageAbsolutePath(activity, uritempFile);
                    final String showUrl = "file://" + url;
                    final LinearLayout imageParent = (LinearLayout) LayoutInflater.from(this
                            .activity).inflate(R.layout.item_reason_image, null);
                    final FrameLayout fly_image = (FrameLayout) imageParent
                            .findViewById(R.id.fly_image);
                    final ImageView iv_image = (ImageView) imageParent
                            .findViewById(R.id.iv_image);
                    final ImageView iv_minus = (ImageView) imageParent
                            .findViewById(R.id.iv_minus);
                    long i = new Date().getTime();
                    imageParent.setTag(i + "");//自定义

                    iv_image.setOnClickListener(new View.OnClickListener() {//图片预览
                        @Override
                        public void onClick(View v) {
                            toImagesViewActivity(imageParent);
                        }
                    });
                    ToolImage
                            .getImageLoader()
                            .displayImage(
                                    showUrl,
                                    new ImageViewAware(iv_image),
                                    mOptions,
                                    new ImageSize(100, 100), null, null);

                    lly_images.addView(imageParent);
                    viewHashMap.put(imageParent.getTag() + "", "");
                    showUrls.put(imageParent.getTag() + "", showUrl);//显示大图
                    initImageWH(fly_image);
                    iv_minus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lly_images.removeView(imageParent);
                            viewHashMap.remove(imageParent.getTag() + "");//url
                            showUrls.remove(imageParent.getTag() + "");//大图
                            if (viewHashMap.size() >= MAXNUM) {
                                jia.setVisibility(View.GONE);
                            } else {
                                jia.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // onActivityResult runs on the main thread, so a cropped camera image is
                    // decoded, compressed and sent from there, unlike picker images.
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
     * 裁剪图片方法实现
     */
    public void cropPhoto(Uri uri) {
        // Requests a square crop whose output width and height both equal the screen width in
        // pixels, for example 1080 x 1080 on a 1080-pixel-wide screen. With return-data false the
        // bitmap is not put in the result; it is written as JPEG to cameraUrl.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        int px = DensityUtils.getScreenW(activity);
        intent.putExtra("outputX", px);
        intent.putExtra("outputY", px);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        Uri outputUri = Uri.parse(cameraUrl);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Background task that runs upLoadImage for each ImageMessage in list order; it returns null
     * and reports no progress.
     */
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;
        private ArrayList<ImageMessage> images;

        UpdateTextTask(Context go, ArrayList<ImageMessage> loadimg) {
            context = go;
            images = loadimg;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Starts are spaced by the sleep: three images begin uploading at about 0, 2.7 and 5.4
            // seconds plus decode time, and the loop sleeps once more after the last one.
            for (int i = 0; i < images.size(); i++) {
                upLoadImage(images.get(i).url, images
                        .get(i).view);
                try {
                    // An interruption is ignored and the loop goes on to the next image.
                    Thread.sleep(2700);
                } catch (InterruptedException e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //有需求的可以自行添加控制
        }
    }



    /**
     * 图片上传
     */
    private void upLoadImage(final String url, final View view) {
        // Stops once the activity is destroyed, since rows and listeners belong to it.
        if (!activity.isDestroyed()) {
            final ProgressBar progressBar = (ProgressBar) (view
                    .findViewById(R.id.progressbar));
            final TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
            // Retry repeats the whole decode and upload for the same path and row, binding this
            // listener again.
            tv_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visibility changes are posted through tv_submit so they run on the UI thread
                    // even when this method runs on UpdateTextTask's background thread.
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

            // Decode bounds start at 600 x 600 and are capped by the screen; on a 480 x 800 screen
            // they become 480 x 600.
            int w = 600;
            int h = 600;
            if (w > DensityUtils.getScreenW(activity)) {
                w = DensityUtils.getScreenW(activity);
            }
            if (h > DensityUtils.getScreenH(activity)) {
                h = DensityUtils.getScreenH(activity);
            }

            // The options built from the file and the w/h bounds govern how decodeFile loads the
            // bitmap.
            BitmapFactory.Options options = ImageUtils.setImageOptions(activity, url, w, h);

            Bitmap bitmap = BitmapFactory.decodeFile(url, options);

            Bitmap bitmapPs = ImageUtils.compressBitmap(bitmap, 100, options);
            // The bytes are taken before the bitmaps are recycled; neither bitmap may be used
            // after recycle().
            byte[] imgByte = ImageUtils.bitmapToBytes(bitmapPs);
            Log.e("Tga", DensityUtils.getScreenW(activity) + "");
            Log.e("iimgBytesize", imgByte.length / 1024 + "k");

            bitmapPs.recycle();
            bitmap.recycle();
            System.gc();
            // Base64.DEFAULT inserts line breaks and the text is about 4/3 the byte size, so a 300
            // KB image becomes roughly 400 KB of text.
            String imgBase64 = Base64.encodeToString(imgByte, Base64.DEFAULT);
            Log.e("imgBase64size", imgBase64.length() / 1024 + "k");

            HashMap<String, String> hashMap = new HashMap<>();
            // The server receives the encoded image under the "image" key.
            hashMap.put("image", imgBase64 + "");

            UserManager.getInstance().uploadDisputeImage(
                    hashMap, new HttpPostListener<ResultDate>() {
                        @Override
                        public void onResult(int code, HttpResult<ResultDate> result) {
                            // The spinner is hidden for every outcome.
                            tv_submit.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });

                            // A null entry means the row was removed with its minus button before
                            // the response arrived, so the result is dropped.
                            if (viewHashMap.get(view.getTag() + "") != null) {
                                if (code == 200) {
                                    if (result.getData().result) {
                                        tv_submit.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_retry.setVisibility(View.GONE);
                                            }
                                        });
                                        //上传成功 记录服务器返回的路径
                                        if (viewHashMap.get(view.getTag() + "") != null) {
                                            // The stored path is what the submit step later joins
                                            // into the images parameter.
                                            viewHashMap.put(view.getTag() + "", result.getData().path);
                                        }
                                    } else {
                                        // On failure the entry stays "" and is left out of submit
                                        // until a retry succeeds.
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
     * 设置图片宽高
     */
    private void initImageWH(View imageView) {
        // Sets width and height to one fifth of the screen width after subtracting 30 dp, for
        // example (1080 - 90) / 5 = 198 px on a 1080-pixel screen at density 3; the view's
        // existing layout params are changed in place.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int w = (DensityUtils.getScreenW(activity) - DensityUtils.dip2px(activity, 5 * 6)) / 5;
        params.width = w;
        params.height = w;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示自定义对话框
     */
    private void showNoticeDialogCustom() {
        //提示弹出框
        CustomDialogView customDialogView = new CustomDialogView(activity);
        // OK closes the screen and drops the text and images; cancel leaves everything as it is.
        customDialogView.setTitle("退出编辑");
        customDialogView.setMessgae("退出将不会保存你编辑的信息,确定要退出编辑吗?");
        customDialogView.setOkStr("确定");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View view) {
                finish();
            }

            @Override
            public void cancel(View view) {
            }
        });
        customDialogView.showDialogCustom();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key closes the screen only through
        // this check or the dialog.
        String explain = edt_explain.getText().toString();
        if (TextUtils.isEmpty(explain) && viewHashMap.size() <= 0) {
            finish();
        } else {
            showNoticeDialogCustom();//自定义提示框
        }
    }


}
