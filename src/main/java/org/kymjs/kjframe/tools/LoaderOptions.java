/*
 * Describes one image request: its source (url, file, drawable resource or uri), display flags,
 * target size and where the result goes. Setters return this for chaining, and into or bitmap ends
 * the chain by handing this same object to ImageLoader.loadOptions, where the strategy reads the
 * public fields. into waits for the view's next layout so a size can be measured, while bitmap
 * starts the load at once and reports through the callback. The two newBuilder methods copy
 * settings from a UIL DisplayImageOptions or from another LoaderOptions.
 */
package org.kymjs.kjframe.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;

import java.io.File;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LoaderOptions {
    /**
     * Set only by with; none of the constructors fill it.
     */
    public Context context;

    /**
     * Each constructor sets just one source; if several are set, which one is used is left to the
     * strategy.
     */
    public String url;

    public File file;

    public int drawableResId;

    public Uri uri;

    public int placeholderResId;
    public Drawable placeholder;

    public int errorResId;

    /**
     * Defaults to true, and centerInside does not clear it, so both flags can be true at once.
     */
    public boolean isCenterCrop = true;
    public boolean isCenterInside;

    public boolean skipLocalCache;

    public boolean skipNetCache;

    /**
     * RGB_565 by default: two bytes per pixel and no alpha channel.
     */
    public Bitmap.Config config = Bitmap.Config.RGB_565;

    /**
     * Zero means no size was asked for, and into then fills both from the view.
     */
    public int targetWidth;
    public int targetHeight;

    public View targetView;
    public BitmapCallBack callBack;

    public float bitmapAngle;
    public float degrees;

    public Object tag;

    public LoaderOptions() {
    }

    public LoaderOptions(String url) {
        this.url = url;
    }

    public LoaderOptions(File file) {
        this.file = file;
    }

    public LoaderOptions(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public LoaderOptions(Uri uri) {
        this.uri = uri;
    }

    public LoaderOptions centerCrop() {
        this.isCenterCrop = true;
        return this;
    }

    public LoaderOptions centerInside() {
        this.isCenterInside = true;
        return this;
    }

    public LoaderOptions placeholder(@DrawableRes int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public LoaderOptions placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public LoaderOptions error(@DrawableRes int resId) {
        this.errorResId = resId;
        return this;
    }

    public LoaderOptions skipNetCache(boolean skip) {
        this.skipNetCache = skip;
        return this;
    }

    public LoaderOptions skipLocalCache(boolean skip) {
        this.skipLocalCache = skip;
        return this;
    }

    public LoaderOptions config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public LoaderOptions resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    public LoaderOptions angle(float angle) {
        this.bitmapAngle = angle;
        return this;
    }

    public LoaderOptions rotate(float degrees) {
        this.degrees = degrees;
        return this;
    }

    public LoaderOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public LoaderOptions setUrl(String url) {
        this.url = url;
        return this;
    }

    public void into(final View view) {
        this.targetView = view;
        // Any positive dimension counts as an explicit size: after resize(200, 0), sized is true,
        // so the pair stays 200 by 0 and is never replaced by the measured size.
        final boolean sized = targetWidth > 0 || targetHeight > 0;
        if (targetWidth <= 0 && targetHeight <= 0) {
            // First guess from the current size, which is 0 by 0 if the view has not been laid out
            // yet.
            targetWidth = view.getWidth();
            targetHeight = view.getHeight();
        }
        // The actual load waits for the next layout pass. There, targetWidth/Height are
        // overwritten with the measured size, unless values were given to resize.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the load run once per into call, not
                        // on every later layout.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (!sized) {
                            targetWidth = view.getWidth();
                            targetHeight = view.getHeight();
                        }
                        Log.e("ImageLoader", "++++++");
                        // Passes this object itself, so field changes made before the layout pass
                        // still reach the load.
                        ImageLoader.getInstance().loadOptions(LoaderOptions.this);
                    }
                });
        // 设置View的tag防止列表加载图片错误
        view.setTag(url);
    }

    public void bitmap(final BitmapCallBack callBack) {
        // No layout wait here: targetWidth and targetHeight stay as given to resize, or 0, and no
        // target view is set.
        this.callBack = callBack;
        ImageLoader.getInstance().loadOptions(this);
    }

    /*-------兼容UIL老代码-----------*/

    public LoaderOptions newBuilder(DisplayImageOptions options) {
        // imageResForEmptyUri becomes the placeholder resource and imageResOnFail the error
        // resource.
        this.placeholderResId = options.imageResForEmptyUri;
        this.errorResId = options.imageResOnFail;
        // Both cache flags are inverted: for example cacheInMemory true gives skipLocalCache
        // false, and cacheOnDisk false gives skipNetCache true.
        this.skipLocalCache = !options.cacheInMemory;
        this.skipNetCache = !options.cacheOnDisk;
        this.config = options.decodingOptions.inPreferredConfig;
        this.placeholder = options.imageOnLoading;
        return this;
    }

    public LoaderOptions newBuilder(LoaderOptions options) {
        // Copies every field except context and tag; objects such as placeholder and callBack are
        // shared with options, not duplicated.
        this.placeholderResId = options.placeholderResId;
        this.errorResId = options.errorResId;
        this.isCenterCrop = options.isCenterCrop;
        this.isCenterInside = options.isCenterInside;
        this.skipLocalCache = options.skipLocalCache;
        this.skipNetCache = options.skipNetCache;
        this.config = options.config;
        this.targetWidth = options.targetWidth;
        this.targetHeight = options.targetHeight;
        this.bitmapAngle = options.bitmapAngle;
        this.degrees = options.degrees;
        this.placeholder = options.placeholder;
        this.targetView = options.targetView;
        this.callBack = options.callBack;
        // Source fields are copied too, though the displayImage overloads replace url right after
        // with setUrl.
        this.url = options.url;
        this.file = options.file;
        this.drawableResId = options.drawableResId;
        this.uri = options.uri;
        return this;
    }

    public LoaderOptions with(Context context) {
        this.context = context;
        return this;
    }
}
