/*
 * Supplies Dagger with an OkHttpClient.Builder from the static ClientModule.provideClientBuilder,
 * which takes no inputs. create returns one shared stateless instance, and get and the static
 * proxy make the same call and reject a null result.
 */
package com.belromex.compontlib.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ClientModule_ProvideClientBuilderFactory implements Factory<OkHttpClient.Builder> {
    private static final ClientModule_ProvideClientBuilderFactory INSTANCE = new ClientModule_ProvideClientBuilderFactory();

    public ClientModule_ProvideClientBuilderFactory() {
    }

    public static ClientModule_ProvideClientBuilderFactory create() {
        return INSTANCE;
    }

    public static OkHttpClient.Builder proxyProvideClientBuilder() {
        return Preconditions.checkNotNull(ClientModule.provideClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient.Builder get() {
        // Each call to get runs the module method again, because this factory caches nothing.
        return Preconditions.checkNotNull(ClientModule.provideClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
