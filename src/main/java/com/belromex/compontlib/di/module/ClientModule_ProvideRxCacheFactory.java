/*
 * Builds an RxCache for Dagger from three inputs: the Application, a
 * ClientModule.RxCacheConfiguration and a cache directory. The factory holds a separate provider
 * for each input and resolves all three only inside get, then passes them in that order to
 * ClientModule.provideRxCache. The static proxy takes the three values already resolved, and both
 * paths reject a null cache.
 */
package com.belromex.compontlib.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.rx_cache2.internal.RxCache;

import java.io.File;

import javax.inject.Provider;

public final class ClientModule_ProvideRxCacheFactory implements Factory<RxCache> {
    private final Provider<Application> applicationProvider;
    private final Provider<ClientModule.RxCacheConfiguration> configurationProvider;
    private final Provider<File> cacheDirectoryProvider;

    public ClientModule_ProvideRxCacheFactory(Provider<Application> applicationProvider, Provider<ClientModule.RxCacheConfiguration> configurationProvider, Provider<File> cacheDirectoryProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.cacheDirectoryProvider = cacheDirectoryProvider;
    }

    public static ClientModule_ProvideRxCacheFactory create(Provider<Application> applicationProvider, Provider<ClientModule.RxCacheConfiguration> configurationProvider, Provider<File> cacheDirectoryProvider) {
        return new ClientModule_ProvideRxCacheFactory(applicationProvider, configurationProvider, cacheDirectoryProvider);
    }

    public static RxCache proxyProvideRxCache(Application application, ClientModule.RxCacheConfiguration configuration, File cacheDirectory) {
        return Preconditions.checkNotNull(ClientModule.provideRxCache(application, configuration, cacheDirectory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxCache get() {
        // Java evaluates arguments from left to right, so the application is resolved first, then
        // the configuration, then the directory. A null RxCache raises a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(ClientModule.provideRxCache(this.applicationProvider.get(), this.configurationProvider.get(), this.cacheDirectoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
