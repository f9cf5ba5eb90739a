package com.belromex.wxapi.wxpay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to byte[] for the thumbData of WeChat share messages.
 */
public class Util {

    /**
     * Mini-program covers: JPEG, quality lowered in steps of 10 until the data is at most 128 KB
     * (the limit WeChat sets for a mini-program cover).
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > 128 * 1024 && quality > 10) {
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Plain PNG at full quality, for thumbnails already scaled down by the caller.
     */
    public static byte[] bmpToByteArray2(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
