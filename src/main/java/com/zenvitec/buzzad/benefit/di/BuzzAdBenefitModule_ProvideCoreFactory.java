/*
 * Supplies BuzzAdBenefitCore from BuzzAdBenefitModule.INSTANCE with no inputs; the factory holds
 * no state and one instance is shared through a lazily loaded holder.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuzzAdBenefitModule_ProvideCoreFactory implements Factory<BuzzAdBenefitCore> {
  @Override
  public BuzzAdBenefitCore get() {
    return provideCore();
  }

  public static BuzzAdBenefitModule_ProvideCoreFactory create() {
    return BuzzAdBenefitModule_ProvideCoreFactory.InstanceHolder.INSTANCE;
  }

  public static BuzzAdBenefitCore provideCore() {
    // A null core throws NullPointerException with the const_.S2 message.
    return Preconditions.checkNotNull(BuzzAdBenefitModule.INSTANCE.provideCore(), const_.S2(3089));
  }

  private static final class InstanceHolder {
    private static final BuzzAdBenefitModule_ProvideCoreFactory INSTANCE = new BuzzAdBenefitModule_ProvideCoreFactory();
  }
}
