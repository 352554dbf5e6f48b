/*
 * Runs a feed screen: a ViewPager of child tab fragments (ad, shopping and an optional home tab)
 * under an app bar with header views, a banner, a pop button and reward notifications. Either
 * `init` (after dependency injection) or `onViewCreated` runs `initViewModel` and `setupFeed`, and
 * each of those returns early until the config, the injected view model factory and the view all
 * exist, so the later of the two calls does the work. Child tabs are wired both when they attach
 * and from `init`. Tab scroll events reach `feedScrollListener`, which passes them on to the host
 * header, the overlay banner and the pop button. Resume and pause add up the time the user stays
 * on the feed, which is reported when the view is destroyed; the session id is made on the first
 * resume.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig;
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager;
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButton;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.ProfileFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabCpsFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabHomeFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedViewPager;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Acts as the native ad event listener for every tab. Only clicks on action-type ads and
 * participations do anything: both request a point history message.
 */
public class FeedFragment extends Fragment implements NativeAdView.OnNativeAdEventListener {

    /**
     * Receives scroll deltas. The host passes one in for its header, and the fragment hands its
     * own `feedScrollListener` to each tab.
     */
    public interface FeedScrollListener {
        void onScroll(int dx, int dy);
    }

    /**
     * `onFeedInit` is called from `init` and again after every `refreshTabs`, so it can fire more
     * than once for one fragment.
     */
    public interface FeedEventListener {
        /**
         * Callback method for when Feed is initialized.
         * @param showProfileBanner Whether profile banner is set to be shown
         */
        void onFeedInit(boolean showProfileBanner);
    }

    /**
     * Log tag passed to `BuzzLog`.
     */
    static final String TAG = FeedFragment.class.getSimpleName();

    /**
     * The pop button is shown only while this command reports that it is not enabled.
     */
    @Inject
    OptInAndShowCommand optInAndShowCommand;

    @Inject
    FeedEventTracker feedEventTracker;

    @AppId
    @Inject
    String appId;

    /**
     * Set only by `injectDependencies`. `initViewModel`, `setupFeed` and the `init*Tab` methods
     * treat null here as "not initialized yet" and return early.
     */
    @Inject
    FeedViewModelFactory feedViewModelFactory;

    @Inject
    PrivacyPolicyManager privacyPolicyManager;

    private EntryPoint entryPoint;
    /**
     * Built in `onCreate` from the extauth feature config. It stays null when no provider or
     * factory is configured, and then point history requests are skipped.
     */
    private ExtauthProviderManager extauthProviderManager;
    /**
     * Holds the home tab's tab-change subscription. `initHomeTab` replaces it and `onDestroyView`
     * disposes it.
     */
    private CompositeDisposable disposables;
    /**
     * Scoped to the host activity through `ViewModelProvider(activity, ...)`, so it lives past
     * this fragment's view.
     */
    private FeedViewModel feedViewModel;

    private FeedConfig feedConfig;
    private FeedBannerAdView bannerAdView;
    private View paddingView;
    private ViewPager feedViewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;

    /**
     * Optional header supplied by the config. It is bound to 0 first and then to each total reward
     * the view model emits.
     */
    private FeedHeaderViewAdapter headerViewAdapter;
    /**
     * Created only when the profile banner should be shown. Its close callback hides the second
     * header.
     */
    private ProfileFeedHeaderViewAdapter profileHeaderViewAdapter;
    private View firstHeaderView;
    private ViewGroup firstHeaderLayout;
    private ViewGroup secondHeaderLayout;
    private ViewGroup notificationLayout;

    /**
     * Tab fragment references are captured in `onAttachFragment` as the pager's fragment manager
     * attaches them. They stay null until that happens.
     */
    private FeedTabFragment adTabFragment;
    private FeedTabFragment cpsTabFragment;
    private FeedTabFragment homeTabFragment;

    private OptInAndShowPopButton optInAndShowPopButton;

    /**
     * Milliseconds summed over each resume-to-pause interval.
     */
    private long stayDuration = 0;
    private long resumeTimeMillis;
    /**
     * Makes the first-open event fire once per fragment instance. The flag is not saved in
     * instance state.
     */
    private boolean firstOpenTracked = false;

    private FeedEventListener feedEventListener = null;

    /**
     * Null until the first `onResume` generates it, so events and tab setup that happen earlier
     * carry a null session id.
     */
    private String sessionId = null;

    private FeedScrollListener headerScrollListener = null;
    private FeedScrollListener overlayScrollListener = null;
    /**
     * Fans out each tab scroll to the host header listener, the overlay banner listener and the
     * pop button. The pop button only gets `dy`.
     */
    private final FeedScrollListener feedScrollListener = (dx, dy) -> {
        if (headerScrollListener != null) {
            headerScrollListener.onScroll(dx, dy);
        }
        if (overlayScrollListener != null) {
            overlayScrollListener.onScroll(dx, dy);
        }
        if (optInAndShowPopButton != null) {
            optInAndShowPopButton.onScroll(dy);
        }
    };

    /**
     * Time at which the overlay banner's slide-in finished. `animateOutFromTop` refuses to hide
     * the overlay while this is null or less than two seconds old.
     */
    private Long lastOverlayShownTime = null;
    /**
     * Non-null means the offset listener is registered on the current view's app bar. It is reset
     * in `onDestroyView` so the next view registers again.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = null;
    /**
     * Root view from `onCreateView`, used as the anchor for point history messages.
     */
    private View rootView;

    public FeedFragment() {

    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        // Tabs may attach before or after `init`. Each `init*Tab` returns early until the injected
        // factory exists, and `init` repeats the same calls through `initTabs` for tabs that
        // attached first.
        super.onAttachFragment(childFragment);
        if (childFragment instanceof FeedTabAdFragment) {
            adTabFragment = (FeedTabFragment) childFragment;
            initAdTab(feedConfig);
        } else if (childFragment instanceof FeedTabCpsFragment) {
            cpsTabFragment = (FeedTabFragment) childFragment;
            initCpsTab(feedConfig);
        } else if (childFragment instanceof FeedTabHomeFragment) {
            homeTabFragment = (FeedTabFragment) childFragment;
            initHomeTab(feedConfig);
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void init(Context context, String unitId) {
        // Looks up this unit's `FeedConfig` in the global SDK config. The context argument is not
        // used.
        init(BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, FeedConfig.class));
    }

    public void init(FeedConfig feedConfig) {
        // Same as the full `init`, with no event listener and no entry point.
        init(feedConfig, null, null);
    }

    /**
     * Inject scope specific dependent objects and display Feed
     * @param feedConfig Feed's configuration
     * @param feedEventListener Event listener for feed events
     * @param entryPoint Info on entry point feed is opened from
     */
    public void init(FeedConfig feedConfig, FeedEventListener feedEventListener, EntryPoint entryPoint) {
        // The order matters. Injection must come first because it supplies `feedViewModelFactory`.
        // `initViewModel` must come before `setupFeed`, whose tab and pager setup read
        // `feedViewModel`. `initTabs` passes the config to tabs that are already attached.
        injectDependencies(feedConfig);
        this.feedConfig = feedConfig;
        this.feedEventListener = feedEventListener;
        this.entryPoint = entryPoint;
        initViewModel();
        setupFeed();
        initTabs(feedConfig);
        notifyFeedInit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and caches view references. Real setup waits until
        // `onViewCreated` or `init` supplies the config.
        rootView = inflater.inflate(R.layout.bz_fragment_feed, container, false);

        feedViewPager = rootView.findViewById(R.id.feedViewPager);
        tabLayout = rootView.findViewById(R.id.feedTabLayout);
        appBarLayout = rootView.findViewById(R.id.feedAppBarLayout);

        paddingView = rootView.findViewById(R.id.paddingView);
        firstHeaderLayout = rootView.findViewById(R.id.feedFirstHeaderLayout);
        secondHeaderLayout = rootView.findViewById(R.id.feedSecondHeaderLayout);
        notificationLayout = rootView.findViewById(R.id.feedNotificationLayout);
        optInAndShowPopButton = rootView.findViewById(R.id.optInAndShowPopButton);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where `init` ran before the view existed: its setup calls returned early
        // then and do the work now.
        initViewModel();
        setupFeed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for privacy consent each time the fragment starts, if consent is not granted.
        showConsentIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start of the current stay interval, which `onPause` closes.
        resumeTimeMillis = System.currentTimeMillis();
        trackFirstOpen();
        if (bannerAdView != null) {
            bannerAdView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since resume and clamps it at zero in case the clock moved backwards.
        // Example: resume at 1000 and pause at 4000 adds 3000 ms.
        stayDuration += Math.max(System.currentTimeMillis() - resumeTimeMillis, 0);
        if (bannerAdView != null) {
            bannerAdView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Revokes consent on stop when it has not been granted.
        revokeConsentIfNeeded();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the config and entry point only when a config exists, so a recreated fragment can
        // restore them in `onCreate`.
        if (feedConfig != null) {
            outState.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG", feedConfig);
            outState.putParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT", entryPoint);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The bundle is read before `super.onCreate`, so `feedConfig` and `entryPoint` are already
        // set when the superclass restores child fragments.
        if (savedInstanceState != null) {
            feedConfig = (FeedConfig) savedInstanceState.getSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG");
            entryPoint = savedInstanceState.getParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT");
        }

        ExtauthProviderConfig providerConfig = BuzzAdBenefitBase.getInstance().getConfig().getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig.class);
        if (providerConfig != null) {
            ExtauthProviderManagerFactory providerManagerFactory = providerConfig.extauthProviderManagerFactory;
            if (providerManagerFactory != null) {
                // The provider manager is tied to this fragment's lifecycle.
                extauthProviderManager = providerManagerFactory.getProviderManager(requireContext(), getLifecycle());
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reports the stay duration when the view goes away. `stayDuration` is not reset here, so
        // a later report includes the time reported before.
        trackStayDuration();

        if (headerViewAdapter != null) {
            headerViewAdapter.onDestroyView();
        }
        if (profileHeaderViewAdapter != null) {
            profileHeaderViewAdapter.onDestroyView();
        }
        // Ends the home tab's tab-change subscription along with the view.
        if (disposables != null) {
            disposables.dispose();
        }
        offsetChangedListener = null;
        if (bannerAdView != null) {
            // Destroys the banner and clears the field so `loadBanner`, which skips when a banner
            // is set, can load again into the next view.
            bannerAdView.onDestroy();
            bannerAdView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Usually a no-op, because `onDestroyView` has already destroyed the banner and cleared
        // the field.
        if (bannerAdView != null) {
            bannerAdView.onDestroy();
        }
    }

    public void setEntryPoint(EntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    /**
     * Set settings for feed toolbar
     * @param feedScrollListener Feed's scroll listener
     * @param paddingHeight Minimum height of the padding view
     */
    public void setFeedHeaderAnimationSettings(FeedScrollListener feedScrollListener, int paddingHeight) {
        this.headerScrollListener = feedScrollListener;
        if (isAdded()) {
            paddingView.setMinimumHeight(paddingHeight);
        }
        if (this.headerScrollListener == null) {
            return;
        }
        if (adTabFragment != null && adTabFragment.isAdded()) {
            adTabFragment.setFeedScrollListener(this.feedScrollListener);
        }
        if (feedConfig != null && feedConfig.isTabUiEnabled() && cpsTabFragment != null && cpsTabFragment.isAdded()) {
            cpsTabFragment.setFeedScrollListener(this.feedScrollListener);
        }
        if (feedViewModel != null && feedViewModel.isHomeTabEnabled() &&
                homeTabFragment != null && homeTabFragment.isAdded()) {
            homeTabFragment.setFeedScrollListener(this.feedScrollListener);
        }
    }

    /**
     * Set settings for feed toolbar
     * @param offsetChangedListener Feed appbar's offset listener
     * @param paddingHeight Minimum height of the padding view
     */
    public void setFeedHeaderAnimationSettings(AppBarLayout.OnOffsetChangedListener offsetChangedListener, int paddingHeight) {
        // Needs `onCreateView` to have run, because `appBarLayout` is set there. This listener is
        // separate from the one kept in `offsetChangedListener`.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        if (isAdded()) {
            paddingView.setMinimumHeight(paddingHeight);
        }
    }

    private void initViewModel() {
        FragmentActivity activity = getActivity();
        // Waits for the activity, config, injected factory and view. Any of them missing means a
        // later `init` or `onViewCreated` call must finish the setup.
        if (activity == null || feedConfig == null || feedViewModelFactory == null || getView() == null) {
            return;
        }

        feedViewModel = new ViewModelProvider(activity, feedViewModelFactory).get(FeedViewModel.class);
        // Observers use the view's lifecycle owner, so they stop when the view is destroyed and a
        // new view registers fresh ones.
        feedViewModel.getTotalReward().observe(getViewLifecycleOwner(), this::updateHeaderReward);

        observeBannerConfig();
        observeBaseRewards();
        observePopSuccess();
        // Asks for the base reward only after all observers are registered, so its result reaches
        // the notification observers.
        feedViewModel.requestBaseRewardIfAvailable();
    }

    private void injectDependencies(FeedConfig feedConfig) {
        // Looks up the SDK's component provider under the "BuzzAdBenefit" key and fails fast if
        // the SDK has not registered it.
        FeedComponentProvider componentProvider = (FeedComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit");
        if (componentProvider == null) {
            throw new IllegalStateException("BuzzAdBenefit must be initialized first");
        }

        // Builds a feed component for this config and fills the `@Inject` fields of this fragment.
        componentProvider.getFeedComponent(feedConfig).inject(this);
    }

    private void observeBannerConfig() {
        feedViewModel.getBannerConfig().observe(getViewLifecycleOwner(), this::onBannerConfigChanged);
    }

    private void observeBaseRewards() {
        feedViewModel.getReceivedBaseReward().observe(getViewLifecycleOwner(), this::showBaseRewardNotification);
        feedViewModel.getBridgePointReceivedBaseReward().observe(getViewLifecycleOwner(), this::onBridgePointBaseRewardReceived2);
    }

    private void observePopSuccess() {
        feedViewModel.getOptInAndShowPopSuccess().observe(getViewLifecycleOwner(), this::onOptInAndShowSuccess);
    }

    private void updateHeaderReward(Integer reward) {
        if (headerViewAdapter != null) {
            // Rebinds the existing header view with the new total instead of creating a new view.
            headerViewAdapter.onBindView(firstHeaderView, reward);
        }
    }

    private void onBannerConfigChanged(FeedBannerConfig feedBannerConfig) {
        if (feedConfig != null) {
            // Forwards each banner config emission. `loadBanner` ignores every one after a banner
            // has been set for the current view.
            loadBanner(feedConfig, feedBannerConfig);
        }
    }

    private void onOptInAndShowSuccess(Boolean success) {
        // Hides the pop button for any emitted value, whether true or false.
        optInAndShowPopButton.hide();
    }

    private void showBaseRewardNotification(Integer reward) {
        // The notification area's top margin is pushed below the header padding before the new
        // view is added.
        adjustNotificationMargin();

        View notificationView = feedConfig.buildFeedFeedbackHandler().getBaseRewardNotificationView(requireActivity(), reward);
        notificationLayout.addView(notificationView);

        // A positive reward slides the notification in from the top, and its listener slides it
        // out later. A reward of 0 or less goes straight to the slide-out. Example: reward 0 calls
        // `animateOutFromBottom`.
        if (reward > 0) {
            animateInFromTop(notificationView);
        } else {
            animateOutFromBottom(notificationView);
        }
    }

    private void adjustNotificationMargin() {
        int padding = paddingView.getMinimumHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) notificationLayout.getLayoutParams();
        // Keeps whichever is larger. Example: padding 120 with margin 40 gives a margin of 120;
        // padding 0 leaves the margin at 40.
        layoutParams.topMargin = Math.max(padding, layoutParams.topMargin);
        notificationLayout.setLayoutParams(layoutParams);
    }

    private void notifyFeedInit() {
        if (feedEventListener != null) {
            feedEventListener.onFeedInit(shouldShowProfileBanner());
        }
    }

    private void setupFeed() {
        // `isAdded` together with a non-null view and factory means both `init` and `onCreateView`
        // have run. Otherwise a later call does the setup.
        if (!isAdded() || feedConfig == null || feedViewModelFactory == null || getView() == null) {
            return;
        }

        // The tabs must exist before `setupViewPager`, which selects the tab that matches the
        // current page.
        setupHeaders(feedConfig);
        setupTabs(feedConfig);
        setupViewPager();
        registerOffsetListener();
        setupPopButton(feedConfig);

        // Loads a banner from a config value that arrived before setup. Later values arrive
        // through `observeBannerConfig`.
        if (feedViewModel != null && feedViewModel.getBannerConfig().getValue() != null) {
            loadBanner(feedConfig, feedViewModel.getBannerConfig().getValue());
        }
        // The tab layout stays in its inflated visibility unless tab UI is enabled.
        if (feedConfig.isTabUiEnabled()) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupHeaders(FeedConfig feedConfig) {
        // The config may supply no header adapter, and then the first header area stays empty.
        headerViewAdapter = feedConfig.buildHeaderViewAdapter();
        if (headerViewAdapter != null) {
            firstHeaderView = headerViewAdapter.onCreateView(getContext(), firstHeaderLayout);
            headerViewAdapter.onBindView(firstHeaderView, 0);
            firstHeaderLayout.addView(firstHeaderView);
        }

        // The profile header is added only while the user's profile needs more information and the
        // config enables it.
        if (shouldShowProfileBanner()) {
            profileHeaderViewAdapter = new ProfileFeedHeaderViewAdapter(feedConfig.getUnitId(), this::hideSecondHeader);
            View profileHeaderView = profileHeaderViewAdapter.onCreateView(getContext(), secondHeaderLayout);
            profileHeaderViewAdapter.onBindView(profileHeaderView, 0);
            secondHeaderLayout.addView(profileHeaderView);
        }
    }

    private boolean shouldShowProfileBanner() {
         // Evaluated fresh on every call, so the answer can change once the profile is completed.
         return new BuzzUserProfileUtil().needMoreInformation() && feedConfig != null && feedConfig.isProfileBannerEnabled();
    }

    private void hideSecondHeader() {
        secondHeaderLayout.setVisibility(View.GONE);
        // Tabs are refreshed after the profile header closes, and the refresh also re-sends
        // `onFeedInit`.
        refreshTabs();
    }

    private void setupViewPager() {
        // With the home tab the pages are home, ad and shopping; without it they are ad and
        // shopping.
        final PagerAdapter pagerAdapter = feedViewModel.isHomeTabEnabled() ?
                createThreeTabPagerAdapter() :
                createTwoTabPagerAdapter();

        feedViewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps every page alive in both layouts, so tab state is kept when the user
        // switches tabs.
        feedViewPager.setOffscreenPageLimit(3);
        // These two listeners keep the tab strip and the pager in step in both directions.
        feedViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        ((FeedViewPager) feedViewPager).setNestedScrollingEnabled(true);

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(feedViewPager));
        tabLayout.selectTab(tabLayout.getTabAt(feedViewPager.getCurrentItem()));

        // When there are no feed items but there are cps ads, the pager opens on the shopping
        // page: index 2 with the home tab, 1 without it.
        if (feedViewModel != null && feedViewModel.hasFeedItems() == false && feedViewModel.hasCpsAds() == true) {
            feedViewPager.setCurrentItem(feedViewModel.isHomeTabEnabled() ? 2 : 1);
        }

        feedViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageSelected(int position) {
                trackTabClick(position);
                // Requests a new layout on each page change, so the pager can size to the newly
                // selected page.
                feedViewPager.requestLayout(); }
            @Override public void onPageScrollStateChanged(int state) { }
        });
    }

    private void trackTabClick(int position) {
        if (feedEventTracker == null) {
            return;
        }

        // Two-tab layout: position 0 is the ad tab and any other position is shopping.
        if (!feedViewModel.isHomeTabEnabled()) {
            feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED_CLICK,
                    position == 0 ? FeedEventTracker.EventName.TAB_AD : FeedEventTracker.EventName.TAB_SHOPPING,
                    sessionId);
            return;
        }

        // Three-tab layout: position 0 is home and is not tracked, 1 is ad and 2 is shopping.
        if (position > 0) { // make sure position != 0 case: (Home, Ad, Shopping) tab
            feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED_CLICK,
                    position == 1 ? FeedEventTracker.EventName.TAB_AD : FeedEventTracker.EventName.TAB_SHOPPING,
                    sessionId);
        }
    }

    private void setupTabs(FeedConfig feedConfig) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // Selected-tab colour defaults to the theme primary and unselected to
        // `bz_text_description`. A config resource that cannot be found is logged and the default
        // is kept.
        final int defaultTabSelectedColor = new ZenvitecTheme().getZenvitecColorPrimary(context);
        int tabSelectedColor = defaultTabSelectedColor;
        if (feedConfig.getTabSelectedColor() != null) {
            try {
                tabSelectedColor = ContextCompat.getColor(context, feedConfig.getTabSelectedColor());
            } catch (Resources.NotFoundException e) {
                BuzzLog.d(TAG, e);
            }
        }
        int tabDefaultColor = ContextCompat.getColor(context, R.color.bz_text_description);
        if (feedConfig.getTabDefaultColor() != null) {
            try {
                tabDefaultColor = ContextCompat.getColor(context, feedConfig.getTabDefaultColor());
            } catch (Resources.NotFoundException e) {
                BuzzLog.d(TAG, e);
            }
        }
        // `ColorStateList` uses the first state that matches, so selected tabs get
        // `tabSelectedColor` and all others get `tabDefaultColor`. The same list tints both text
        // and icons.
        int[][] states = {{android.R.attr.state_selected}, {-android.R.attr.state_selected}};
        int[] colors = {tabSelectedColor, tabDefaultColor};
        ColorStateList tabColors = new ColorStateList(states, colors);
        tabLayout.setSelectedTabIndicatorColor(tabSelectedColor);
        tabLayout.setTabTextColors(tabColors);
        tabLayout.setTabIconTint(tabColors);

        int tabBackgroundResId = feedConfig.getTabBackgroundResId() != null ?
                feedConfig.getTabBackgroundResId() : R.color.bz_background_base;
        tabLayout.setBackgroundResource(tabBackgroundResId);

        String[] tabTextArray = feedConfig.getTabTextArray();
        // The home tab, when enabled, is added first so tab indices match the three-page adapter
        // order.
        if (feedViewModel.isHomeTabEnabled()) {
            TabLayout.Tab tabLayoutHome = tabLayout.newTab();
            tabLayoutHome.setText(R.string.bz_feed_tab_home);
            tabLayout.addTab(tabLayoutHome);
        }
        final TabLayout.Tab tabLayoutAd = tabLayout.newTab();
        final TabLayout.Tab tabLayoutShopping = tabLayout.newTab();
        // A null text array falls back to the default strings. An array shorter than two also uses
        // the default resources, and entries after the second are ignored.
        if (tabTextArray == null) {
            tabTextArray = new String[]{
                    getResources().getString(R.string.bz_feed_tab_ad),
                    getResources().getString(R.string.bz_feed_tab_shopping)};
        }
        if (tabTextArray != null && tabTextArray.length >= 2) {
            tabLayoutAd.setText(tabTextArray[0]);
            tabLayoutShopping.setText(tabTextArray[1]);
        } else {
            tabLayoutAd.setText(R.string.bz_feed_tab_ad);
            tabLayoutShopping.setText(R.string.bz_feed_tab_shopping);
        }
        // Icons are set only in the two-tab layout.
        if (!feedViewModel.isHomeTabEnabled()) {
            setTabIcon(tabLayoutAd, R.drawable.bz_ic_feed_tab_icon_ads);
            setTabIcon(tabLayoutShopping, R.drawable.bz_ic_feed_tab_icon_shopping);
        }

        tabLayout.addTab(tabLayoutAd);
        tabLayout.addTab(tabLayoutShopping);
    }

    private void setTabIcon(TabLayout.Tab tab, @DrawableRes int iconResId) {
        // The drawable is wrapped so it can be tinted, and `SRC_IN` lets the tab's icon tint
        // colour replace the icon's own colours.
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(requireContext(), iconResId));
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        tab.setIcon(icon);
    }

    private FragmentPagerAdapter createTwoTabPagerAdapter() {
        // `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT` lets only the visible page reach the resumed
        // state. Fragments created here are captured in `onAttachFragment`.
        return new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public int getCount() { return 2; }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;

                switch (position) {
                    case 0:
                        fragment = new FeedTabAdFragment();
                        break;
                    case 1:
                        fragment = new FeedTabCpsFragment();
                        break;
                    // Positions outside 0..1 fall back to an ad tab.
                    default:
                        fragment = new FeedTabAdFragment();
                        break;
                }

                Bundle args = new Bundle();
                // The container tag ends with the page position. Example: position 1 gets the tag
                // ending in "VIEW_PAGER_TAG1".
                args.putString("com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG",
                        "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG" + position);
                fragment.setArguments(args);

                return fragment;
            }
        };
    }

    private FragmentPagerAdapter createThreeTabPagerAdapter() {
        // Page order is home, ad, shopping. It must match the tab order in `setupTabs` and the
        // indices in `selectTab` and `trackTabClick`.
        return new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public int getCount() { return 3; }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;

                switch (position) {
                    case 0:
                        fragment = new FeedTabHomeFragment();
                        break;
                    case 1:
                        fragment = new FeedTabAdFragment();
                        break;
                    case 2:
                        fragment = new FeedTabCpsFragment();
                        break;
                    // Positions outside 0..2 fall back to a home tab.
                    default:
                        fragment = new FeedTabHomeFragment();
                        break;
                }

                Bundle args = new Bundle();
                args.putString("com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG",
                        "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG" + position);
                fragment.setArguments(args);

                return fragment;
            }
        };
    }

    private void registerOffsetListener() {
        // Registers at most once per view. `onDestroyView` clears the field so the next view
        // registers again.
        if (offsetChangedListener != null) {
            return;
        }

        offsetChangedListener = this::onAppBarOffsetChanged;
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Tells every attached tab that the app bar offset changed. The offset value itself is not
     * passed on.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (adTabFragment != null && adTabFragment.isAdded()) {
            adTabFragment.notifyAppBarOffsetChanged();
        }
        if (cpsTabFragment != null && cpsTabFragment.isAdded()) {
            cpsTabFragment.notifyAppBarOffsetChanged();
        }
        if (homeTabFragment != null && homeTabFragment.isAdded()) {
            homeTabFragment.notifyAppBarOffsetChanged();
        }
    }

    private void setupPopButton(FeedConfig feedConfig) {
        OptInAndShowPopButtonHandler optInAndShowPopButtonHandler = feedConfig.buildOptInAndShowPopButtonHandler();
        // The button is shown only when the config builds a handler and the command exists but is
        // not enabled. Example: an enabled command hides the button and returns before anything is
        // tracked.
        boolean isPopEnabled = optInAndShowPopButtonHandler != null && optInAndShowCommand != null && !optInAndShowCommand.isEnabled();
        if (!isPopEnabled) {
            optInAndShowPopButton.hide();
            return;
        }
        optInAndShowPopButtonHandler.init(feedConfig.getUnitId(), optInAndShowCommand);
        optInAndShowPopButton.setText(optInAndShowPopButtonHandler.getOptInAndShowPopButtonText(requireContext()));
        optInAndShowPopButton.setOnClickListener(v -> onOptInPopButtonClicked(optInAndShowPopButtonHandler, v));
        optInAndShowPopButton.show();
        trackPopShow();
    }

    /**
     * Passes the click to the handler first, then records a FAB click event.
     */
    private void onOptInPopButtonClicked(OptInAndShowPopButtonHandler optInAndShowPopButtonHandler, View v) {
        optInAndShowPopButtonHandler.onOptInAndShowPopButtonClick(v);
        trackPopClick();
    }

    private void trackPopClick() {
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED_CLICK, FeedEventTracker.EventName.FAB, sessionId);
    }

    private void trackPopShow() {
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED_SHOW, FeedEventTracker.EventName.FAB, sessionId);
    }

    private void trackStayDuration() {
        if (feedEventTracker == null) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        // The duration is in milliseconds, as summed in `onPause`.
        attributes.put(FeedEventTracker.EventAttributeKey.DURATION.toString(), stayDuration);
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED_DESTROY, FeedEventTracker.EventName.STAY_DURATION, attributes, sessionId);
    }

    private void trackFirstOpen() {
        // Runs once per instance, on the first resume, after `init` may have set the entry point.
        if (feedEventTracker != null && !firstOpenTracked) {
            Map<String, Object> attributes = new HashMap<>();
            // Missing entry point data is sent as empty strings, so every first-open event carries
            // all three attribute keys.
            if (entryPoint == null) {
                attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT.toString(), "");
            } else {
                attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT.toString(), entryPoint.getName());
            }
            if (entryPoint != null && entryPoint.getUnitId() != null) {
                attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_UNIT_ID.toString(), entryPoint.getUnitId());
            } else {
                attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_UNIT_ID.toString(), "");
            }
            if (entryPoint != null && entryPoint.getSessionId() != null) {
                attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_SESSION_ID.toString(), entryPoint.getSessionId().toString());
            } else {
                attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_SESSION_ID.toString(), "");
            }
            // The session id is created here, before the event, so the first-open event and
            // everything after it share the id.
            sessionId = generateSessionId();
            feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED_CREATE, FeedEventTracker.EventName.FIRST_OPEN, attributes, sessionId);
            firstOpenTracked = true;
        }
    }

    private String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    private void initCpsTab(FeedConfig feedConfig) {
        if (cpsTabFragment == null || feedViewModelFactory == null) {
            return;
        }

        // The cps tab is initialized only when tab UI is enabled. The event listener and session
        // id are always set.
        if (feedConfig.isTabUiEnabled()) {
            cpsTabFragment.init(feedConfig, feedScrollListener, feedViewModelFactory);
        }
        cpsTabFragment.setOnNativeAdEventListener(this);
        cpsTabFragment.setSessionId(sessionId);
    }

    private void initAdTab(FeedConfig feedConfig) {
        if (adTabFragment == null || feedViewModelFactory == null) {
            return;
        }

        // The ad tab is always initialized once it is attached and the factory exists.
        adTabFragment.init(feedConfig, feedScrollListener, feedViewModelFactory);
        adTabFragment.setOnNativeAdEventListener(this);
        adTabFragment.setSessionId(sessionId);
    }

    private void onBridgePointBaseRewardReceived2(Integer reward) {
        // Passes a bridge-point base reward to the config's feedback handler instead of showing a
        // notification.
        feedConfig.buildFeedFeedbackHandler().onBridgePointBaseRewardReceived(requireContext(), reward);
    }

    private void loadBanner(FeedConfig feedConfig, FeedBannerConfig bannerConfig) {
        final String bannerUnitId = feedConfig.getBannerUnitId();
        final View rootView = getView();
        // At most one banner per view: once `bannerAdView` is set, further configs are ignored
        // until `onDestroyView` clears it.
        if (bannerAdView != null) {
            return;
        }
        // Nothing loads when placement is NONE, the view is gone or the config has no banner unit
        // id.
        if (bannerConfig.getPlacement() == FeedBannerConfig.Placement.NONE || rootView == null || bannerUnitId == null) {
            return;
        }

        switch (bannerConfig.getPlacement()) {
            case HEADER:
                loadHeaderBanner(bannerUnitId, rootView);
                break;
            case OVERLAY:
                loadOverlayBanner(bannerUnitId, rootView);
                break;
            case NONE:
                break;
        }
    }

    private void loadHeaderBanner(final String bannerUnitId, final View rootView) {
        bannerAdView = rootView.findViewById(R.id.bannerViewHeader);
        // The listener checks `isAdded` because load results can arrive after the fragment has
        // been detached.
        bannerAdView.load(bannerUnitId, new FeedBannerAdEventListener() {
            @Override
            public void onImpressed() {
            }

            @Override
            public void onAdLoaded() {
                if (FeedFragment.this.isAdded() == true && bannerAdView != null) {
                    // Shows the header banner and expands the app bar with animation so the banner
                    // comes into view.
                    bannerAdView.setVisibility(View.VISIBLE);
                    AppBarLayout appBarLayout = rootView.findViewById(R.id.feedAppBarLayout);
                    appBarLayout.setExpanded(true, true);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (FeedFragment.this.isAdded() && bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClicked() {

            }
        });
    }

    private void loadOverlayBanner(final String bannerUnitId, final View rootView) {
        bannerAdView = rootView.findViewById(R.id.bannerViewOverlay);
        final View overlayBannerLayout = rootView.findViewById(R.id.bannerLayoutOverlay);

        // The scroll listener is installed before loading, so scrolls before the load finishes
        // already reach `updateOverlayBanner`.
        setOverlayScrollListener(overlayBannerLayout);

        FeedBannerAdEventListener feedBannerAdEventListener = new FeedBannerAdEventListener() {
            @Override
            public void onImpressed() {
            }

            @Override
            public void onAdLoaded() {
                // Slides the overlay in only if it is not already visible, which avoids restarting
                // the animation.
                if (FeedFragment.this.isAdded() && overlayBannerLayout.getVisibility() != View.VISIBLE) {
                    animateInFromBottom(overlayBannerLayout);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (FeedFragment.this.isAdded()) {
                    overlayBannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClicked() {
            }
        };

        bannerAdView.load(bannerUnitId, feedBannerAdEventListener);
    }

    private void setOverlayScrollListener(View overlayBannerLayout) {
        overlayScrollListener = ((dx, dy) -> updateOverlayBanner(overlayBannerLayout, dx, dy));
    }

    /**
     * `animateOutFromTop` can still skip a hide while an animation is running or within two
     * seconds of the last slide-in.
     */
    private void updateOverlayBanner(final View overlayBannerLayout, int dx, int dy) {
        // && binds tighter than ||. The overlay is hidden when dy > 0 while visible, or when there
        // is no banner or it has no children; otherwise dy <= 0 slides in a hidden overlay. For
        // example, dy = 5 on a visible overlay hides it, dy = 5 on a hidden one does nothing, and
        // dy = 0 with a loaded banner shows it if hidden.
        if (dy > 0 && overlayBannerLayout.getVisibility() == View.VISIBLE ||
            bannerAdView == null ||
            bannerAdView.getChildCount() <= 0) {
            animateOutFromTop(overlayBannerLayout);
        } else if (dy <= 0 && overlayBannerLayout.getVisibility() != View.VISIBLE) {
            animateInFromBottom(overlayBannerLayout);
        }
    }

    private void initTabs(FeedConfig feedConfig) {
        // Each call returns early if its tab has not attached yet. `onAttachFragment` covers those
        // tabs later.
        initAdTab(feedConfig);
        initCpsTab(feedConfig);
        initHomeTab(feedConfig);
    }

    private void initHomeTab(FeedConfig feedConfig) {
        if (homeTabFragment == null || feedViewModelFactory == null) {
            return;
        }

        homeTabFragment.init(feedConfig, feedScrollListener, feedViewModelFactory);
        homeTabFragment.setOnNativeAdEventListener(this);
        homeTabFragment.setSessionId(sessionId);

        // The earlier subscription is disposed, so only the latest home tab's tab-change stream is
        // followed.
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
        disposables.add(homeTabFragment.getTabChangeSubject()
                .subscribe(this::selectTab,
                        FeedFragment::logTabChangeError));
    }

    /**
     * Errors from the tab-change stream are logged.
     */
    private static void logTabChangeError(Throwable e) throws Exception {
        BuzzLog.e(TAG, "Error subscribing tab change request", e);
    }

    /**
     * Ad and shopping are pages 1 and 2 only in the three-tab layout, which is the only layout
     * with a home tab sending these requests. Other tab values are ignored.
     */
    private void selectTab(FeedTabFragment.Tab requestedTab) throws Exception {
        if (!isAdded()) {
            return;
        }

        switch (requestedTab) {
            case AD:
                feedViewPager.setCurrentItem(1, true);
                break;
            case SHOPPING:
                feedViewPager.setCurrentItem(2, true);
                break;
        }
    }

    private void showConsentIfNeeded() {
        // Waits until the view model exists, which means `initViewModel` has completed for this
        // view.
        if (getContext() == null || feedViewModel == null) {
            return;
        }

        if (privacyPolicyManager != null && !privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.showConsentUI(getContext(),
                    this::onConsentResult);
        }
    }

    /**
     * Tabs are refreshed only when consent is granted.
     */
    private void onConsentResult(boolean consentResult) {
        if (consentResult) {
            refreshTabs();
        }
    }

    private void refreshTabs() {
        if (adTabFragment != null && adTabFragment.isAdded()) {
            adTabFragment.refresh();
        }
        // Tabs are refreshed under the same conditions that `setFeedHeaderAnimationSettings` uses
        // to wire them.
        if (cpsTabFragment != null && cpsTabFragment.isAdded() && feedConfig.isTabUiEnabled()) {
            cpsTabFragment.refresh();
        }
        if (homeTabFragment != null && homeTabFragment.isAdded() && feedViewModel != null && feedViewModel.isHomeTabEnabled()) {
            homeTabFragment.refresh();
        }
        notifyFeedInit();
    }

    private void revokeConsentIfNeeded() {
        // Revokes consent on stop whenever it has not been granted.
        if (privacyPolicyManager != null && !privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.revokeConsent();
        }
    }

    private void animateInFromBottom(final View view) {
        final Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }

        // Used only for the overlay banner: a 1.5 s accelerating slide-in.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_in_from_bottom_to_top);
        animation.setDuration(1500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // The end time is recorded so `animateOutFromTop` can keep the overlay up for at
                // least two seconds.
                lastOverlayShownTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The view is made invisible before the animation starts and visible in
        // `onAnimationStart`, so it is not drawn in its final place before sliding in.
        view.setVisibility(View.INVISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Package-private so `FeedFragmentAnimationListener` can call it. The view ends up GONE after
     * the 1.5 s animation.
     */
    void animateOutFromBottom(final View view) {
        if (!isAdded() || getView() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zenvitec_slide_out_from_bottom_to_top);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private void animateInFromTop(View view) {
        if (!isAdded() || getView() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zenvitec_slide_in_from_top_to_bottom);
        animation.setDuration(1500);
        // The listener shows the view when the animation starts and calls `animateOutFromBottom`
        // 3.5 s after it ends.
        animation.setAnimationListener(new FeedFragmentAnimationListener(this, view));
        view.startAnimation(animation);
    }

    private void animateOutFromTop(final View view) {
        final Context context = getContext();
        // Skips the hide while the view already has an animation, so a slide-in or slide-out in
        // progress is not cut off.
        if (!isAdded() || context == null || view.getAnimation() != null) {
            return;
        }

        // Only hide an overlay that was shown at least two seconds ago
        if (lastOverlayShownTime == null || lastOverlayShownTime + 2000 > System.currentTimeMillis()) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_out_from_top_to_bottom);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onRewardRequested(NativeAdView nativeAdView, NativeAd nativeAd) {
    }

    @Override
    public void onRewarded(NativeAdView nativeAdView, NativeAd nativeAd, RewardResult rewardResult) {
    }

    @Override
    public void onClicked(NativeAdView nativeAdView, NativeAd nativeAd) {
        // Clicks request point history only for action-type ads; participations always request it.
        if (nativeAd.getAd().isActionType()) {
            requestPointHistory(nativeAd);
        }
    }

    @Override
    public void onImpressed(NativeAdView nativeAdView, NativeAd nativeAd) {
    }

    @Override
    public void onParticipated(NativeAdView nativeAdView, NativeAd nativeAd) {
        requestPointHistory(nativeAd);
    }

    private void requestPointHistory(NativeAd nativeAd) {
        if (extauthProviderManager != null) {
            // Needs the extauth provider that `onCreate` built from config.
            extauthProviderManager.requestPointHistoryMessage(rootView, nativeAd.getAd());
        }
    }

}
