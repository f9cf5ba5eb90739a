/*
 * Sets up the shared Universal Image Loader singleton with defaults that cache in memory and on
 * disk and decode as RGB_565. It then hands that singleton out and builds options for rounded
 * images with a placeholder. init must run before the loader is used, since the singleton has no
 * configuration until then.
 */
package org.kymjs.kjframe.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The app's image loader (Universal Image Loader), caching in memory and on disk.
 */
public class ToolImage {

    public static void init(Context context) {
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but dropping
        // transparency.
        DisplayImageOptions defaults = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The singleton keeps the application context rather than the one passed in, so it holds
        // no activity alive.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(defaults)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Options that show placeholder while loading and on failure, with corners rounded by
     * radius pixels.
     */
    public static DisplayImageOptions getRoundedOptions(int placeholder, int radius) {
        // These are built fresh on each call and replace init's defaults for the load they are
        // passed to, so caching and RGB_565 are set again here.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }
}
