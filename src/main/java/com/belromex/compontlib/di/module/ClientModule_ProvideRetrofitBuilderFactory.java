/*
 * Supplies Dagger with a Retrofit.Builder from the static ClientModule.provideRetrofitBuilder,
 * which takes no inputs. create always returns the shared INSTANCE field, and both ways of getting
 * a builder reject a null one.
 */
package com.belromex.compontlib.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ClientModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    private static final ClientModule_ProvideRetrofitBuilderFactory INSTANCE = new ClientModule_ProvideRetrofitBuilderFactory();

    public ClientModule_ProvideRetrofitBuilderFactory() {
    }

    public static ClientModule_ProvideRetrofitBuilderFactory create() {
        return INSTANCE;
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder() {
        // Lets a caller get the checked builder directly, without holding a factory object.
        return Preconditions.checkNotNull(ClientModule.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit.Builder get() {
        return Preconditions.checkNotNull(ClientModule.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
