// LOCAL SCAFFOLD, never commit
package com.belromex.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.belromex.R;
import com.belromex.listener.ActivityLifecycleListener;
import com.belromex.manager.ActivityCollector;
import com.belromex.tools.DataCollectUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.widget.SwipeBackLayout;

/**
 * 带侧滑返回的Activity基类
 * <p/>
 */
public class SwipeBackActivity extends KJActivity {

    private SwipeBackLayout layout;
    //请求打开一些功能的权限的requestCode
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 5;

    @Override
    public void setRootView() {
        // Subclasses that override setRootView without calling super, like the ones in this
        // package, never inflate or attach this swipe layout.
        layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
        layout.attachToActivity(this);
    }

    /**
     * 请求权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled here; any other code goes to the superclass unchanged.
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                // Assumes grantResults has at least as many entries as permissions. Results that
                // are neither granted nor denied are skipped silently.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //用户同意授权
                        Log.e("TTT", "Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //用户拒绝授权
                        Log.e("TTT", "Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered on every creation and removed in onDestroy, so the collector holds only
        // activities that have not been destroyed.
        ActivityCollector.addActivity(this);
        // This is a first-match chain, so a class that matches more than one branch reports only
        // the first event. At most one event is sent per creation.
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return from background adds the elapsed time exactly once. The flag is cleared
        // first, so a second onResume adds nothing. For example, a start of 10,000 ms and a resume
        // at 13,500 ms add 3,500 ms.
        if (ActivityLifecycleListener.isAppGoBackGround) {
            ActivityLifecycleListener.isAppGoBackGround = false;
            ActivityLifecycleListener.backGroundTime += new Date().getTime() - ActivityLifecycleListener.startbackGroundMilsTime;
        }
        Log.e("onResume", "" + ActivityLifecycleListener.backGroundTime);
        // Paired with MobclickAgent.onPause in onPause. Every subclass gets session tracking as
        // long as it calls super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Home", "onPause");
        MobclickAgent.onPause(this);
    }

    /**
     * Returns true only when a process whose name equals the package name is at
     * IMPORTANCE_FOREGROUND. A null process list counts as not foreground. Processes with a name
     * suffix never match because the names must be equal.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed to UMShareAPI so its share and
        // login flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
