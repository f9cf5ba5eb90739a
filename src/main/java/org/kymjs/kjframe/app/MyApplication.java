package org.kymjs.kjframe.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running Application, so code without a Context of its own can reach one.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context gainContext() {
        return instance;
    }

    public static Application application() {
        return instance;
    }

    /**
     * Called when the app is left for good; subclasses release what they hold.
     */
    public void exit() {
    }
}
