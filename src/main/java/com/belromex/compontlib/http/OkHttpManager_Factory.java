/*
 * Supplies OkHttpManager instances to Dagger: it builds one with the no-argument constructor and
 * then sets its client from the provider. The constructor already builds a default client through
 * OkHttpHelper, so the injected client replaces it.
 */
package com.belromex.compontlib.http;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpManager_Factory implements Factory<OkHttpManager> {
  /**
   * Resolved on each get(), so every instance receives whatever client the provider returns at
   * that moment.
   */
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public OkHttpManager_Factory(Provider<OkHttpClient> mOkHttpClientProvider) {
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public OkHttpManager get() {
    // Builds the default client and the main-thread handler before injection.
    OkHttpManager instance = newOkHttpManager();
    // Injection has to follow construction, since the constructor's own client assignment would
    // otherwise overwrite the injected one.
    OkHttpManager_MembersInjector.injectMOkHttpClient(instance, mOkHttpClientProvider.get());
    return instance;
  }

  public static OkHttpManager_Factory create(Provider<OkHttpClient> mOkHttpClientProvider) {
    return new OkHttpManager_Factory(mOkHttpClientProvider);
  }

  /**
   * Bypasses injection; the instance keeps the default client built in the constructor.
   */
  public static OkHttpManager newOkHttpManager() {
    return new OkHttpManager();
  }
}
