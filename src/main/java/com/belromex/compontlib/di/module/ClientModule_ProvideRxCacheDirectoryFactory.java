/*
 * Passes a cache directory File through ClientModule.provideRxCacheDirectory and hands the result
 * to Dagger. The input and the output are both of type File: the input comes from the held
 * provider, and the output is the checked value that the module method returns.
 */
package com.belromex.compontlib.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ClientModule_ProvideRxCacheDirectoryFactory implements Factory<File> {
    private final Provider<File> cacheDirProvider;

    public ClientModule_ProvideRxCacheDirectoryFactory(Provider<File> cacheDirProvider) {
        this.cacheDirProvider = cacheDirProvider;
    }

    public static ClientModule_ProvideRxCacheDirectoryFactory create(Provider<File> cacheDirProvider) {
        return new ClientModule_ProvideRxCacheDirectoryFactory(cacheDirProvider);
    }

    public static File proxyProvideRxCacheDirectory(File cacheDirectory) {
        return Preconditions.checkNotNull(ClientModule.provideRxCacheDirectory(cacheDirectory), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public File get() {
        // The input directory is fetched from the provider again on each call, and the result is
        // then checked for null.
        return Preconditions.checkNotNull(ClientModule.provideRxCacheDirectory(this.cacheDirProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
