/*
 * Dagger factory that supplies a DataStore by asking the PopModule for one, built from a Context
 * and a name that are each pulled from their own provider. get() fetches both inputs fresh and
 * calls the module again on every call, since this class caches nothing. The static create builds
 * the factory for a component, and the static provide method rejects a null result with a
 * NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PopModule_ProvideDataStoreFactory implements Factory<DataStore> {
  private final PopModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  public PopModule_ProvideDataStoreFactory(
      PopModule module, Provider<Context> contextProvider, Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public DataStore get() {
    return provideDataStore(module, contextProvider.get(), nameProvider.get());
  }

  public static PopModule_ProvideDataStoreFactory create(
      PopModule module, Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new PopModule_ProvideDataStoreFactory(module, contextProvider, nameProvider);
  }

  public static DataStore provideDataStore(PopModule instance, Context context, String name) {
    return Preconditions.checkNotNull(instance.provideDataStore(context, name), const_.S2(4291));
  }
}
