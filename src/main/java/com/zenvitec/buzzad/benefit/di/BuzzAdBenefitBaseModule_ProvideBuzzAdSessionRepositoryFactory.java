/*
 * Resolves a BuzzAdSessionRepository from the BuzzAdBenefitCore its provider supplies, delegating
 * construction to BuzzAdBenefitBaseModule.INSTANCE and failing fast if that yields null.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideBuzzAdSessionRepositoryFactory implements Factory<BuzzAdSessionRepository> {
  private final Provider<BuzzAdBenefitCore> coreProvider;

  public BuzzAdBenefitBaseModule_ProvideBuzzAdSessionRepositoryFactory(
      Provider<BuzzAdBenefitCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public BuzzAdSessionRepository get() {
    // Nothing is cached here: every call fetches the core again and re-runs the module method.
    return provideBuzzAdSessionRepository(coreProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideBuzzAdSessionRepositoryFactory create(
      Provider<BuzzAdBenefitCore> coreProvider) {
    return new BuzzAdBenefitBaseModule_ProvideBuzzAdSessionRepositoryFactory(coreProvider);
  }

  public static BuzzAdSessionRepository provideBuzzAdSessionRepository(BuzzAdBenefitCore core) {
    // A null from the module becomes a NullPointerException carrying the message looked up through
    // const_.S2, instead of a null repository reaching callers.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideBuzzAdSessionRepository(core), const_.S2(3053));
  }
}
