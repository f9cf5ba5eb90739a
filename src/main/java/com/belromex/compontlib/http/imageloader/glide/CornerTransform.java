/*
 * Rounds the corners of a Glide-loaded bitmap after center-cropping it to the requested size, and
 * can leave chosen corners square. transform draws the cropped bitmap through a shader as a
 * rounded rectangle into a pooled ARGB bitmap, then paints radius-sized squares over the excepted
 * corners. The radius and the four corner flags set by setExceptCorner feed the disk cache key,
 * equals and hashCode, so two instances with the same settings share cached results.
 */
package com.belromex.compontlib.http.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the view and rounds its corners by radius pixels, except the corners named
 * in setExceptCorner, which stay square.
 */
public class CornerTransform extends BitmapTransformation {
    /**
     * Written into the disk cache key and added into hashCode, so this transform's cached results
     * are kept apart from other transformations'.
     */
    private static final String ID = "com.belromex.compontlib.http.imageloader.glide.CornerTransform";
    private final float radius;
    /**
     * All four start false, so every corner is rounded until setExceptCorner is called.
     */
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    /**
     * Only radius is kept; the context argument is not stored.
     */
    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    public CornerTransform(Context context, int radius) {
        this(context, (float) radius);
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the output match outWidth by outHeight, so the rounded rectangle
        // below is drawn at the final size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha is needed because the pixels outside the rounded corners are left
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels at the same coordinates, so any shape drawn with this
        // paint shows the matching part of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Repainting a radius-by-radius square fills the cut-away corner again; with radius 20 on
        // a 200 by 100 image, the bottom-right square is (180, 80) to (200, 100).
        if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
        if (exceptRightTop) canvas.drawRect(width - radius, 0, width, radius, paint);
        if (exceptLeftBottom) canvas.drawRect(0, height - radius, radius, height, paint);
        if (exceptRightBottom) canvas.drawRect(width - radius, height - radius, width, height, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the ID, then an 8-byte buffer holding the 4-byte float radius followed
        // by one byte per corner flag, in leftTop, rightTop, leftBottom, rightBottom order.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).put(new byte[]{
                (byte) (exceptLeftTop ? 1 : 0), (byte) (exceptRightTop ? 1 : 0),
                (byte) (exceptLeftBottom ? 1 : 0), (byte) (exceptRightBottom ? 1 : 0)}).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) return false;
        CornerTransform other = (CornerTransform) o;
        // Compares the same fields that build the cache key, so equal transforms also produce
        // equal keys.
        return radius == other.radius && exceptLeftTop == other.exceptLeftTop
                && exceptRightTop == other.exceptRightTop && exceptLeftBottom == other.exceptLeftBottom
                && exceptRightBottom == other.exceptRightBottom;
    }

    @Override
    public int hashCode() {
        // The corner flags add 1, 2, 4 and 8, so for one radius each combination of square corners
        // yields a different sum.
        return ID.hashCode() + Float.floatToIntBits(radius) * 31 + (exceptLeftTop ? 1 : 0)
                + (exceptRightTop ? 2 : 0) + (exceptLeftBottom ? 4 : 0) + (exceptRightBottom ? 8 : 0);
    }
}
