/*
 * Provides an SdkFeedGame from BuzzAdBenefitModule.INSTANCE with no inputs, so the factory holds
 * no state and create() shares one instance.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuzzAdBenefitModule_ProvidesBuzzRouletteFactory implements Factory<SdkFeedGame> {
  @Override
  public SdkFeedGame get() {
    return providesBuzzRoulette();
  }

  public static BuzzAdBenefitModule_ProvidesBuzzRouletteFactory create() {
    return BuzzAdBenefitModule_ProvidesBuzzRouletteFactory.InstanceHolder.INSTANCE;
  }

  public static SdkFeedGame providesBuzzRoulette() {
    // Null from the module throws NullPointerException with the const_.S2 message.
    return Preconditions.checkNotNull(BuzzAdBenefitModule.INSTANCE.providesBuzzRoulette(), const_.S2(3095));
  }

  /**
   * The JVM creates INSTANCE on first access to this class, which gives lazy, thread-safe creation
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final BuzzAdBenefitModule_ProvidesBuzzRouletteFactory INSTANCE = new BuzzAdBenefitModule_ProvidesBuzzRouletteFactory();
  }
}
