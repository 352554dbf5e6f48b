/*
 * Static bridge that passes three session use cases to ExtauthModule's provider and returns the
 * resulting API. Those use cases end up in the interceptor, which sets the Cookie header, caches
 * Set-Cookie values and clears the session on a 401.
 */
package com.zenvitec.buzzad.benefit.extauth.di;

import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthServiceApi;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.CacheExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthSessionUseCase;

import dagger.internal.Preconditions;

/** Dagger factory of ExtauthModule's service API; every call builds a new client. */
public final class ExtauthModule_ProvideExternalAuthServiceApiFactory {
  private ExtauthModule_ProvideExternalAuthServiceApiFactory() {
  }

  public static ExternalAuthServiceApi provideExternalAuthServiceApi(
      ResetExternalAuthSessionUseCase resetExternalAuthSessionUseCase,
      CacheExternalAuthSessionUseCase cacheExternalAuthSessionUseCase,
      LoadExternalAuthSessionUseCase loadExternalAuthSessionUseCase) {
    // A null result would throw NullPointerException here; ExtauthModule declares a non-null
    // return.
    return Preconditions.checkNotNull(ExtauthModule.INSTANCE.provideExternalAuthServiceApi(
        resetExternalAuthSessionUseCase, cacheExternalAuthSessionUseCase, loadExternalAuthSessionUseCase));
  }
}
