/*
 * Supplies Dagger with the list of fragment lifecycle callbacks by calling the static
 * AppModule.provideFragmentLifecycles. The factory holds no state, so create hands out one shared
 * instance, and the static proxy and get apply the same null check before returning.
 */
package com.belromex.compontlib.di.module;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class AppModule_ProvideFragmentLifecyclesFactory implements Factory<List<FragmentManager.FragmentLifecycleCallbacks>> {
    private static final AppModule_ProvideFragmentLifecyclesFactory INSTANCE = new AppModule_ProvideFragmentLifecyclesFactory();

    public AppModule_ProvideFragmentLifecyclesFactory() {
    }

    public static AppModule_ProvideFragmentLifecyclesFactory create() {
        return INSTANCE;
    }

    public static List<FragmentManager.FragmentLifecycleCallbacks> proxyProvideFragmentLifecycles() {
        return Preconditions.checkNotNull(AppModule.provideFragmentLifecycles(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public List<FragmentManager.FragmentLifecycleCallbacks> get() {
        // A null list from the module method stops here with a NullPointerException carrying this
        // message, so it never reaches the injection site.
        return Preconditions.checkNotNull(com.belromex.compontlib.di.module.AppModule.provideFragmentLifecycles(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
