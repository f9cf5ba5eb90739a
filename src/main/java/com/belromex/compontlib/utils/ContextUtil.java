/*
 * Returns the application context and Application from MyApplication's static methods, or the
 * context of the given view.
 */
package com.belromex.compontlib.utils;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.kymjs.kjframe.app.MyApplication;

public class ContextUtil {
    public static Context getApplicationContext() {
        return MyApplication.gainContext();
    }

    public static Application getApplication() {
        return MyApplication.application();
    }
    public static Context getContext(View view) {
        return view.getContext();
    }
}
