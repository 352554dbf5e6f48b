/*
 * Dagger factory for PopRemoteConfig that needs no input beyond the PopModule itself. Every get()
 * calls the module's method anew, and Preconditions.checkNotNull turns a null from the module into
 * a NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PopModule_ProvidePopRemoteConfigFactory implements Factory<PopRemoteConfig> {
  private final PopModule module;

  public PopModule_ProvidePopRemoteConfigFactory(PopModule module) {
    this.module = module;
  }

  @Override
  public PopRemoteConfig get() {
    return providePopRemoteConfig(module);
  }

  public static PopModule_ProvidePopRemoteConfigFactory create(PopModule module) {
    return new PopModule_ProvidePopRemoteConfigFactory(module);
  }

  public static PopRemoteConfig providePopRemoteConfig(PopModule instance) {
    return Preconditions.checkNotNull(instance.providePopRemoteConfig(), const_.S2(4293));
  }
}
