/*
 * Converts dp and sp to pixels and reads screen size, status bar height and diagonal from the
 * display metrics.
 */
package org.kymjs.kjframe.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Display sizes and unit conversions. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the status bar in pixels; 0 when the system doesn't say. */
    public static int getStatusHeight(Activity activity) {
        // The height is looked up by name among the system's resources, and an id of 0 means there
        // is none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Diagonal of the screen in inches. */
    public static double getScreenPhysicalSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        double diagonalPixels = Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        // For example, 1080 x 1920 at densityDpi 480 gives about 2203 / 480 ≈ 4.59 inches. This is
        // approximate, since densityDpi is a density bucket.
        return diagonalPixels / metrics.densityDpi;
    }
}
