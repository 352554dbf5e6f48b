/*
 * Produces a ClearUserContextUsecase from a UserContextModule obtained through a provider. The
 * user-context module is therefore an injected input, and BuzzAdBenefitBaseModule.INSTANCE only
 * turns it into the use case.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory implements Factory<ClearUserContextUsecase> {
  /**
   * Source of the UserContextModule passed to the base module; it is read lazily, only when get()
   * runs.
   */
  private final Provider<UserContextModule> moduleProvider;

  public BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory(
      Provider<UserContextModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public ClearUserContextUsecase get() {
    return provideClearUserContextUseCase(moduleProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory create(
      Provider<UserContextModule> moduleProvider) {
    return new BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory(moduleProvider);
  }

  public static ClearUserContextUsecase provideClearUserContextUseCase(UserContextModule module) {
    // Delegates to BuzzAdBenefitBaseModule.INSTANCE; a null result becomes a NullPointerException
    // with the const_.S2 message.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideClearUserContextUseCase(module), const_.S2(3055));
  }
}
