/*
 * Fills OkHttpManager's injectable field on an existing instance by writing the client from the
 * provider into mOkHttpClient. The static injectMOkHttpClient is shared with
 * OkHttpManager_Factory, so both routes assign the client in the same way.
 */
package com.belromex.compontlib.http;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpManager_MembersInjector implements MembersInjector<OkHttpManager> {
  /**
   * Looked up on each injectMembers call, never cached.
   */
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public OkHttpManager_MembersInjector(Provider<OkHttpClient> mOkHttpClientProvider) {
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  public static MembersInjector<OkHttpManager> create(Provider<OkHttpClient> mOkHttpClientProvider) {
    return new OkHttpManager_MembersInjector(mOkHttpClientProvider);
  }

  @Override
  public void injectMembers(OkHttpManager instance) {
    // Replaces any client the instance already holds, including the default one from its
    // constructor.
    injectMOkHttpClient(instance, mOkHttpClientProvider.get());
  }

  /**
   * Direct field assignment works because mOkHttpClient is public; a null client is stored as
   * given, unlike setOkHttpClient.
   */
  public static void injectMOkHttpClient(OkHttpManager instance, OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }
}
