/*
 * Supplies a BaseRewardServiceApi by pulling a Retrofit instance from its provider and handing it
 * to BuzzAdBenefitBaseModule.INSTANCE, which builds the API; a null result is rejected.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory implements Factory<BaseRewardServiceApi> {
  /**
   * Read once per get() call; this factory keeps no reference to the Retrofit or to the API built
   * from it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BaseRewardServiceApi get() {
    return provideBaseRewardHttpClient(retrofitProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(retrofitProvider);
  }

  public static BaseRewardServiceApi provideBaseRewardHttpClient(Retrofit retrofit) {
    // checkNotNull throws NullPointerException with the const_.S2 message when the module returns
    // null, so callers never receive null here.
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideBaseRewardHttpClient(retrofit), const_.S2(3052));
  }
}
