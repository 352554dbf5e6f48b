/*
 * Builds a DataStore from a Context and a name String, both read from providers at get() time. It
 * takes the same inputs as the DataStore factory of the base module but delegates to
 * BuzzAdBenefitModule.INSTANCE, so the two are separate bindings served by different module
 * objects.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitModule_ProvideDataStoreFactory implements Factory<DataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  public BuzzAdBenefitModule_ProvideDataStoreFactory(Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public DataStore get() {
    // Each call fetches both inputs again and re-runs the module method.
    return provideDataStore(contextProvider.get(), nameProvider.get());
  }

  public static BuzzAdBenefitModule_ProvideDataStoreFactory create(Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    return new BuzzAdBenefitModule_ProvideDataStoreFactory(contextProvider, nameProvider);
  }

  public static DataStore provideDataStore(Context context, String name) {
    // Null from the module becomes a NullPointerException with the const_.S2 message.
    return Preconditions.checkNotNull(BuzzAdBenefitModule.INSTANCE.provideDataStore(context, name), const_.S2(3090));
  }
}
