/*
 * Renders text as a black-on-white Bitmap. Both public methods pick a format and a size, then pass
 * them to encode. encode has ZXing build a module matrix and copies it, pixel by pixel, into an
 * ARGB bitmap.
 */
package com.belromex.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Images of a payment code: a QR code and a CODE_128 bar code.
 */
public class CodeUtil {

    public static Bitmap createQRCode(String content) throws WriterException {
        return encode(content, BarcodeFormat.QR_CODE, 400, 400);
    }

    public static Bitmap barcodeFormatCode(String content) throws WriterException {
        return encode(content, BarcodeFormat.CODE_128, 600, 160);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) throws WriterException {
        // UTF-8 lets the QR code carry non-ASCII text. MARGIN is the quiet zone around the code,
        // counted in modules.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row, so (x, y) sits at y * w + x; on a 400-wide QR
                // bitmap, (3, 2) lands at index 803.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
