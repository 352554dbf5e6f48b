package com.zenvitec.buzzad.benefit.extauth.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

import dagger.internal.Preconditions;

/** Dagger factory of ExtauthModule's data store; every call builds a new DataStore. */
public final class ExtauthModule_ProvideExternalAuthDataStoreFactory {
  private ExtauthModule_ProvideExternalAuthDataStoreFactory() {
  }

  public static DataStore provideExternalAuthDataStore(Context context) {
    return Preconditions.checkNotNull(ExtauthModule.INSTANCE.provideExternalAuthDataStore(context));
  }
}
