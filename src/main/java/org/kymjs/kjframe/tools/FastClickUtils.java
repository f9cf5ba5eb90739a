package org.kymjs.kjframe.tools;

/**
 * The library's tap guard, apart from com.belromex.tools.FastClickUtils: each method keeps its own
 * last accepted tap and answers true (drop the tap) within its window of it. Checks made while one
 * tap is handled (a single-click listener's, then IntentManager's that it calls) come a few
 * milliseconds apart and count as that tap.
 */
public class FastClickUtils {
    /** Checks closer than this to the last accepted one are the same tap. */
    private static final long SAME_TAP = 50;
    /** The last accepted tap of each guard: 0 double, 1 sum, 2 long. */
    private static final long[] lastClickTimes = new long[3];

    /**
     * For taps that open a screen or send a request once: 1000 ms.
     */
    public static boolean isFastDoubleClick() {
        return isWithin(0, 1000);
    }

    /**
     * For quantity steppers: 300 ms.
     */
    public static boolean isFastSumClick() {
        return isWithin(1, 300);
    }

    /**
     * For actions that send a request: 2000 ms.
     */
    public static boolean isFastLongClick() {
        return isWithin(2, 2000);
    }

    private static boolean isWithin(int guard, long window) {
        long time = System.currentTimeMillis();
        if (SAME_TAP < time - lastClickTimes[guard] && time - lastClickTimes[guard] < window) {
            return true;
        }
        lastClickTimes[guard] = time;
        return false;
    }
}
