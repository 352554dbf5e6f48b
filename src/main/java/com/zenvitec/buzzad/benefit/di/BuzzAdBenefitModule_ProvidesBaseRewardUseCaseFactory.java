/*
 * Obtains a BaseRewardUseCase from a BuzzAdBenefitBaseComponent supplied by a provider, so this
 * use case depends on the component that the ProvideBaseComponent factory assembles.
 * BuzzAdBenefitModule.INSTANCE does the extraction, and the result is null-checked.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitModule_ProvidesBaseRewardUseCaseFactory implements Factory<BaseRewardUseCase> {
  private final Provider<BuzzAdBenefitBaseComponent> componentProvider;

  public BuzzAdBenefitModule_ProvidesBaseRewardUseCaseFactory(
      Provider<BuzzAdBenefitBaseComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public BaseRewardUseCase get() {
    // The component is requested and the module method re-runs on every call; nothing is cached
    // here.
    return providesBaseRewardUseCase(componentProvider.get());
  }

  public static BuzzAdBenefitModule_ProvidesBaseRewardUseCaseFactory create(
      Provider<BuzzAdBenefitBaseComponent> componentProvider) {
    return new BuzzAdBenefitModule_ProvidesBaseRewardUseCaseFactory(componentProvider);
  }

  public static BaseRewardUseCase providesBaseRewardUseCase(BuzzAdBenefitBaseComponent component) {
    // A null use case raises NullPointerException with the const_.S2 message.
    return Preconditions.checkNotNull(BuzzAdBenefitModule.INSTANCE.providesBaseRewardUseCase(component), const_.S2(3094));
  }
}
