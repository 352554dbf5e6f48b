/*
 * Fills ExternalAuthProviderManager's two lateinit use-case fields, one static setter each. Until
 * both setters have run, reading either field throws UninitializedPropertyAccessException, so
 * requestPointHistoryMessage would fail on first use.
 */
package com.zenvitec.buzzad.benefit.extauth.provider;

import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAccountIdUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase;

/**
 * Dagger members injector of ExternalAuthProviderManager. It assigns the fields directly, so they
 * must stay non-private.
 */
public final class ExternalAuthProviderManager_MembersInjector {
  private ExternalAuthProviderManager_MembersInjector() {
  }

  public static void injectLoadExternalAuthCurrentProviderUseCase(ExternalAuthProviderManager instance,
      LoadExternalAuthCurrentProviderUseCase loadExternalAuthCurrentProviderUseCase) {
    // On the JVM, an internal lateinit property's field is public, which is what lets this Java
    // class assign it directly.
    instance.loadExternalAuthCurrentProviderUseCase = loadExternalAuthCurrentProviderUseCase;
  }

  public static void injectLoadExternalAuthAccountIdUseCase(ExternalAuthProviderManager instance,
      LoadExternalAuthAccountIdUseCase loadExternalAuthAccountIdUseCase) {
    instance.loadExternalAuthAccountIdUseCase = loadExternalAuthAccountIdUseCase;
  }
}
