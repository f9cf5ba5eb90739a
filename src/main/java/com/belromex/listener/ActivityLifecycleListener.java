package com.belromex.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belromex.tools.DataUtil;

import java.util.Date;

/**
 * Tells when the app goes to the background: the last visible activity stops. That moment is
 * kept (startbackGroundMilsTime, and as the app's exit time for the next start's report);
 * screens add the time spent away to backGroundTime when they come back.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public static boolean isAppGoBackGround;
    public static long startbackGroundMilsTime;
    public static long backGroundTime;

    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started == 0) {
            isAppGoBackGround = true;
            startbackGroundMilsTime = new Date().getTime();
            DataUtil.setAppExitTime((int) (startbackGroundMilsTime / 1000));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
