package com.belromex.compontlib.di.module;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class AppModule {

    /**
     * The fragment lifecycle callbacks registered for every activity; components add theirs.
     */
    @Provides
    static List<FragmentManager.FragmentLifecycleCallbacks> provideFragmentLifecycles() {
        return new ArrayList<>();
    }
}
