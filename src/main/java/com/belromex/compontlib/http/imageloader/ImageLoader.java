package com.belromex.compontlib.http.imageloader;

import android.content.Context;

import com.belromex.compontlib.http.imageloader.glide.GlideImageLoaderStrategy;
import com.belromex.compontlib.http.imageloader.glide.ImageConfigImpl;

/**
 * Entry of image loading: load(url) (or config()) starts a request, which ImageConfigImpl.into
 * hands to the strategy, Glide unless another is set.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private BaseImageLoaderStrategy strategy = new GlideImageLoaderStrategy();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setLoadImgStrategy(BaseImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    public ImageConfigImpl config() {
        return new ImageConfigImpl();
    }

    public ImageConfigImpl load(String url) {
        return new ImageConfigImpl().url(url);
    }

    public void loadImage(Context context, ImageConfigImpl config) {
        strategy.loadImage(context, config);
    }
}
