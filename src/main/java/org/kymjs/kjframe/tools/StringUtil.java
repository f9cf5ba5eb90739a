package org.kymjs.kjframe.tools;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/** Null and emptiness checks. */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, blank text, and empty collections, maps and arrays. */
    public static boolean isNull(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return value.toString().trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value instanceof Object[] && ((Object[]) value).length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The text, or "" for null. */
    public static String CS(String text) {
        return text == null ? "" : text;
    }
}
