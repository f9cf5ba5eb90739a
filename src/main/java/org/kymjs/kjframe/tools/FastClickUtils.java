package org.kymjs.kjframe.tools;

/**
 * The library's tap guard, apart from com.belromex.tools.FastClickUtils: each method keeps its own
 * last accepted tap and answers true (drop the tap) within its window of it.
 */
public class FastClickUtils {
    private static long lastClickTime;
    private static long lastSumClickTime;
    private static long lastLongClickTime;

    /**
     * For taps that open a screen or send a request once: 1000 ms.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (0 < time - lastClickTime && time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * For quantity steppers: 300 ms.
     */
    public static boolean isFastSumClick() {
        long time = System.currentTimeMillis();
        if (0 < time - lastSumClickTime && time - lastSumClickTime < 300) {
            return true;
        }
        lastSumClickTime = time;
        return false;
    }

    /**
     * For actions that send a request: 2000 ms.
     */
    public static boolean isFastLongClick() {
        long time = System.currentTimeMillis();
        if (0 < time - lastLongClickTime && time - lastLongClickTime < 2000) {
            return true;
        }
        lastLongClickTime = time;
        return false;
    }
}
