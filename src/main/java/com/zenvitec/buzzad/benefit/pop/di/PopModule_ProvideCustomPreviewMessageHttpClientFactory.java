/*
 * Supplies a CustomPreviewMessageHttpClient from a PopModule and a Retrofit. Callers either go
 * lazily through get() or call the static helper directly, as DaggerPopComponent does with a
 * Retrofit it already holds.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageHttpClient;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PopModule_ProvideCustomPreviewMessageHttpClientFactory implements Factory<CustomPreviewMessageHttpClient> {
  private final PopModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PopModule_ProvideCustomPreviewMessageHttpClientFactory(PopModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Reads the Retrofit from its provider on every call and delegates, so nothing is cached between
   * calls.
   */
  @Override
  public CustomPreviewMessageHttpClient get() {
    return provideCustomPreviewMessageHttpClient(module, retrofitProvider.get());
  }

  public static PopModule_ProvideCustomPreviewMessageHttpClientFactory create(PopModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PopModule_ProvideCustomPreviewMessageHttpClientFactory(module, retrofitProvider);
  }

  /**
   * Rejects a null module result with NullPointerException, whose message text comes from
   * const_.S2.
   */
  public static CustomPreviewMessageHttpClient provideCustomPreviewMessageHttpClient(
      PopModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideCustomPreviewMessageHttpClient(retrofit), const_.S2(4290));
  }
}
