/*
 * Builds one feed's object graph by hand. The factory checks its arguments and keeps those the
 * graph needs. feedViewModelFactory wires two loaders and a total-reward use case over a lazily
 * made item repository, and inject fills FeedFragment's members. Each call to feedViewModelFactory
 * or inject makes new objects, apart from the repository, which is built on first use.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedItemRepositoryImpl;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.CpsListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Dagger component of one feed. The item repository is held for the component's life, so the
 * feed's loaders and its total reward read one cache.
 */
public final class DaggerFeedComponent implements FeedComponent {
  private final String appId;

  private final String unitId;

  private final FeedConfig feedConfig;

  private final PrivacyPolicyUseCase privacyPolicyUseCase;

  private final UnitManager unitManager;

  private final OptInAndShowCommand optInAndShowCommand;

  private final BaseRewardUseCase baseRewardUseCase;

  /**
   * Null until feedItemRepository() first runs; after that it is never replaced.
   */
  private FeedItemRepository feedItemRepository;

  /**
   * Private, so instances come only from factory().create.
   */
  private DaggerFeedComponent(String appIdParam, String unitIdParam, FeedConfig feedConfigParam,
      PrivacyPolicyUseCase privacyPolicyUseCaseParam, UnitManager unitManagerParam,
      OptInAndShowCommand optInAndShowCommandParam, BaseRewardUseCase baseRewardUseCaseParam) {
    this.appId = appIdParam;
    this.unitId = unitIdParam;
    this.feedConfig = feedConfigParam;
    this.privacyPolicyUseCase = privacyPolicyUseCaseParam;
    this.unitManager = unitManagerParam;
    this.optInAndShowCommand = optInAndShowCommandParam;
    this.baseRewardUseCase = baseRewardUseCaseParam;
  }

  /**
   * Each call returns a new factory that holds no state.
   */
  public static FeedComponent.Factory factory() {
    return new FeedComponentFactory();
  }

  /**
   * Created on the first call from the component's feedConfig and unitManager, then returned
   * unchanged, so later callers share it.
   */
  private FeedItemRepository feedItemRepository() {
    if (feedItemRepository == null) {
      feedItemRepository = new FeedItemRepositoryImpl(new CacheFeedItemDataSource(), new RemoteFeedItemDataSource(feedConfig, unitManager));
    }
    return feedItemRepository;
  }

  @Override
  public FeedViewModelFactory feedViewModelFactory() {
    // Both loaders receive the same repository instance. The total-reward use case gets a method
    // reference that returns that instance each time it is called, so all three see one cache. A
    // second call builds a new factory and new loaders over the old repository.
    return new FeedViewModelFactory(feedConfig, new FeedListItemLoader(feedItemRepository()), new CpsListItemLoader(feedItemRepository()),
        new TotalRewardUseCase(this::feedItemRepository), baseRewardUseCase);
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    injectFeedFragment(feedFragment);
  }

  /**
   * Injects five members in a fixed order. The tracker and privacy manager are new for each
   * injection, and the view model factory comes from feedViewModelFactory(), so injecting twice
   * gives two factories over one repository.
   */
  private FeedFragment injectFeedFragment(FeedFragment instance) {
    // May pass null, since the factory lets optInAndShowCommand be null.
    FeedFragment_MembersInjector.injectOptInAndShowCommand(instance, optInAndShowCommand);
    FeedFragment_MembersInjector.injectFeedEventTracker(instance, new FeedEventTracker(unitId));
    FeedFragment_MembersInjector.injectAppId(instance, appId);
    FeedFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    FeedFragment_MembersInjector.injectPrivacyPolicyManager(instance, new PrivacyPolicyManager(privacyPolicyUseCase));
    return instance;
  }

  /**
   * The nullable arguments (optInAndShowCommand, pointManager) may be null; every other one is
   * required.
   */
  private static final class FeedComponentFactory implements FeedComponent.Factory {
    @Override
    public FeedComponent create(Context context, String appId, String unitId, FeedConfig feedConfig,
        BuzzAdBenefitConfig buzzAdBenefitConfig, PrivacyPolicyUseCase privacyPolicyUseCase,
        Retrofit retrofit, UnitManager unitManager, OptInAndShowCommand optInAndShowCommand,
        AuthManager authManager, FetchCpsCategoryUseCase fetchCpsCategoryUseCase,
        BaseRewardUseCase baseRewardUseCase, PointManager pointManager, SdkFeedGame sdkFeedGame) {
      // Each check throws NullPointerException on a null argument, so a missing one fails here
      // rather than later; twelve of the fourteen arguments are checked.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(unitId);
      Preconditions.checkNotNull(feedConfig);
      Preconditions.checkNotNull(buzzAdBenefitConfig);
      Preconditions.checkNotNull(privacyPolicyUseCase);
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(unitManager);
      Preconditions.checkNotNull(authManager);
      Preconditions.checkNotNull(fetchCpsCategoryUseCase);
      Preconditions.checkNotNull(baseRewardUseCase);
      Preconditions.checkNotNull(sdkFeedGame);
      // Seven arguments are kept: appId, unitId, feedConfig, privacyPolicyUseCase, unitManager,
      // optInAndShowCommand and baseRewardUseCase.
      return new DaggerFeedComponent(appId, unitId, feedConfig, privacyPolicyUseCase, unitManager, optInAndShowCommand, baseRewardUseCase);
    }
  }
}
