/*
 * Tells a tablet from a phone by the screen-size class of the current configuration.
 */
package org.kymjs.kjframe.tools.toast;

import android.content.Context;
import android.content.res.Configuration;

public final class QMUIDeviceHelper {

    private QMUIDeviceHelper() {
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // XLARGE is above LARGE, so both count.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
