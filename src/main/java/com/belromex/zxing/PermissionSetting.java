package com.belromex.zxing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * After the user refused permissions for good: a dialog naming them that leads to the app's page in
 * the system settings, where they can be granted.
 */
public class PermissionSetting {

    private final Context context;

    public PermissionSetting(Context context) {
        this.context = context;
    }

    public void showSetting(List<String> permissions) {
        String names = android.text.TextUtils.join("、", Permission.transformText(context, permissions));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("请在设置中允许以下权限：" + names)
                .setPositiveButton("去设置", (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }
}
