package org.kymjs.kjframe.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ToolDateTime {

    private ToolDateTime() {
    }

    /** A time in milliseconds in the given pattern (SimpleDateFormat). */
    public static String formatDateTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
