package com.belromex.compontlib.di.module;

import com.belromex.compontlib.http.BaseUrl;

import dagger.Module;
import dagger.Provides;
import okhttp3.HttpUrl;

/**
 * Settings the application hands to the component: the base url of the requests.
 */
@Module
public class GlobalConfigModule {
    private final BaseUrl baseUrl;

    public GlobalConfigModule(BaseUrl baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    HttpUrl provideBaseUrl() {
        return baseUrl.url();
    }
}
