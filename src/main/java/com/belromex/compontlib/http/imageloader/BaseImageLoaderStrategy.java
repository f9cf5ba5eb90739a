package com.belromex.compontlib.http.imageloader;

import android.content.Context;

import com.belromex.compontlib.http.imageloader.glide.ImageConfigImpl;

/**
 * The library that does the loading for ImageLoader.
 */
public interface BaseImageLoaderStrategy {
    void loadImage(Context context, ImageConfigImpl config);
}
