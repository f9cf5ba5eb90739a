package org.kymjs.kjframe.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/** Picture files: their paths, decoding at a reduced size, and compressing for upload. */
public final class ImageUtils {

    /** compressBitmap lowers the JPEG quality until the picture is at most this big. */
    private static final int MAX_BYTES = 500 * 1024;

    private ImageUtils() {
    }

    /** Path of a file: or content: picture Uri; null when the provider gives none. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    /** Options decoding the picture at path scaled down (by powers of two) to about w x h. */
    public static BitmapFactory.Options setImageOptions(Context context, String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * The bitmap as a JPEG at the highest quality (from the given one down) that fits 500 KB,
     * decoded in the options' colour config.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality, BitmapFactory.Options options) {
        byte[] bytes = toJpeg(bitmap, quality);
        while (bytes.length > MAX_BYTES && quality > 10) {
            quality -= 10;
            bytes = toJpeg(bitmap, quality);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.inPreferredConfig;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toJpeg(bitmap, 100);
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
