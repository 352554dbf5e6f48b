/*
 * Builds a CampaignEventServiceApi from an injected Retrofit by calling
 * BuzzAdBenefitBaseModule.INSTANCE, guarding against a null result.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;
import com.cyvinix.const_;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory implements Factory<CampaignEventServiceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CampaignEventServiceApi get() {
    // Each call fetches Retrofit anew and asks the module again; no instance is held between
    // calls.
    return provideCampaignEventHttpClient(retrofitProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(retrofitProvider);
  }

  /**
   * Static, so the same null-checked construction can be reached without a factory instance; a
   * null return throws NullPointerException with the const_.S2 message.
   */
  public static CampaignEventServiceApi provideCampaignEventHttpClient(Retrofit retrofit) {
    return Preconditions.checkNotNull(BuzzAdBenefitBaseModule.INSTANCE.provideCampaignEventHttpClient(retrofit), const_.S2(3054));
  }
}
