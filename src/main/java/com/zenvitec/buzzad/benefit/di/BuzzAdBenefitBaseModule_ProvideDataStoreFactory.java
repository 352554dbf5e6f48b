/*
 * Builds a DataStore from an Android Context and a name String. Both are drawn from providers at
 * get() time and passed to BuzzAdBenefitBaseModule.INSTANCE.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideDataStoreFactory implements Factory<DataStore> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the name argument; which String it yields is decided by whoever constructs this
   * factory.
   */
  private final Provider<String> nameProvider;

  public BuzzAdBenefitBaseModule_ProvideDataStoreFactory(Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public DataStore get() {
    // Both providers are queried and the module method re-runs on every call; no DataStore is kept
    // here.
    return provideDataStore(contextProvider.get(), nameProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideDataStoreFactory create(
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new BuzzAdBenefitBaseModule_ProvideDataStoreFactory(contextProvider, nameProvider);
  }

  public static DataStore provideDataStore(Context context, String name) {
    // Throws NullPointerException with the looked-up message when the module returns null.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideDataStore(context, name), const_.S2(3056));
  }
}
