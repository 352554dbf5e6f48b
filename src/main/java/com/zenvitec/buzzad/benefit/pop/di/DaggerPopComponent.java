/*
 * Builds the pop feature's object graph from twelve caller-supplied values. It hands finished
 * objects to activities, header adapters, a notification receiver and two child components. The
 * factory checks the inputs, the constructor keeps most of them in fields, and initialize wraps a
 * few in Provider objects that only the pedometer and potto child components read. All other
 * objects come from private create methods, which call constructors or module methods again on
 * each call with no caching in this class. The child components are inner classes and read the
 * parent's fields and providers directly.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop_Factory;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver;
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase;
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl;
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl_Factory;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker_Factory;
import com.zenvitec.buzzad.benefit.pop.data.repository.CustomPreviewMessageRepositoryImpl;
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl;
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageConfigLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageStateLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageHttpClient;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity;
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel_Factory;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheetViewModel;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheetViewModel_Factory;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase_Factory;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel_Factory;
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent;
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerModule_ProvidePedometerConfigFactory;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.policy.PopIntervalPolicy;
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig;
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment;
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase_Factory;
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel;
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel_Factory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvideLotteryRetrofitFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoAdLoaderFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoConfigFactory;
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper;
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;
import com.zenvitec.dagger.base.ViewModelFactory;
import com.zenvitec.lottery.LotteryUseCase;
import com.zenvitec.lottery.LotteryUseCase_Factory;
import com.zenvitec.lottery.api.LotteryServiceApi;
import com.zenvitec.lottery.data.LotteryMapper_Factory;
import com.zenvitec.lottery.data.LotteryRemoteDataSource;
import com.zenvitec.lottery.data.LotteryRemoteDataSource_Factory;
import com.zenvitec.lottery.data.LotteryRepositoryImpl;
import com.zenvitec.lottery.data.LotteryRepositoryImpl_Factory;
import com.zenvitec.lottery.di.LotteryModule_ProvideLotteryServiceApiFactory;

import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerPopComponent implements PopComponent {
  /**
   * Created once per component by the factory. Every remote config, DataStore, HTTP client and
   * feedback handler call below goes through this same module object.
   */
  private final PopModule popModule;

  private final Context context;

  private final String unitId;

  private final String appId;

  private final PopConfig popConfig;

  private final PrivacyPolicyUseCase privacyPolicyUseCase;

  private final FeedHandler feedHandler;

  private final Retrofit retrofit;

  private final FeedViewModelFactory feedViewModelFactory;

  private final SdkFeedGame sdkFeedGame;

  /**
   * The Provider fields below are set only in initialize and are read by PedometerComponentImpl
   * and PottoComponentImpl. The outer class's own create methods use the plain fields instead.
   */
  private Provider<Context> contextProvider;

  private Provider<String> appIdProvider;

  private Provider<DataStore> dataStoreProvider;

  private Provider<String> unitIdProvider;

  private Provider<PottoStateUseCase> pottoStateUseCaseProvider;

  private Provider<PopEventTracker> popEventTrackerProvider;

  private Provider<BuzzAdBenefitBaseConfig> baseConfigProvider;

  private Provider<PedometerStateUseCase> pedometerStateUseCaseProvider;

  /**
   * Field assignments come first, and initialize reads only its parameters, so every field a child
   * component later reads is set once construction returns.
   */
  private DaggerPopComponent(PopModule popModuleParam, Context contextParam,
      String unitIdParam, String appIdParam, AuthManager authManagerParam,
      PopConfig popConfigParam, BuzzAdBenefitBaseConfig baseConfigParam,
      PrivacyPolicyUseCase privacyPolicyUseCaseParam, FeedConfig sdkFeedConfigParam,
      FeedHandler feedHandlerParam, Retrofit retrofitParam,
      FeedViewModelFactory feedViewModelFactoryParam, SdkFeedGame sdkFeedGameParam) {
    this.appId = appIdParam;
    this.popConfig = popConfigParam;
    this.feedHandler = feedHandlerParam;
    this.context = contextParam;
    this.popModule = popModuleParam;
    this.unitId = unitIdParam;
    this.retrofit = retrofitParam;
    this.feedViewModelFactory = feedViewModelFactoryParam;
    this.sdkFeedGame = sdkFeedGameParam;
    this.privacyPolicyUseCase = privacyPolicyUseCaseParam;
    initialize(popModuleParam, contextParam, unitIdParam, appIdParam, authManagerParam, popConfigParam, baseConfigParam, privacyPolicyUseCaseParam, sdkFeedConfigParam, feedHandlerParam, retrofitParam, feedViewModelFactoryParam, sdkFeedGameParam);

  }

  /**
   * Returns a new stateless factory on each call, and each create on it yields an independent
   * component.
   */
  public static PopComponent.Factory factory() {
    return new PopComponentFactory();
  }

  private static final class PopComponentFactory implements PopComponent.Factory {
    @Override
    public PopComponent create(Context context, String unitId, String appId, AuthManager authManager,
        PopConfig popConfig, BuzzAdBenefitBaseConfig config, PrivacyPolicyUseCase privacyPolicyUseCase, FeedConfig feedConfig,
        FeedHandler feedHandler, Retrofit retrofit, FeedViewModelFactory feedViewModelFactory,
        SdkFeedGame sdkFeedGame) {
      // Each of the twelve arguments must be non-null. Dagger's Preconditions.checkNotNull throws
      // NullPointerException on the first null, before any component is built.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(unitId);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(authManager);
      Preconditions.checkNotNull(popConfig);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(privacyPolicyUseCase);
      Preconditions.checkNotNull(feedConfig);
      Preconditions.checkNotNull(feedHandler);
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(feedViewModelFactory);
      Preconditions.checkNotNull(sdkFeedGame);
      // A new PopModule is made here, so components from separate create calls never share a
      // module instance.
      return new DaggerPopComponent(new PopModule(), context,
          unitId, appId, authManager, popConfig, config, privacyPolicyUseCase, feedConfig, feedHandler, retrofit, feedViewModelFactory, sdkFeedGame);
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PopModule popModuleParam, final Context contextParam,
      final String unitIdParam, final String appIdParam, final AuthManager authManagerParam,
      final PopConfig popConfigParam, final BuzzAdBenefitBaseConfig baseConfigParam,
      final PrivacyPolicyUseCase privacyPolicyUseCaseParam, final FeedConfig sdkFeedConfigParam,
      final FeedHandler feedHandlerParam, final Retrofit retrofitParam,
      final FeedViewModelFactory feedViewModelFactoryParam, final SdkFeedGame sdkFeedGameParam) {
    // InstanceFactory wraps an already known value, so these providers return the same object on
    // every get(). The _Factory.create providers below are not wrapped in any caching, so each of
    // their get() calls builds a new object.
    this.unitIdProvider = InstanceFactory.create(unitIdParam);
    this.baseConfigProvider = InstanceFactory.create(baseConfigParam);

    // contextProvider and appIdProvider must be assigned before dataStoreProvider is made from
    // them, and dataStoreProvider before the two state use cases. Reordering would pass a
    // still-null field to those create calls.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.appIdProvider = InstanceFactory.create(appIdParam);
    this.dataStoreProvider = PopModule_ProvideDataStoreFactory.create(popModuleParam, contextProvider, appIdProvider);
    this.pottoStateUseCaseProvider = PottoStateUseCase_Factory.create(dataStoreProvider);
    // The raw cast fits the attribute map builder factory to the Provider type
    // PopEventTracker_Factory.create takes; the unchecked warning is suppressed on this method.
    this.popEventTrackerProvider = PopEventTracker_Factory.create(unitIdProvider, (Provider) AttributeMapBuilderImpl_Factory.create());
    this.pedometerStateUseCaseProvider = PedometerStateUseCase_Factory.create(dataStoreProvider);

  }

  /**
   * Each injection builds a whole new BuzzAdPop through buzzAdPop(), so two activities get two
   * separate BuzzAdPop objects with separate dependencies.
   */
  private OptInAndShowPopActivity injectOptInAndShowPopActivity(OptInAndShowPopActivity instance) {
    OptInAndShowPopActivity_MembersInjector.injectBuzzAdPop(instance, buzzAdPop());
    return instance;
  }

  /**
   * appId, popConfig and feedHandler are the instances held by this component. The data store,
   * both use cases, the opt-in manager and the tracker are built fresh for this call.
   */
  private BuzzAdPop injectBuzzAdPop(BuzzAdPop instance) {
    BuzzAdPop_MembersInjector.injectAppId(instance, appId);
    BuzzAdPop_MembersInjector.injectPopConfig(instance, popConfig);
    BuzzAdPop_MembersInjector.injectFeedHandler(instance, feedHandler);
    BuzzAdPop_MembersInjector.injectDataStore(instance, createDataStore());
    BuzzAdPop_MembersInjector.injectCustomPreviewMessageUseCase(instance, createCustomPreviewMessageUseCase());
    BuzzAdPop_MembersInjector.injectTutorialUseCase(instance, createTutorialUseCase());
    BuzzAdPop_MembersInjector.injectBuzzAdPopOptInManager(instance, createBuzzAdPopOptInManager());
    BuzzAdPop_MembersInjector.injectPopEventTracker(instance, createPopEventTracker());
    return instance;
  }

  private DefaultPopHeaderViewAdapter injectDefaultPopHeaderViewAdapter(
      DefaultPopHeaderViewAdapter instance) {
    DefaultPopHeaderViewAdapter_MembersInjector.injectPopConfig(instance, popConfig);
    // The remote config comes from a direct module call each time an adapter is injected.
    DefaultPopHeaderViewAdapter_MembersInjector.injectPopRemoteConfig(instance, PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(popModule));
    return instance;
  }

  private PedometerPopHeaderViewAdapter injectPedometerPopHeaderViewAdapter(
      PedometerPopHeaderViewAdapter instance) {
    PedometerPopHeaderViewAdapter_MembersInjector.injectPopConfig(instance, popConfig);
    return instance;
  }

  /**
   * The pedometer and potto state use cases each wrap their own createDataStore result. The feed
   * view model factory is the shared instance, and sdkFeedGame goes in through the roulette
   * injector.
   */
  private PopContentActivity injectPopContentActivity(PopContentActivity instance) {
    PopContentActivity_MembersInjector.injectPopConfig(instance, popConfig);
    PopContentActivity_MembersInjector.injectPedometerStateUseCase(instance, createPedometerStateUseCase());
    PopContentActivity_MembersInjector.injectPottoStateUseCase(instance, createPottoStateUseCase());
    PopContentActivity_MembersInjector.injectPopEventTracker(instance, createPopEventTracker());
    PopContentActivity_MembersInjector.injectPopUnitId(instance, unitId);
    PopContentActivity_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory);
    PopContentActivity_MembersInjector.injectOverlayPermissionUseCase(instance, createOverlayPermissionUseCase());
    PopContentActivity_MembersInjector.injectBuzzRoulette(instance, sdkFeedGame);
    return instance;
  }

  /**
   * The receiver needs only a tracker, built fresh per injection.
   */
  private PopNotificationReceiver injectPopNotificationReceiver(PopNotificationReceiver instance) {
    PopNotificationReceiver_MembersInjector.injectPopEventTracker(instance, createPopEventTracker());
    return instance;
  }

  /**
   * Matches popEventTrackerProvider but bypasses any Provider: each call makes a new tracker with
   * a new attribute map builder. Both the outer class and PottoComponentImpl use it.
   */
  private PopEventTracker createPopEventTracker() {
    return new PopEventTracker(unitId, new AttributeMapBuilderImpl());
  }

  private CustomPreviewMessageUseCase createCustomPreviewMessageUseCase() {
    return new CustomPreviewMessageUseCase(unitId, createCustomPreviewMessageRepositoryImpl());
  }

  /**
   * Combines one remote source with two local sources and a remote config from a separate module
   * call. The state and config local sources each get their own createDataStore result.
   */
  private CustomPreviewMessageRepositoryImpl createCustomPreviewMessageRepositoryImpl() {
    return new CustomPreviewMessageRepositoryImpl(createCustomPreviewMessageConfigRemoteDataSource(), createCustomPreviewMessageStateLocalDataSource(), createCustomPreviewMessageConfigLocalDataSource(), PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(popModule));
  }

  private CustomPreviewMessageConfigRemoteDataSource createCustomPreviewMessageConfigRemoteDataSource(
      ) {
    return new CustomPreviewMessageConfigRemoteDataSource(createCustomPreviewMessageHttpClient());
  }

  /**
   * Uses the Retrofit passed to the factory, through the static helper, which throws
   * NullPointerException if the module returns null.
   */
  private CustomPreviewMessageHttpClient createCustomPreviewMessageHttpClient() {
    return PopModule_ProvideCustomPreviewMessageHttpClientFactory.provideCustomPreviewMessageHttpClient(popModule, retrofit);
  }

  private CustomPreviewMessageStateLocalDataSource createCustomPreviewMessageStateLocalDataSource(
      ) {
    return new CustomPreviewMessageStateLocalDataSource(createDataStore());
  }

  /**
   * Source of every DataStore in the outer class. Each call goes back to the module with the
   * stored context and appId, so composite builders call it several times.
   */
  private DataStore createDataStore() {
    return PopModule_ProvideDataStoreFactory.provideDataStore(popModule, context,appId);
  }

  private CustomPreviewMessageConfigLocalDataSource createCustomPreviewMessageConfigLocalDataSource(
      ) {
    return new CustomPreviewMessageConfigLocalDataSource(createDataStore());
  }

  private TutorialUseCase createTutorialUseCase() {
    return new TutorialUseCase(createTutorialRepositoryImpl());
  }

  private TutorialRepositoryImpl createTutorialRepositoryImpl() {
    return new TutorialRepositoryImpl(createTutorialStateLocalDataSource(), PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(popModule));
  }

  private TutorialStateLocalDataSource createTutorialStateLocalDataSource() {
    return new TutorialStateLocalDataSource(createDataStore());
  }

  /**
   * The opt-in manager wraps its own DataStore, as do the potto and pedometer state use cases
   * below.
   */
  private BuzzAdPopOptInManager createBuzzAdPopOptInManager() {
    return new BuzzAdPopOptInManager(createDataStore());
  }

  private OverlayPermissionUseCase createOverlayPermissionUseCase() {
    return new OverlayPermissionUseCase(createPopEventTracker());
  }

  private PottoStateUseCase createPottoStateUseCase() {
    return new PottoStateUseCase(createDataStore());
  }

  private PedometerStateUseCase createPedometerStateUseCase() {
    return new PedometerStateUseCase(createDataStore());
  }

  /**
   * Returns a new factory each call. Because it is an inner class, the pedometer components it
   * creates read this parent's providers and fields.
   */
  @Override
  public PedometerComponent.Factory pedometerComponent() {
    return new PedometerComponentFactory();
  }

  @Override
  public PottoComponent.Factory pottoComponent() {
    return new PottoComponentFactory();
  }

  /**
   * Constructs BuzzAdPop with one set of fresh dependencies, then member injection sets its fields
   * with a second, separately built set. Counting both passes, createDataStore runs 14 times per
   * call: 9 for the constructor arguments, including 4 inside showPopUseCase, and 5 during
   * injection.
   */
  @Override
  public BuzzAdPop buzzAdPop() {
    return injectBuzzAdPop(BuzzAdPop_Factory.newInstance(context, appId, popConfig, createDataStore(), feedHandler, createCustomPreviewMessageUseCase(), createTutorialUseCase(), showPopUseCase(), createBuzzAdPopOptInManager(), createPopEventTracker()));
  }

  @Override
  public void inject(BuzzAdPop pop) {
    injectBuzzAdPop(pop);
  }

  @Override
  public void inject(DefaultPopHeaderViewAdapter adapter) {
    injectDefaultPopHeaderViewAdapter(adapter);
  }

  @Override
  public void inject(PopNotificationReceiver receiver) {
    injectPopNotificationReceiver(receiver);
  }

  @Override
  public void inject(OptInAndShowPopActivity activity) {
    injectOptInAndShowPopActivity(activity);
  }

  @Override
  public void inject(PedometerPopHeaderViewAdapter adapter) {
    injectPedometerPopHeaderViewAdapter(adapter);
  }

  @Override
  public void inject(PopContentActivity instance) {
    injectPopContentActivity(instance);
  }

  /**
   * Builds a new manager on each call, each wrapping the same PrivacyPolicyUseCase given to the
   * factory.
   */
  @Override
  public PrivacyPolicyManager privacyPolicyManager() {
    return new PrivacyPolicyManager(this.privacyPolicyUseCase);
  }

  @Override
  public PopConfig popConfig() {
    return popConfig;
  }

  /**
   * Each call builds a new use case with its own data store, preview message use case and interval
   * policy. Together these call createDataStore four times: one direct, two in the preview
   * repository, one in the policy.
   */
  @Override
  public ShowPopUseCase showPopUseCase() {
    return new ShowPopUseCase(context, unitId, feedHandler, createDataStore(), popConfig, createCustomPreviewMessageUseCase(), createPopIntervalPolicy(), privacyPolicyUseCase
    );
  }

  /**
   * Combines a fresh DataStore, a module-provided remote config and the shared PopConfig.
   */
  private PopIntervalPolicy createPopIntervalPolicy() {
    return new PopIntervalPolicy(createDataStore(), PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(popModule), popConfig);
  }

  /**
   * Stateless factory; each create builds a PottoComponentImpl that wires its own provider chain
   * in initialize.
   */
  private final class PottoComponentFactory implements PottoComponent.Factory {
    @Override
    public PottoComponent create() {
      return new PottoComponentImpl();
    }
  }

  /**
   * Child component for pedometer screens. Its view model providers are built once in initialize
   * and reused by every ViewModelFactory it makes.
   */
  private final class PedometerComponentImpl implements PedometerComponent {
    private Provider<PedometerConfig> providePedometerConfigProvider;

    private Provider<PedometerViewModel> pedometerViewModelProvider;

    private Provider<PedometerHistoryViewModel> pedometerHistoryViewModelProvider;

    private Provider<PedometerRewardBottomSheetViewModel> pedometerRewardBottomSheetViewModelProvider;

    private PedometerComponentImpl() {

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Keyed on the parent's unitIdProvider and not cached, so each view model get() computes its
      // own PedometerConfig.
      this.providePedometerConfigProvider = PedometerModule_ProvidePedometerConfigFactory.create(unitIdProvider);
      // Both screen view models take the same four providers from the parent and this component,
      // while the bottom sheet view model needs only the config.
      this.pedometerViewModelProvider = PedometerViewModel_Factory.create(providePedometerConfigProvider, popEventTrackerProvider, unitIdProvider, pedometerStateUseCaseProvider);
      this.pedometerHistoryViewModelProvider = PedometerHistoryViewModel_Factory.create(providePedometerConfigProvider, popEventTrackerProvider, unitIdProvider, pedometerStateUseCaseProvider);
      this.pedometerRewardBottomSheetViewModelProvider = PedometerRewardBottomSheetViewModel_Factory.create(providePedometerConfigProvider);
    }

    @Override
    public void inject(PedometerFragment fragment) {
      injectPedometerFragment(fragment);
    }

    @Override
    public void inject(PedometerHistoryFragment fragment) {
      injectPedometerHistoryFragment(fragment);
    }

    @Override
    public void inject(PedometerRewardBottomSheet sheet) {
      injectPedometerRewardBottomSheet(sheet);
    }

    @Override
    public PedometerConfig pedometerConfig() {
      // Calls the module method directly with the parent's unitId and bypasses
      // providePedometerConfigProvider. Fragments and view models therefore get their configs from
      // separate calls.
      return PedometerModule_ProvidePedometerConfigFactory.providePedometerConfig(unitId);
    }

    /**
     * Each fragment gets a new ViewModelFactory, but every one wraps a map over this component's
     * same three providers.
     */
    private PedometerFragment injectPedometerFragment(PedometerFragment instance) {
      PedometerFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
      PedometerFragment_MembersInjector.injectPedometerConfig(instance, pedometerConfig());
      PedometerFragment_MembersInjector.injectPopConfig(instance, popConfig);
      return instance;
    }

    private PedometerHistoryFragment injectPedometerHistoryFragment(
        PedometerHistoryFragment instance) {
      PedometerHistoryFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
      PedometerHistoryFragment_MembersInjector.injectPedometerConfig(instance, pedometerConfig());
      PedometerHistoryFragment_MembersInjector.injectPopConfig(instance, popConfig);
      return instance;
    }

    private PedometerRewardBottomSheet injectPedometerRewardBottomSheet(
        PedometerRewardBottomSheet instance) {
      PedometerRewardBottomSheet_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
      PedometerRewardBottomSheet_MembersInjector.injectPedometerConfig(instance, pedometerConfig());
      return instance;
    }

    /**
     * Maps each view model class to the provider that builds it, with the expected size 3 matching
     * the three puts. The raw casts widen the typed providers to Provider<ViewModel>.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3).put(PedometerViewModel.class, (Provider) pedometerViewModelProvider).put(PedometerHistoryViewModel.class, (Provider) pedometerHistoryViewModelProvider).put(PedometerRewardBottomSheetViewModel.class, (Provider) pedometerRewardBottomSheetViewModelProvider).build();
    }

    private ViewModelFactory createViewModelFactory() {
      return new ViewModelFactory(createViewModelMap());
    }
  }

  /**
   * Child component for the potto screen, whose initialize wires a lottery chain ending in
   * PottoViewModel.
   */
  private final class PottoComponentImpl implements PottoComponent {
    private Provider<PottoConfig> providePottoConfigProvider;

    private Provider<Retrofit> provideLotteryRetrofitProvider;

    private Provider<LotteryServiceApi> provideLotteryServiceApiProvider;

    private Provider<LotteryRemoteDataSource> lotteryRemoteDataSourceProvider;

    private Provider<LotteryRepositoryImpl> lotteryRepositoryImplProvider;

    private Provider<LotteryUseCase> lotteryUseCaseProvider;

    private Provider<PottoMapper> pottoMapperProvider;

    private Provider<NativeAdLoader> providePottoAdLoaderProvider;

    private Provider<PottoViewModel> pottoViewModelProvider;

    private PottoComponentImpl() {

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.providePottoConfigProvider = PottoModule_ProvidePottoConfigFactory.create(unitIdProvider, baseConfigProvider);
      // The lottery Retrofit is built from the context by a PottoModule method, independent of the
      // Retrofit passed to the parent factory.
      this.provideLotteryRetrofitProvider = PottoModule_ProvideLotteryRetrofitFactory.create(contextProvider);
      // Each provider below is made from ones assigned above it. The chain runs from the service
      // API to the remote data source (with a new LotteryMapper factory), the repository and the
      // use case, so the order cannot change.
      this.provideLotteryServiceApiProvider = LotteryModule_ProvideLotteryServiceApiFactory.create(provideLotteryRetrofitProvider);
      this.lotteryRemoteDataSourceProvider = LotteryRemoteDataSource_Factory.create(provideLotteryServiceApiProvider, LotteryMapper_Factory.create());
      this.lotteryRepositoryImplProvider = LotteryRepositoryImpl_Factory.create(lotteryRemoteDataSourceProvider);
      this.lotteryUseCaseProvider = LotteryUseCase_Factory.create(lotteryRepositoryImplProvider);
      this.pottoMapperProvider = PottoMapper_Factory.create(contextProvider);
      this.providePottoAdLoaderProvider = PottoModule_ProvidePottoAdLoaderFactory.create(providePottoConfigProvider);
      // Adds the parent's pottoStateUseCaseProvider and unitIdProvider. Each get() therefore
      // builds a new view model over a new lottery chain and a state use case from a fresh module
      // DataStore call.
      this.pottoViewModelProvider = PottoViewModel_Factory.create(providePottoConfigProvider, lotteryUseCaseProvider, pottoStateUseCaseProvider, pottoMapperProvider, providePottoAdLoaderProvider, unitIdProvider);
    }

    @Override
    public void inject(PottoFragment fragment) {
      injectPottoFragment(fragment);
    }

    /**
     * The feedback handler and tracker come from outer-class create methods. The ViewModelFactory
     * is new per fragment but holds the single pottoViewModelProvider.
     */
    private PottoFragment injectPottoFragment(PottoFragment instance) {
      PottoFragment_MembersInjector.injectPopFeedbackHandler(instance, createPopFeedbackHandler());
      PottoFragment_MembersInjector.injectPopEventTracker(instance, createPopEventTracker());
      PottoFragment_MembersInjector.injectViewModelFactory(instance, createViewModelFactory());
      return instance;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelMap() {
      // A singleton map is enough because this component offers only one view model.
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(PottoViewModel.class, (Provider) pottoViewModelProvider);
    }

    private ViewModelFactory createViewModelFactory() {
      return new ViewModelFactory(createViewModelMap());
    }
  }

  /**
   * Outer-class helper used only by PottoComponentImpl; the module builds the handler from the
   * shared PopConfig on each call.
   */
  private PopFeedbackHandler createPopFeedbackHandler() {
    return PopModule_ProvidePopFeedbackHandlerFactory.providePopFeedbackHandler(popModule, popConfig);
  }

  /**
   * Counterpart of PottoComponentFactory: each create runs PedometerComponentImpl's initialize
   * anew.
   */
  private final class PedometerComponentFactory implements PedometerComponent.Factory {
    @Override
    public PedometerComponent create() {
      return new PedometerComponentImpl();
    }
  }

}
