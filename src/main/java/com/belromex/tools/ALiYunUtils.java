/*
 * Builds a sized image address by appending a width, height and quality suffix to an image URL.
 * Both overloads take the requested view size and clamp each side to the screen size. They shrink
 * it by 30% when the heap limit is under 190 MB, and by a further 15% when the heap limit minus
 * the allocated heap is under 20 MB. They then cap each side at 1000 pixels. The first overload
 * fixes quality at 70; the second takes it as a parameter.
 */
package com.belromex.tools;

import android.content.Context;

import com.belromex.app.BaseApplication;

import org.kymjs.kjframe.utils.DensityUtils;

public class ALiYunUtils {

	/**
	 * 功能描述:根据Size获取尺寸获取ALiYun图片
	 *
	 * @param imageUrl
	 *            图片地址
	 * @param viewW
	 *            显示图片的VIew的宽度
	 * @param viewH
	 *            显示图片的VIew的高度
	 * @return
	 */
	public static String saleImageUrl(String imageUrl, int viewW, int viewH) {
		Context context = BaseApplication.appContext;
		int w = viewW;
		int h = viewH;
		// 如果传递进来的view的参数的尺寸大于屏幕当前分辨率的尺寸，那就取整个屏幕的真实尺寸
		if (viewW > DensityUtils.getScreenW(context)) {
			w = DensityUtils.getScreenW(context);
		}
		if (viewH > DensityUtils.getScreenH(context)) {
			h = DensityUtils.getScreenH(context);
		}

		long maxMemory = (int) (Runtime.getRuntime().maxMemory());// 获取程序分配给最大内存
		// Integer division turns bytes into whole megabytes, so a heap limit of 189.9 MB counts as
		// 189 and takes the 30% cut below.
		maxMemory = maxMemory / 1024 / 1024;
		long totalMemory = (int) (Runtime.getRuntime().totalMemory());// 当前的占用内存空间
		totalMemory = totalMemory / 1024 / 1024;
		long freeMemory = (int) (Runtime.getRuntime().freeMemory());// 还剩余多少内存空间
		freeMemory = freeMemory / 1024 / 1024;

		// 如果手机最大内存小于190M，就把图片加载的尺寸减小30%
		if (maxMemory < 190) {
			// Example: a 1080x1920 request on a 1080x1920 screen with a 128 MB heap limit becomes
			// 756x1344 here, since integer division truncates.
			w = w * 70 / 100;
			h = h * 70 / 100;
		}
		// 如果手机剩余内存小于20M，就把图片加载的尺寸减小15%
		if (maxMemory - totalMemory < 20) {
			// The test uses heap limit minus allocated heap; freeMemory above plays no part. If it
			// holds as well, 756x1344 becomes 642x1142.
			w = w * 85 / 100;
			h = h * 85 / 100;
		}
		// 阿里云参数超过1000像素页无用
		w = (w > 1000) ? 1000 : w;
		// Each side is capped on its own, so the aspect ratio changes when only one side is over
		// 1000; the example ends as 642x1000.
		h = (h > 1000) ? 1000 : h;

		// The example yields the suffix @642w_1000h1I_70Q. Java string concatenation turns a null
		// imageUrl into the text null, so a null address still gives a string.
		return imageUrl + ("@" + w + "w_" + h + "h1I_70Q");
	}

	/**
	 * 功能描述:根据Size获取尺寸获取ALiYun图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param viewW
	 *            显示图片的VIew的宽度
	 * @param viewH
	 *            显示图片的VIew的高度
	 * @param compressSize
	 *            图片压缩质量
	 * @return
	 */
	public static String saleImageUrl(String imageUrl, int viewW, int viewH,
                                      int compressSize) {
		Context context = BaseApplication.appContext;
		int w = viewW;
		int h = viewH;
		// 如果传递进来的view的参数的尺寸大于屏幕当前分辨率的尺寸，那就取整个屏幕的真实尺寸
		if (viewW > DensityUtils.getScreenW(context)) {
			w = DensityUtils.getScreenW(context);
		}
		if (viewH >DensityUtils.getScreenH(context)) {
			h = DensityUtils.getScreenH(context);
		}

		long maxMemory = (int) (Runtime.getRuntime().maxMemory());// 获取程序分配给最大内存
		maxMemory = maxMemory / 1024 / 1024;
		long totalMemory = (int) (Runtime.getRuntime().totalMemory());// 当前的占用内存空间
		totalMemory = totalMemory / 1024 / 1024;
		long freeMemory = (int) (Runtime.getRuntime().freeMemory());// 还剩余多少内存空间
		freeMemory = freeMemory / 1024 / 1024;

		// 如果手机最大内存小于190M，就把图片加载的尺寸减小30%
		if (maxMemory < 190) {
			w = w * 70 / 100;
			h = h * 70 / 100;
		}
		// 如果手机剩余内存小于20M，就把图片加载的尺寸减小15%
		if (maxMemory - totalMemory < 20) {
			w = w * 85 / 100;
			h = h * 85 / 100;
		}
		// 阿里云参数超过1000像素页无用
		w = (w > 1000) ? 1000 : w;
		h = (h > 1000) ? 1000 : h;

		// The sizing steps match the first overload, and compressSize is inserted unchanged before
		// Q, so passing 70 gives the same URL as the three-argument form.
		return imageUrl + ("@" + w + "w_" + h + "h1I_" + compressSize + "Q");
	}

}
