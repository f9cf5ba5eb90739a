/*
 * Single entry point for image loading that forwards requests to one swappable ILoaderStrategy.
 * The load and displayImage methods build a LoaderOptions, and its into or bitmap call comes back
 * through loadOptions to reach the strategy. The strategy is static and shared by all callers, so
 * setImageLoader must run before the first load or cache call.
 */
package org.kymjs.kjframe.tools;

import android.net.Uri;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.File;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 程序将所有加载图片需求都写入此类
 * <p>
 * 图片加载库切换请使用setImageLoader方法
 */
public class ImageLoader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static ImageLoader sInstance;

    /**
     * Starts null, and the forwarding methods below use it without a check.
     */
    private static ILoaderStrategy sLoader;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置图片加载策略
     */
    public void setImageLoader(ILoaderStrategy loader) {
        // A null argument is ignored and the current strategy stays in place.
        if (loader != null) {
            ImageLoader.sLoader = loader;
        }
    }

    public void displayImage(String url, View view) {
        LoaderOptions options = new LoaderOptions();
        options.setUrl(url).into(view);
    }

    public void displayImage(String url, View view, DisplayImageOptions displayImageOptions) {
        LoaderOptions options = new LoaderOptions();
        options.newBuilder(displayImageOptions).setUrl(url).into(view);
    }

    public void displayImage(String url, View view, LoaderOptions loaderOptions) {
        LoaderOptions options = new LoaderOptions();
        // The given options are copied into a fresh object before the url is set, so a shared
        // template is not changed by this call.
        options.newBuilder(loaderOptions).setUrl(url).into(view);
    }

    /**
     * Returns an unattached request; nothing loads until into or bitmap is called on it.
     */
    public LoaderOptions load(String url) {
        return new LoaderOptions(url);
    }

    public LoaderOptions load(File file) {
        return new LoaderOptions(file);
    }

    public LoaderOptions load(@DrawableRes int resId) {
        return new LoaderOptions(resId);
    }

    public LoaderOptions load(Uri uri) {
        return new LoaderOptions(uri);
    }


    public void clearDiskCache() {
        sLoader.clearDiskCache();
    }

    public void clearMemoryCache() {
        sLoader.clearMemoryCache();
    }

    public void loadOptions(LoaderOptions options) {
        // Reached from LoaderOptions.into after a layout pass, and directly from
        // LoaderOptions.bitmap.
        sLoader.loadImage(options);
    }
}
