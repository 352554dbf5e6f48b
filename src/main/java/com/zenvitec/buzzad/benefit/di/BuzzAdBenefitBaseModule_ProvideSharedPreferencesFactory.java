/*
 * Obtains Android SharedPreferences for a Context and a name String, both taken from providers, by
 * calling BuzzAdBenefitBaseModule.INSTANCE. A null result throws instead of being returned.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  /**
   * Provides the name argument passed with the Context; its value is fixed by whoever builds this
   * factory.
   */
  private final Provider<String> nameProvider;

  public BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    // Both providers are consulted on every call, so no SharedPreferences object is kept here.
    return provideSharedPreferences(contextProvider.get(), nameProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory(contextProvider, nameProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context, String name) {
    // The NullPointerException carries the message looked up through const_.S2.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideSharedPreferences(context, name), const_.S2(3061));
  }
}
