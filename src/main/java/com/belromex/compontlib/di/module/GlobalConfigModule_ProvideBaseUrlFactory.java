/*
 * Reads the base HttpUrl from a GlobalConfigModule instance and offers it to Dagger. Unlike the
 * ClientModule factories, this one calls an instance method, so it keeps the module object it was
 * created with.
 */
package com.belromex.compontlib.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class GlobalConfigModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideBaseUrlFactory(GlobalConfigModule module) {
        this.module = module;
    }

    public static GlobalConfigModule_ProvideBaseUrlFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideBaseUrlFactory(module);
    }

    public static HttpUrl proxyProvideBaseUrl(GlobalConfigModule instance) {
        // Works on whichever module instance is passed in, not on a stored one.
        return Preconditions.checkNotNull(instance.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HttpUrl get() {
        return Preconditions.checkNotNull(this.module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
