/*
 * Hands out a GetUserContextUsecase made by BuzzAdBenefitBaseModule.INSTANCE from a
 * UserContextModule taken from a provider, and refuses a null result.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory implements Factory<GetUserContextUsecase> {
  private final Provider<UserContextModule> moduleProvider;

  public BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory(
      Provider<UserContextModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public GetUserContextUsecase get() {
    // No caching: each call asks the module provider again and re-runs the module method.
    return provideGetUserContextUseCase(moduleProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory create(
      Provider<UserContextModule> moduleProvider) {
    return new BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory(moduleProvider);
  }

  public static GetUserContextUsecase provideGetUserContextUseCase(UserContextModule module) {
    // A null use case from the module raises NullPointerException with the const_.S2 message
    // rather than being returned.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideGetUserContextUseCase(module), const_.S2(3057));
  }
}
