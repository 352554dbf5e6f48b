/*
 * Supplies a SetPointInfoUsecase by taking a UserContextModule from its provider and letting
 * BuzzAdBenefitBaseModule.INSTANCE build the use case, with a null check on the result.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory implements Factory<SetPointInfoUsecase> {
  private final Provider<UserContextModule> moduleProvider;

  public BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory(
      Provider<UserContextModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public SetPointInfoUsecase get() {
    // Fetches the module and re-runs the provide method on every call; this factory stores
    // nothing.
    return provideSetPointInfoUseCase(moduleProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory create(
      Provider<UserContextModule> moduleProvider) {
    return new BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory(moduleProvider);
  }

  public static SetPointInfoUsecase provideSetPointInfoUseCase(UserContextModule module) {
    // checkNotNull turns a null from the module into a NullPointerException with the const_.S2
    // message.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideSetPointInfoUseCase(module), const_.S2(3060));
  }
}
