/*
 * Turns a single injected String into a HeaderBuilder through BuzzAdBenefitBaseModule.INSTANCE and
 * null-checks the result.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.lib.header.HeaderBuilder;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory implements Factory<HeaderBuilder> {
  /**
   * Its String is read on each get() call and passed unchanged as the only argument.
   */
  private final Provider<String> stringProvider;

  public BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(Provider<String> stringProvider) {
    this.stringProvider = stringProvider;
  }

  @Override
  public HeaderBuilder get() {
    return provideHeaderBuilder(stringProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory create(
      Provider<String> stringProvider) {
    return new BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(stringProvider);
  }

  public static HeaderBuilder provideHeaderBuilder(String s) {
    // Null from the module raises NullPointerException with the const_.S2 message.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideHeaderBuilder(s), const_.S2(3058));
  }
}
