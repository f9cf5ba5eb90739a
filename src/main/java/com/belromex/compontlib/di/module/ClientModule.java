package com.belromex.compontlib.di.module;

import com.belromex.compontlib.http.OkHttpManager;
import com.belromex.compontlib.http.imageloader.BaseImageLoaderStrategy;
import com.belromex.compontlib.http.imageloader.ImageLoader;

import android.app.Application;
import android.content.Context;

import java.io.File;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;
import io.rx_cache2.internal.RxCache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The network and image clients of the component.
 */
@Module
public abstract class ClientModule {

    @Provides
    static OkHttpClient.Builder provideClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    static Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Provides
    static OkHttpManager provideOkHttpManager(OkHttpClient okHttpClient) {
        OkHttpManager manager = new OkHttpManager();
        manager.setOkHttpClient(okHttpClient);
        return manager;
    }

    @Provides
    static ImageLoader provideImageLoader(BaseImageLoaderStrategy mLoaderStrategy) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.setLoadImgStrategy(mLoaderStrategy);
        return imageLoader;
    }

    /**
     * The RxCache folder inside the cache folder.
     */
    @Provides
    @Named("RxCacheDirectory")
    static File provideRxCacheDirectory(File cacheDir) {
        File cacheDirectory = new File(cacheDir, "RxCache");
        cacheDirectory.mkdirs();
        return cacheDirectory;
    }

    /**
     * The RxCache of the component, kept in cacheDirectory unless the configuration builds its own.
     */
    @Provides
    static RxCache provideRxCache(Application application, RxCacheConfiguration configuration, @Named("RxCacheDirectory") File cacheDirectory) {
        RxCache.Builder builder = new RxCache.Builder();
        RxCache rxCache = configuration == null ? null : configuration.configRxCache(application, builder);
        return rxCache != null ? rxCache : builder.persistence(cacheDirectory);
    }

    public interface RxCacheConfiguration {
        /**
         * Sets up builder; returns a cache to use in place of the default one, or null.
         */
        RxCache configRxCache(Context context, RxCache.Builder builder);
    }
}
