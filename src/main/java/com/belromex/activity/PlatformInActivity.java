/*
 * Lets the user ask the platform to step into a return dispute by writing an appeal of at most 200
 * characters, giving a phone number and attaching uploaded photos. The dispute number, reason id
 * and update time come from the starting intent. On open, disputeOrderUpdate checks the dispute
 * with the server, and if the server answers false a failure dialog closes the screen. tvSubmit
 * gathers the fields, validates them and posts them, finishing with RESULT_OK on success. Leaving
 * with any text or photo entered goes through a confirm-discard dialog.
 */
package com.belromex.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.bean.UpLoadImageBean;
import com.belromex.data.ResultDate;
import com.belromex.manager.UploadManger;
import com.belromex.manager.UserManager;
import com.belromex.tools.DataUtil;
import com.belromex.view.TitleBar;
import com.belromex.widget.UpLoadPhotoView;
import com.belromex.widget.dialog.CommonAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.impl.HttpPostListener;
import org.kymjs.kjframe.http.impl.HttpResult;
import org.kymjs.kjframe.tools.KeyboardUtils;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class PlatformInActivity extends SwipeBackActivity {

    /**
     * 顶部標題欄
     */
    @BindView(id = R.id.title)
    private TitleBar title;

    @BindView(id = R.id.upload_photo_view, click = false)
    private UpLoadPhotoView upload_photo_view;

    @BindView(id = R.id.tv_explain_num)
    private TextView tv_explain_num;

    @BindView(id = R.id.edt_phone)
    private EditText edt_phone;

    @BindView(id = R.id.edt_explain)
    private EditText edt_explain;

    @BindView(id = R.id.tv_submit, click = true)
    private TextView tv_submit;

    /**
     * Set to this in setRootView and used as context for toasts and for the loading dialog.
     */
    private KJActivity activity;

    private String disputeNo = "";//退貨單號
    private String reasonId;//退貨原因
    private String disputeUpdatedAt;//更新時間

    @Override
    public void initData() {
        super.initData();
        this.title.setBarTitleText("申请平台介入");
        title.setBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftImageClick(ImageView img) {
                String explain = edt_explain.getText().toString();
                String phone = edt_phone.getText().toString();
                // The page closes at once only when appeal, photos and phone are all empty;
                // otherwise the user must confirm discarding. onBackPressed uses the same test.
                if (TextUtils.isEmpty(explain) && upload_photo_view.getNowListSize() <= 0 && TextUtils.isEmpty(phone)) {
                    finish();
                } else {
                    showNoticeDialogCustom();
                }
            }
        });

        upload_photo_view.setSate(UploadManger.Companion.getYTX());
        // Shows the starting count, 0/200 for an empty field; the watcher below keeps it current.
        tv_explain_num.setText(edt_explain.getText().toString().length() + "/200");
        disputeNo = getIntent().getStringExtra("disputeNo");
        reasonId = getIntent().getStringExtra("reasonId");
        disputeUpdatedAt = getIntent().getStringExtra("disputeUpdatedAt");
        // Prefills the phone with the stored mobile number when there is one. That prefilled
        // number then counts as entered input for the leave check, so leaving asks for
        // confirmation.
        if (DataUtil.getMobile() != null) {
            edt_phone.setText(DataUtil.getMobile());
        }

        // Runs after the extras are read, though it reads them again itself.
        disputeOrderUpdate();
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
                    ToastUtils.showMessage(activity, "说明内容最多200字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the first 200 characters: pasting 5 characters into a 198-character text
                // leaves 200 and drops the last 3.
                if (s.length() > 200) {
                    s.delete(200, s.length());
                }
            }
        });

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 含有汉字或空白时删除最后输入的字符
                Pattern emoji = Pattern.compile("[\u4E00-\u9FA5\\s]");
                // find() scans the whole text, and the deletion calls this watcher again. It
                // therefore keeps dropping the last character until no Chinese character or
                // whitespace is left anywhere: pasting 138 0013 ends as 138.
                Matcher emojiMatcher = emoji.matcher(s.toString());
                if (emojiMatcher.find()) {
                    s.delete(s.length() - 1, s.length());
                    return;
                }
            }
        });
    }

    /**
     * 修改 變更狀態
     */
    private void disputeOrderUpdate() {
        // Reads the extras again; the local disputeUpdatedAt is sent as a separate argument, not
        // in the map.
        disputeNo = getIntent().getStringExtra("disputeNo");
        String disputeUpdatedAt = getIntent().getStringExtra("disputeUpdatedAt");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("disputeNo", disputeNo);
        UserManager.getInstance().disputeOrderUpdate(hashMap, disputeUpdatedAt, new HttpPostListener() {
            @Override
            public void onResult(int errorCode, HttpResult result) {
                // Only a 200 reply whose JSON result is false shows the failure dialog; other
                // error codes are ignored here.
                if (errorCode == 200) {
                    if (!result.getJsonData().optBoolean("result")) {
                        showNoticeDialogCustom("");
                    }
                }
            }
        });
    }


    private void tvSubmit() {
        // Submitting is refused while a photo is still uploading.
        if (upload_photo_view.isUploading()) {
            ToastUtils.showMessage(activity, "图片正在上传，请稍等");
            return;
        }
        String explain = edt_explain.getText().toString();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("appeal", "" + (TextUtils.isEmpty(explain) ? "" : explain));
        hashMap.put("disputeNo", "" + disputeNo);//退貨單號
        String phone = edt_phone.getText().toString();

        hashMap.put("phone", phone);//聯繫電話
        // A missing or empty reasonId is sent as an empty string rather than left out.
        if (reasonId == null || reasonId.length() == 0) {
            hashMap.put("reasonId", "");//退貨原因
        } else {
            hashMap.put("reasonId", reasonId);//退貨原因
        }
        hashMap.put("updatedAt", "" + disputeUpdatedAt);//更新時間

        List<UpLoadImageBean> upLoadImageBeanList = upload_photo_view.getUploadedImage();

        //提交圖片
        String url = "";
        // Joins the non-empty image URLs with commas: URLs a, empty, b give a,b, and no photos
        // give an empty string.
        for (int i = 0; i < upLoadImageBeanList.size(); i++) {
            UpLoadImageBean upLoadImageBean = upLoadImageBeanList.get(i);
            if (!TextUtils.isEmpty(upLoadImageBean.getHttpUrl())) {
                if (TextUtils.isEmpty(url)) {
                    url += upLoadImageBean.getHttpUrl();
                } else {
                    url += ("," + upLoadImageBean.getHttpUrl());
                }
            }
        }
        hashMap.put("images", url);//图片集合

        // The map is built first, but nothing is sent until the appeal, the phone presence and the
        // phone format pass, in that order. Each failure shows one toast and stops.
        if (TextUtils.isEmpty(explain)) {
            ToastUtils.showMessage(this.activity, "请填写您的诉求");
            return;
        }


        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(this.activity, "请填写联系电话");
            return;
        }
        if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.showMessage(this.activity, "请输入正确的手机号");
            return;
        }

        activity.showCustomDialog(activity.getResources().getString(R.string.loading));

        UserManager.getInstance().disputePlatformIn(hashMap, new HttpPostListener<ResultDate>() {
            @Override
            public void onResult(int errorCode, HttpResult<ResultDate> result) {
                activity.dismissCustomDialog();
                if (errorCode == 200) {
                    ResultDate resultDate = result.getData();

                    // Either flag being true counts as success: the caller gets RESULT_OK and the
                    // page closes.
                    if (resultDate != null && (resultDate.success || resultDate.result)) {
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        // A reply with both flags false still sets RESULT_OK and then shows the
                        // failure dialog, which finishes the page on confirm. A null data object
                        // leaves the page open with nothing shown.
                        if (resultDate != null) {
                            setResult(Activity.RESULT_OK, new Intent());
                            showNoticeDialogCustom("");
                        }
                    }
                } else {
                    // Non-200 replies show the server message and keep the form filled so the user
                    // can retry.
                    ToastUtils.showMessage(activity, result.getMsg());
                }

            }
        });
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_platform_in);
        activity = this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful picker results reach the photo view; when checkStoragePermission()
        // returns true the result is dropped here.
        if (resultCode == Activity.RESULT_OK) {
            if (checkStoragePermission()) {
                return;
            }
            upload_photo_view.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        String explain = edt_explain.getText().toString();
        String phone = edt_phone.getText().toString();
        if (TextUtils.isEmpty(explain) && upload_photo_view.getNowListSize() <= 0 && TextUtils.isEmpty(phone)) {
            finish();
        } else {
            showNoticeDialogCustom();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // tv_submit is bound with click = true, which routes its taps here.
        switch (v.getId()) {
            case R.id.tv_submit:
                tvSubmit();
                break;
        }
    }

    /**
     * 請求失敗提示，確認後關閉頁面
     */
    private void showNoticeDialogCustom(String content) {
        // The message comes from a string resource. Confirming returns RESULT_OK to the caller and
        // closes the page.
        new CommonAlertDialog.Builder()
                .setMessage(getString(R.string.massage_request_failed))
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();

                    }
                })
                .setNegativeTxt("")
                .setCanceled(false, true)
                .show(getSupportFragmentManager());

    }

    /**
     * 放棄編輯確認
     */
    private void showNoticeDialogCustom() {

        // Confirming closes the page without setting a result, unlike the failure dialog.
        new CommonAlertDialog.Builder()
                .setTitle(getString(R.string.exit_editor))
                .setMessage(getString(R.string.give_up_edit))
                .setCanceled(false, false)
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformInActivity.this.finish();
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down touch that reaches the activity, which means no child view consumed it, hides the
        // soft keyboard. The event is still passed on to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.getCurrentFocus() != null) {
                    //点击空白位置 隐藏软键盘
                    if (activity.getCurrentFocus().getWindowToken() != null) {
                        KeyboardUtils.closeInputMethod(activity);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
