/*
 * Turns an OkHttpClient into an OkHttpManager for Dagger by passing the client to
 * ClientModule.provideOkHttpManager. Unlike the factories with no arguments, create builds a new
 * factory for each call, because each instance keeps its own client provider.
 */
package com.belromex.compontlib.di.module;

import com.belromex.compontlib.http.OkHttpManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ClientModule_ProvideOkHttpManagerFactory implements Factory<OkHttpManager> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ClientModule_ProvideOkHttpManagerFactory(Provider<OkHttpClient> okHttpClientProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static ClientModule_ProvideOkHttpManagerFactory create(Provider<OkHttpClient> okHttpClientProvider) {
        return new ClientModule_ProvideOkHttpManagerFactory(okHttpClientProvider);
    }

    public static OkHttpManager proxyProvideOkHttpManager(OkHttpClient okHttpClient) {
        return Preconditions.checkNotNull(ClientModule.provideOkHttpManager(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpManager get() {
        // The client provider is asked for a client on every call to get before the result is
        // checked, and a null manager raises a NullPointerException with this message.
        return Preconditions.checkNotNull(ClientModule.provideOkHttpManager(this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
