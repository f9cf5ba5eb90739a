/*
 * Presents the help-and-customer-service menu: three rows open the help page, the chat screen and
 * the feedback screen, and a fourth shows a dialog that dials the number displayed in tv_phone. On
 * Android 6.0 and later, the CALL_PHONE permission is requested as soon as the layout is set, but
 * the result is only logged. The dial action checks the permission again when the user confirms,
 * and shows a toast instead of calling if it is not granted.
 */
package com.belromex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belromex.R;
import com.belromex.widget.CustomDialogView;
import com.belromex.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.tools.ToastUtils;
import org.kymjs.kjframe.ui.BindView;

/**
 * 帮助与客服
 */
public class HelpCustomerServiceActivity extends SwipeBackActivity {
    @BindView(id = R.id.title)
    private TitleView title;
    @BindView(click = true, id = R.id.lly_help)
    private LinearLayout lly_help;
    /**
     * Holds the view with id lly_custom_service; clicks are routed by view id in widgetClick,
     * where that id shows the call dialog.
     */
    @BindView(click = true, id = R.id.lly_custom_service)
    private LinearLayout lly_custom;
    /**
     * Holds the view with id lly_custom, which widgetClick maps to the chat screen.
     */
    @BindView(click = true, id = R.id.lly_custom)
    private LinearLayout lly_custom_service;
    @BindView(click = true, id = R.id.lly_feed_back)
    private LinearLayout lly_feed_back;

    @BindView(id = R.id.tv_phone)
    private TextView tv_phone;

    private KJActivity activity;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only this code
     * itself and passes any other code to the superclass.
     */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 5;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_help_customer_service);
        activity = this;
        //获取拨打电话权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list holds at most one entry, CALL_PHONE, and no request is made when that
            // permission is already granted.
            int hasSelfPermissions = activity.checkSelfPermission(Manifest.permission.CALL_PHONE);
            List<String> send_msg_permissions = new ArrayList<>();
            if (hasSelfPermissions != PackageManager.PERMISSION_GRANTED) {
                send_msg_permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (!send_msg_permissions.isEmpty()) {
                requestPermissions(send_msg_permissions.toArray(new String[send_msg_permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }
        }
    }

    /**
     * 拨打电话提示dialog
     */
    private void showNoticeDialogCustom() {
        CustomDialogView customDialogView = new CustomDialogView(activity);
        customDialogView.setTitle("");
        // The dialog body and the dialed tel: URI both take tv_phone's current text, so the number
        // shown is the number called.
        customDialogView.setMessgae(tv_phone.getText().toString());
        customDialogView.setOkStr("呼叫");
        customDialogView.setCancelStr("取消");
        customDialogView.setDialogClickCallBack(new CustomDialogView.DialogClickCallBack() {
            @Override
            public void ok(View v) {
                // The permission is checked again at tap time because the startup request may have
                // been denied or later revoked; ACTION_CALL needs CALL_PHONE granted.
                int permissionCheck = ContextCompat.checkSelfPermission(HelpCustomerServiceActivity.this.activity, Manifest.permission.CALL_PHONE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tv_phone.getText().toString()));
                    startActivity(intent);
                } else {
                    ToastUtils.showMessage(activity, "权限已拒绝,请打开相应权限");
                }
            }

            @Override
            public void cancel(View v) {
            }
        });
        customDialogView.showDialogCustom();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                // grantResults is indexed in step with permissions; each outcome is only logged,
                // and nothing else depends on it.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("TTT", "Permissions --> " + "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.e("TTT", "Permissions --> " + "Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        title.setTitleText("帮助与客服");
        title.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.lly_help:
                activity.showActivity(activity, HelpActivity.class);
                break;
            case R.id.lly_custom:
                activity.showActivity(activity, CustomChatActivity.class);
                break;
            case R.id.lly_feed_back:
                activity.showActivity(activity, FeedBackActivity.class);
                break;
            case R.id.lly_custom_service:
                showNoticeDialogCustom();
                break;
            default:
                break;
        }
    }
}
