/*
 * Dagger factory that turns a PopConfig into a PopFeedbackHandler through the PopModule. Each
 * get() takes the config from its provider and calls the module again, with no caching in this
 * class. The static create builds the factory for a component, and the static provide method can
 * also be called directly; it throws NullPointerException if the module returns null.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PopModule_ProvidePopFeedbackHandlerFactory implements Factory<PopFeedbackHandler> {
  private final PopModule module;

  private final Provider<PopConfig> configProvider;

  public PopModule_ProvidePopFeedbackHandlerFactory(PopModule module,
      Provider<PopConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public PopFeedbackHandler get() {
    return providePopFeedbackHandler(module, configProvider.get());
  }

  public static PopModule_ProvidePopFeedbackHandlerFactory create(PopModule module,
      Provider<PopConfig> configProvider) {
    return new PopModule_ProvidePopFeedbackHandlerFactory(module, configProvider);
  }

  public static PopFeedbackHandler providePopFeedbackHandler(PopModule instance,
      PopConfig config) {
    return Preconditions.checkNotNull(instance.providePopFeedbackHandler(config), const_.S2(4292));
  }
}
