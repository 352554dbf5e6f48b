/*
 * Static setters, one for each use-case field of an ExternalAuthProviderTickerManager. Each writes
 * the given value straight into the field of the given instance. None of them checks for null or
 * for a value already there, so a second call simply replaces the field.
 */
package com.zenvitec.buzzad.benefit.extauth.provider;

import com.zenvitec.buzzad.benefit.extauth.domain.usecase.IncrementExternalAuthAdClickCountUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAdClickCountUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase;

/**
 * Dagger members injector of ExternalAuthProviderTickerManager. It assigns the fields directly, so
 * they must stay non-private.
 */
public final class ExternalAuthProviderTickerManager_MembersInjector {
  /**
   * Never instantiated; only the static methods are used.
   */
  private ExternalAuthProviderTickerManager_MembersInjector() {
  }

  /**
   * The order of these setter calls does not matter, since each touches only its own field.
   */
  public static void injectLoadExternalAuthCurrentProviderUseCase(ExternalAuthProviderTickerManager instance,
      LoadExternalAuthCurrentProviderUseCase loadExternalAuthCurrentProviderUseCase) {
    instance.loadExternalAuthCurrentProviderUseCase = loadExternalAuthCurrentProviderUseCase;
  }

  public static void injectIncrementExternalAuthAdClickCountUseCase(ExternalAuthProviderTickerManager instance,
      IncrementExternalAuthAdClickCountUseCase incrementExternalAuthAdClickCountUseCase) {
    instance.incrementExternalAuthAdClickCountUseCase = incrementExternalAuthAdClickCountUseCase;
  }

  public static void injectLoadExternalAuthAdClickCountUseCase(ExternalAuthProviderTickerManager instance,
      LoadExternalAuthAdClickCountUseCase loadExternalAuthAdClickCountUseCase) {
    instance.loadExternalAuthAdClickCountUseCase = loadExternalAuthAdClickCountUseCase;
  }
}
