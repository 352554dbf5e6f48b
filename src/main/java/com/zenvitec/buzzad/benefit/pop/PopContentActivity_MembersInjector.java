/*
 * Dagger members injector that fills eight fields of a PopContentActivity from providers. The
 * constructor, or the static create factory, stores one provider per dependency. injectMembers
 * then asks each provider for a value and hands it to the matching static inject method, which
 * writes it straight into the activity's field. Each static inject method can also be called alone
 * to set a single field, and whatever a provider returns, null included, is written as is.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopContentActivity_MembersInjector implements MembersInjector<PopContentActivity> {
  /**
   * Providers are held instead of values, so nothing is requested from them until injectMembers
   * runs, not when the injector is built.
   */
  private final Provider<PopConfig> popConfigProvider;

  private final Provider<PedometerStateUseCase> pedometerStateUseCaseProvider;

  private final Provider<PottoStateUseCase> pottoStateUseCaseProvider;

  private final Provider<PopEventTracker> popEventTrackerProvider;

  /**
   * A plain String dependency, told apart from other String bindings by the PopUnitId annotation
   * carried on injectPopUnitId.
   */
  private final Provider<String> popUnitIdProvider;

  private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

  private final Provider<OverlayPermissionUseCase> overlayPermissionUseCaseProvider;

  private final Provider<SdkFeedGame> sdkFeedGameProvider;

  public PopContentActivity_MembersInjector(Provider<PopConfig> popConfigProvider,
      Provider<PedometerStateUseCase> pedometerStateUseCaseProvider,
      Provider<PottoStateUseCase> pottoStateUseCaseProvider,
      Provider<PopEventTracker> popEventTrackerProvider, Provider<String> popUnitIdProvider,
      Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
      Provider<OverlayPermissionUseCase> overlayPermissionUseCaseProvider,
      Provider<SdkFeedGame> sdkFeedGameProvider) {
    this.popConfigProvider = popConfigProvider;
    this.pedometerStateUseCaseProvider = pedometerStateUseCaseProvider;
    this.pottoStateUseCaseProvider = pottoStateUseCaseProvider;
    this.popEventTrackerProvider = popEventTrackerProvider;
    this.popUnitIdProvider = popUnitIdProvider;
    this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
    this.overlayPermissionUseCaseProvider = overlayPermissionUseCaseProvider;
    this.sdkFeedGameProvider = sdkFeedGameProvider;
  }

  /**
   * Static factory that takes its arguments in the same order as the constructor and only wraps
   * it.
   */
  public static MembersInjector<PopContentActivity> create(
      Provider<PopConfig> popConfigProvider,
      Provider<PedometerStateUseCase> pedometerStateUseCaseProvider,
      Provider<PottoStateUseCase> pottoStateUseCaseProvider,
      Provider<PopEventTracker> popEventTrackerProvider, Provider<String> popUnitIdProvider,
      Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
      Provider<OverlayPermissionUseCase> overlayPermissionUseCaseProvider,
      Provider<SdkFeedGame> sdkFeedGameProvider) {
    return new PopContentActivity_MembersInjector(popConfigProvider, pedometerStateUseCaseProvider, pottoStateUseCaseProvider, popEventTrackerProvider, popUnitIdProvider, feedViewModelFactoryProvider, overlayPermissionUseCaseProvider, sdkFeedGameProvider);
  }

  @Override
  public void injectMembers(PopContentActivity instance) {
    // Fields are filled in declaration order, with one get() per provider per call. If a provider
    // throws, the fields already written before it keep their new values.
    injectPopConfig(instance, popConfigProvider.get());
    injectPedometerStateUseCase(instance, pedometerStateUseCaseProvider.get());
    injectPottoStateUseCase(instance, pottoStateUseCaseProvider.get());
    injectPopEventTracker(instance, popEventTrackerProvider.get());
    injectPopUnitId(instance, popUnitIdProvider.get());
    injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
    injectOverlayPermissionUseCase(instance, overlayPermissionUseCaseProvider.get());
    // The SdkFeedGame value goes through injectBuzzRoulette, which writes the activity's
    // sdkFeedGame field.
    injectBuzzRoulette(instance, sdkFeedGameProvider.get());
  }

  /**
   * Each inject method assigns the activity field directly, so these fields must be visible from
   * this package, that is, not private.
   */
  public static void injectPopConfig(PopContentActivity instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }

  public static void injectPedometerStateUseCase(PopContentActivity instance,
      PedometerStateUseCase pedometerStateUseCase) {
    instance.pedometerStateUseCase = pedometerStateUseCase;
  }

  public static void injectPottoStateUseCase(PopContentActivity instance,
      PottoStateUseCase pottoStateUseCase) {
    instance.pottoStateUseCase = pottoStateUseCase;
  }

  public static void injectPopEventTracker(PopContentActivity instance,
      PopEventTracker popEventTracker) {
    instance.popEventTracker = popEventTracker;
  }

  @PopUnitId
  public static void injectPopUnitId(PopContentActivity instance, String popUnitId) {
    instance.popUnitId = popUnitId;
  }

  public static void injectFeedViewModelFactory(PopContentActivity instance,
      FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }

  public static void injectOverlayPermissionUseCase(PopContentActivity instance,
      OverlayPermissionUseCase overlayPermissionUseCase) {
    instance.overlayPermissionUseCase = overlayPermissionUseCase;
  }

  public static void injectBuzzRoulette(PopContentActivity instance, SdkFeedGame sdkFeedGame) {
    instance.sdkFeedGame = sdkFeedGame;
  }
}
