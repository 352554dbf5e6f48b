/*
 * Implements the root graph as direct calls into BuzzAdBenefitModule and its static factory
 * classes. The three bound values arrive through the factory, and two lazily filled fields cache
 * Retrofit and the base component. Every other getter builds its object on each call. The base
 * component is made from the cached Retrofit, so UnitManager and BaseRewardUseCase share one
 * client. AuthManager and PointManager go through the core held by BuzzAdBenefitBase instead.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.CpsCategoryRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.CpsCategoryRemoteDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.notification.BuzzAdPush;
import com.zenvitec.buzzad.benefit.presentation.notification.BuzzAdPush_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.notification.LaunchActivityLifecycleObserver;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponent;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Dagger root component of the SDK. Retrofit and the base component are scoped (one per
 * component); the other bindings are unscoped and built per request.
 */
public final class DaggerBuzzAdBenefitComponent implements BuzzAdBenefitComponent {
  private final Context context;

  private final String appId;

  private final BuzzAdBenefitConfig config;

  /**
   * Stays null until getRetrofit first runs; after that, every getter that needs Retrofit reuses
   * this instance.
   */
  private Retrofit retrofit;

  /**
   * Filled on the first getBaseComponent call; getUnitManager and getBaseRewardUseCase both read
   * through it, so they share its UnitManager and Retrofit.
   */
  private BuzzAdBenefitBaseComponent baseComponent;

  /**
   * Reached only through BuzzAdBenefitComponentFactory, which has already rejected null arguments.
   */
  private DaggerBuzzAdBenefitComponent(Context contextParam, String appIdParam,
      BuzzAdBenefitConfig configParam) {
    this.context = contextParam;
    this.appId = appIdParam;
    this.config = configParam;
  }

  public static BuzzAdBenefitComponent.Factory factory() {
    return new BuzzAdBenefitComponentFactory();
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public String getAppId() {
    return appId;
  }

  @Override
  public BuzzAdBenefitConfig getBuzzAdBenefitConfig() {
    return config;
  }

  @Override
  public PrivacyPolicyUseCase getPrivacyPolicyUseCase() {
    // Builds the whole chain again on every call, over a data store opened with the same context
    // and app id that provideBaseComponent uses for the core's session.
    return new PrivacyPolicyUseCase(new PrivacyPolicyRepositoryImpl(new PrivacyPolicyLocalDataSource(BuzzAdBenefitModule_ProvideDataStoreFactory.provideDataStore(context, appId))));
  }

  @Override
  public Retrofit getRetrofit() {
    if (retrofit == null) {
      // If the provider ever returned null, Preconditions.checkNotNull would throw
      // NullPointerException carrying this message.
      retrofit = Preconditions.checkNotNull(BuzzAdBenefitModule.INSTANCE.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  @Override
  public BuzzAdBenefitBaseComponent getBaseComponent() {
    if (baseComponent == null) {
      // Passes getRetrofit() instead of building a new client, so the base component's unit API
      // and reward API use the cached Retrofit.
      baseComponent = BuzzAdBenefitModule_ProvideBaseComponentFactory.provideBaseComponent(context, appId, config, getRetrofit());
    }
    return baseComponent;
  }

  @Override
  public UnitManager getUnitManager() {
    // Forces the base component, and with it Retrofit, into existence; the same UnitManager comes
    // back on every call.
    return getBaseComponent().unitManager();
  }

  @Override
  public OptInAndShowCommand getOptInAndShowPopCommand() {
    // Always null in this graph, so callers have to handle the @Nullable result.
    return null;
  }

  @Override
  public AuthManager getAuthManager() {
    // Takes the AuthManager of the core held by BuzzAdBenefitBase, not a core built here, so that
    // core must already be set.
    return BuzzAdBenefitModule_ProvidesAuthManagerFactory.providesAuthManager(BuzzAdBenefitModule_ProvideCoreFactory.provideCore());
  }

  @Override
  public FetchCpsCategoryUseCase getFetchCpsCategoryUseCase() {
    // A new use case and repository are made per call, all over the shared Retrofit.
    return new FetchCpsCategoryUseCase(new CpsCategoryRepositoryImpl(new CpsCategoryRemoteDataSourceRetrofit(getRetrofit())));
  }

  @Override
  public BaseRewardUseCase getBaseRewardUseCase() {
    // The reward API is created from the base component's Retrofit, which is the cached one.
    return BuzzAdBenefitModule_ProvidesBaseRewardUseCaseFactory.providesBaseRewardUseCase(getBaseComponent());
  }

  @Override
  public PointManager getPointManager() {
    // Built per call from the base's current core; whatever providesPointManager returns, null
    // included, is passed through unchanged.
    return BuzzAdBenefitBaseModule.INSTANCE.providesPointManager(context, BuzzAdBenefitModule_ProvideCoreFactory.provideCore());
  }

  @Override
  public SdkFeedGame getBuzzRoulette() {
    return BuzzAdBenefitModule_ProvidesBuzzRouletteFactory.providesBuzzRoulette();
  }

  @Override
  public NativeComponent.Factory getNativeComponentFactory() {
    // A new factory per call. It is an inner class, so the components it creates see this graph's
    // fields.
    return new NativeComponentFactory();
  }

  @Override
  public PushComponent.Factory getPushComponentFactory() {
    return new PushComponentFactory();
  }

  private static final class BuzzAdBenefitComponentFactory implements BuzzAdBenefitComponent.Factory {
    @Override
    public BuzzAdBenefitComponent create(Context context, String appId, BuzzAdBenefitConfig config) {
      // A null binding fails here with NullPointerException, before any component exists.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(config);
      return new DaggerBuzzAdBenefitComponent(context, appId, config);
    }
  }

  private final class NativeComponentFactory implements NativeComponent.Factory {
    @Override
    public NativeComponent create(String unitId) {
      // A null unit id throws NullPointerException here.
      Preconditions.checkNotNull(unitId);
      return new NativeComponentImpl();
    }
  }

  private final class NativeComponentImpl implements NativeComponent {
  }

  private final class PushComponentFactory implements PushComponent.Factory {
    @Override
    public PushComponent create() {
      return new PushComponentImpl();
    }
  }

  private final class PushComponentImpl implements PushComponent {
    @Override
    public void inject(BuzzAdPush buzzAdPush) {
      // Each inject call passes this graph's app id and context, a new
      // LaunchActivityLifecycleObserver and a PrivacyPolicyManager over a freshly built
      // PrivacyPolicyUseCase.
      BuzzAdPush_MembersInjector.injectAppId(buzzAdPush, appId);
      BuzzAdPush_MembersInjector.injectContext(buzzAdPush, context);
      BuzzAdPush_MembersInjector.injectLaunchActivityLifecycleObserver(buzzAdPush, new LaunchActivityLifecycleObserver());
      BuzzAdPush_MembersInjector.injectPrivacyPolicyManager(buzzAdPush, new PrivacyPolicyManager(getPrivacyPolicyUseCase()));
    }
  }
}
