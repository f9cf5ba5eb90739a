/*
 * Treats a click as fast when it comes within 1000 ms of the last accepted click; rejected clicks
 * never reset the timer.
 */
package com.belromex.tools;

import android.util.Log;

public class FastClickUtils {
	private static long lastClickTime;
	private static boolean isFastClick = false;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		Log.e("timeD", timeD + "");
		// The first call sees lastClickTime 0, so its large gap is always accepted.
		if (0 < timeD && timeD < 1000) {
			isFastClick = true;
			return isFastClick;
		} else {
			isFastClick = false;
			lastClickTime = time;
			return isFastClick;
		}
	}

}
