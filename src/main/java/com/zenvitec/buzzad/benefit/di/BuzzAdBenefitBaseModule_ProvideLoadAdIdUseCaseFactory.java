/*
 * Provides a LoadAdIdUseCase that needs no inputs, so the factory holds no state and create()
 * hands out one shared instance.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory implements Factory<LoadAdIdUseCase> {
  @Override
  public LoadAdIdUseCase get() {
    return provideLoadAdIdUseCase();
  }

  public static BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory create() {
    // Returns the same object on every call rather than building a new factory.
    return BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory.InstanceHolder.INSTANCE;
  }

  public static LoadAdIdUseCase provideLoadAdIdUseCase() {
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideLoadAdIdUseCase(), const_.S2(3059));
  }

  /**
   * Loaded only on first use of create(); JVM class initialization makes this lazy creation
   * thread-safe without locks.
   */
  private static final class InstanceHolder {
    private static final BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory INSTANCE = new BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory();
  }
}
