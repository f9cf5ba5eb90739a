package org.kymjs.kjframe.tools;

import android.content.Context;
import android.widget.Toast;

import org.kymjs.kjframe.app.MyApplication;

/** Short toasts. */
public final class ToastUtils {

    /** Set while a page is loading, so its failure toasts stay quiet. */
    public static boolean isLoadingPage;

    private ToastUtils() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shown with the application's context. */
    public static void showMessage(CharSequence message) {
        Toast.makeText(MyApplication.gainContext(), message, Toast.LENGTH_SHORT).show();
    }
}
