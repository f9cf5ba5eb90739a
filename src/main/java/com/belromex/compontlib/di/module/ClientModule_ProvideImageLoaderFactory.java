/*
 * Supplies Dagger with an ImageLoader built from a BaseImageLoaderStrategy. The factory keeps a
 * provider for the strategy and asks it for a strategy only when get runs, then passes that
 * strategy to ClientModule.provideImageLoader. The static proxy takes a strategy that is already
 * resolved.
 */
package com.belromex.compontlib.di.module;

import com.belromex.compontlib.http.imageloader.BaseImageLoaderStrategy;
import com.belromex.compontlib.http.imageloader.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
    /**
     * A provider is stored instead of a strategy so that the lookup waits until get and happens
     * once for each call.
     */
    private final Provider<BaseImageLoaderStrategy> mLoaderStrategyProvider;

    public ClientModule_ProvideImageLoaderFactory(Provider<BaseImageLoaderStrategy> mLoaderStrategyProvider) {
        this.mLoaderStrategyProvider = mLoaderStrategyProvider;
    }

    public static ClientModule_ProvideImageLoaderFactory create(Provider<BaseImageLoaderStrategy> mLoaderStrategyProvider) {
        return new ClientModule_ProvideImageLoaderFactory(mLoaderStrategyProvider);
    }

    public static ImageLoader proxyProvideImageLoader(BaseImageLoaderStrategy mLoaderStrategy) {
        return Preconditions.checkNotNull(ClientModule.provideImageLoader(mLoaderStrategy), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ImageLoader get() {
        // A null loader raises a NullPointerException with this message.
        return Preconditions.checkNotNull(ClientModule.provideImageLoader(this.mLoaderStrategyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
