/*
 * Assembles a BuzzAdBenefitBaseComponent from four injected inputs, a Context, a name String, a
 * BuzzAdBenefitConfig and a Retrofit, by passing them to BuzzAdBenefitModule.INSTANCE. The factory
 * for BaseRewardUseCase in this package takes this component as its input, so this construction
 * sits upstream of it.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitModule_ProvideBaseComponentFactory implements Factory<BuzzAdBenefitBaseComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  private final Provider<BuzzAdBenefitConfig> configProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * The four providers are only stored here; none is called until get() runs.
   */
  public BuzzAdBenefitModule_ProvideBaseComponentFactory(Provider<Context> contextProvider,
      Provider<String> nameProvider, Provider<BuzzAdBenefitConfig> configProvider,
      Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BuzzAdBenefitBaseComponent get() {
    // All four providers are queried and the module method re-runs on every call; nothing is kept
    // between calls.
    return provideBaseComponent(contextProvider.get(), nameProvider.get(), configProvider.get(), retrofitProvider.get());
  }

  public static BuzzAdBenefitModule_ProvideBaseComponentFactory create(
      Provider<Context> contextProvider, Provider<String> nameProvider,
      Provider<BuzzAdBenefitConfig> configProvider, Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitModule_ProvideBaseComponentFactory(contextProvider, nameProvider, configProvider, retrofitProvider);
  }

  public static BuzzAdBenefitBaseComponent provideBaseComponent(Context context, String name,
      BuzzAdBenefitConfig config, Retrofit retrofit) {
    // If the module returns null, checkNotNull throws NullPointerException with the const_.S2
    // message, so dependents never get a null component.
    return Preconditions.checkNotNull(BuzzAdBenefitModule.INSTANCE.provideBaseComponent(context, name, config, retrofit), const_.S2(3088));
  }
}
