/*
 * Shows the pop feed screen after injecting its dependencies and requiring a unit id from the
 * intent extras or data URI; without either it finishes at once. onCreate then builds the toolbar,
 * view model, feed fragment, close button and utility layout from one feed config, in an order
 * where each step reads fields set by the one before. The root layout is rotated and resized to
 * the display rotation and to a top offset taken from the status bar or, on API 28+, from window
 * insets. Bus events and a registered broadcast can finish the screen, and lifecycle callbacks
 * publish pop icon states: hidden while started, collapsed when stopped. Closing either finishes
 * directly or first launches an exit interstitial for result, and an OK result from it finishes
 * the activity.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.feedutility.DefaultPopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandlerFactory;
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator;
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopMenuItemType;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.feed.CardViewLandingFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialAdExhibitor;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;
import com.cyvinix.const_;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Also serves as the feed fragment's event listener and as the interstitial exhibitor that can
 * show or close the exit ad.
 */
public class PopContentActivity extends AppCompatActivity
        implements FeedFragment.FeedEventListener, FeedInterstitialAdExhibitor {
    /**
     * Public intent extra names for callers building the launch intent; the methods below read
     * extras through keys from const_ rather than through these fields.
     */
    public static final String EXTRA_UTILITY_HANDLER_CLASS = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UTILITY_HANDLER_CLASS";
    public static final String EXTRA_CLOSE_BUTTON_RESOURCE_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_CLOSE_BUTTON_RESOURCE_ID";
    public static final String EXTRA_POP_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT";
    public static final String EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION";
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID";
    public static final String EXTRA_SHOW_LANDING = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_SHOW_LANDING";
    public static final String EXTRA_BUNDLE = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_BUNDLE";
    /**
     * Passed to the overlay permission request on each resume; onActivityResult matches it to show
     * the pop and finish once the permission is held.
     */
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 201;

    /**
     * Injected fields are filled at the very start of onCreate; if injection throws, the activity
     * finishes before any of them is read.
     */
    @Inject
    PopConfig popConfig;
    @Inject
    PedometerStateUseCase pedometerStateUseCase;
    @Inject
    PottoStateUseCase pottoStateUseCase;
    @Inject
    PopEventTracker popEventTracker;
    @Inject
    @PopUnitId
    String popUnitId;
    @Inject
    FeedViewModelFactory feedViewModelFactory;
    @Inject
    OverlayPermissionUseCase overlayPermissionUseCase;
    @Inject
    SdkFeedGame sdkFeedGame;

    /**
     * The toolbar layout, used both as the sliding header and as the view whose measured height
     * sets headerHeight.
     */
    private ViewGroup contentContainer;
    private FeedViewModel feedViewModel;
    private FeedFragment feedFragment;
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;
    /**
     * Stays 0 until the first global layout of contentContainer measures it.
     */
    private int headerHeight = 0;
    /**
     * Flipped when a slide starts, not when it ends, so repeated scroll callbacks don't restart
     * the same slide.
     */
    private boolean headerVisible = true;
    /**
     * Only created on API 28 and above; on older versions it stays null and the inset callbacks
     * are never attached.
     */
    private InsetsHolder insetsHolder = null;

    private FeedEventTracker feedEventTracker;
    private BroadcastReceiver closeReceiver;

    private PopEventSession popEventSession;
    private PopIconView closeButton;

    private FeedToolbarHolder toolbarHolder;

    /**
     * Bus subscriptions made in subscribeRxBus, disposed together in onDestroy.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * Time in ms of the last exit interstitial launch; 0 at first, so the first close request
     * always passes the debounce.
     */
    private long lastClickTime = 0;

    /**
     * Null entries and subscriptions that are already disposed are skipped; the list itself is not
     * cleared.
     */
    private void disposeAll() {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Used when the tab UI is enabled: the header follows the app bar's vertical offset, which is
     * 0 when expanded and negative as the bar collapses.
     */
    private AppBarLayout.OnOffsetChangedListener createAppBarOffsetListener() {
        return new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout barLayout, int verticalOffset) {
                contentContainer.setY(verticalOffset);
            }
        };
    }

    /**
     * The distances are captured from headerHeight when the listener is built, which happens only
     * inside the layout callback after the height is measured. Example: a 160 px header gives
     * majorityDistance 80, so scrolling to 80 px or more slides the header out and scrolling back
     * below 80 slides it in.
     */
    private FeedFragment.FeedScrollListener createFeedScrollListener() {
        final int fullCloseDistance = headerHeight;
        final int majorityDistance = fullCloseDistance / 2;

        return new FeedFragment.FeedScrollListener() {
            @Override
            public void onScroll(int scrolledOffset, int scrollViewHeight) {
                // A scroll view with zero height is treated as not laid out yet, so no slide
                // starts.
                if (scrollViewHeight == 0) {
                    return;
                }

                if (scrolledOffset < majorityDistance) {
                    // Acts only when visibility must change, and cancels the opposite slide first
                    // so two animators don't both set the same view's Y.
                    if (!headerVisible && !isAnimatorRunning(slideInAnimator)) {
                        cancelIfRunning(slideOutAnimator);
                        slideHeaderIn(contentContainer, headerHeight, 200);
                    }
                } else {
                    if (scrolledOffset >= majorityDistance && headerVisible && !isAnimatorRunning(slideOutAnimator)) {
                        cancelIfRunning(slideInAnimator);
                        slideHeaderOut(contentContainer, headerHeight, 200);
                    }
                }
            }
        };
    }

    private boolean isAnimatorRunning(ValueAnimator animator) {
        return animator != null && animator.isRunning();
    }

    private void cancelIfRunning(ValueAnimator animator) {
        if (isAnimatorRunning(animator)) {
            animator.cancel();
        }
    }

    /**
     * Animates Y from 0 to -height over duration ms, moving the header fully above its top; each
     * call replaces the stored animator reference with a new one.
     */
    private void slideHeaderOut(ViewGroup view, int height, long duration) {
        slideOutAnimator = ValueAnimator.ofInt(0, -height);
        slideOutAnimator.setDuration(duration);
        slideOutAnimator.addUpdateListener(createTranslationListener(view));
        slideOutAnimator.start();
        headerVisible = false;
    }

    /**
     * Mirror of slideHeaderOut: Y runs from -height back to 0.
     */
    private void slideHeaderIn(ViewGroup view, int height, long duration) {
        slideInAnimator = ValueAnimator.ofInt(-height, 0);
        slideInAnimator.setDuration(duration);
        slideInAnimator.addUpdateListener(createTranslationListener(view));
        slideInAnimator.start();
        headerVisible = true;
    }

    /**
     * Sets absolute Y rather than translation, so each slide starts at exactly 0 or -height
     * whatever the view's position was.
     */
    private ValueAnimator.AnimatorUpdateListener createTranslationListener(final View view) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int val = (Integer) animation.getAnimatedValue();
                view.setY(val);
            }
        };
    }

    /**
     * Only a URI the navigator accepts as a deep link is launched, together with the injected unit
     * id and the current event session; null or any other URI is ignored. onCreate and onNewIntent
     * both call this.
     */
    private void handleDeepLink(Uri uri) {
        PopNavigator popNavigator = new PopNavigator();
        if (uri != null && popNavigator.isDeepLink(this, uri)) {
            popNavigator.launchUri(this, uri, popUnitId, popEventSession);
        }
    }

    /**
     * The session id comes from the feed fragment, so it is null whenever initFeedFragment did not
     * find the fragment.
     */
    private CampaignInteractor createCampaignInteractor() {
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        return new CampaignInteractor(this, getSessionId(), core.getCampaignEventDispatcher(), getLauncher2());
    }

    private void requestOverlayPermission(int requestCode) {
        overlayPermissionUseCase.requestPermissionIfNeeded(this, requestCode);
    }

    public boolean hasPermission(Context context) {
        return overlayPermissionUseCase.hasPermission(context);
    }

    /**
     * A landing fragment found by tag gets the first chance to consume back. Otherwise a non-empty
     * fragment back stack is popped, and only on an empty stack does back take the close path,
     * which may show the exit interstitial instead of finishing.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(const_.S2(3680));
        if (fragment instanceof CardViewLandingFragment) {
            if (((CardViewLandingFragment) fragment).onBackPressed()) {
                return;
            }
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            onCloseRequested();
        }
    }

    /**
     * Returns null when nothing is held under the id; otherwise whatever article the held object
     * carries.
     */
    private NativeArticle getNativeArticle(String articleId) {
        PopObjectHolder.PopObject popObject = Injection.getPopObjectHolder().get(articleId);
        return popObject == null ? null : popObject.getNativeArticle();
    }

    /**
     * Adds the package name and user identifiers to the creative's click URL; with no user profile
     * the token is null and the device id 0. A missing creative means nothing opens.
     */
    private void openCreativeLink(NativeArticle nativeArticle, CampaignInteractor campaignInteractor) {
        Creative creative = nativeArticle.getArticle().getCreative();
        if (creative == null) {
            return;
        }
        UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
        String clickUrl = new ClickUrlBuilder(creative.getClickUrl())
                .packageName(getPackageName())
                .unitDeviceToken(userProfile == null ? null : userProfile.getUserId())
                .deviceId(userProfile == null ? 0 : userProfile.getUserDeviceId())
                .build();

        campaignInteractor.open(clickUrl, nativeArticle, null, null);
    }

    /**
     * Runs on resume while the boolean extra is true; the extra is removed once the article is
     * clicked, so it opens only once. The unit id from the intent is used as
     * the key into the pop object holder. Nothing happens if no article is stored under it.
     */
    private void openPopArticle(final String articleId) {
        // Defaults to false, so an intent without this extra never opens an article.
        boolean force = getIntent().getBooleanExtra(const_.S2(3665), false);

        if (!force) {
            return;
        }

        final CampaignInteractor campaignInteractor = createCampaignInteractor();
        final NativeArticle nativeArticle = getNativeArticle(articleId);

        if (nativeArticle == null) {
            return;
        }

        // Removed only after the article is found; if it is missing the extra stays, and each
        // later resume retries the lookup.
        getIntent().removeExtra(const_.S2(3665));
        // The creative link opens only when the interactor calls onContinue.
        campaignInteractor.click(nativeArticle, new ContinueListener() {
            @Override
            public void onContinue() {
                openCreativeLink(nativeArticle, campaignInteractor);
            }
        });

    }

    /**
     * Looks the fragment up from the inflated layout; if it is absent, feedFragment stays null and
     * the fragment is not initialised.
     */
    private void initFeedFragment(FeedConfig feedConfig) {
        feedFragment = (FeedFragment) getSupportFragmentManager()
                .findFragmentById(R.id.feedFragment);

        if (feedFragment != null) {
            EntryPoint entryPoint = getEntryPoint();
            feedFragment.init(feedConfig, this, entryPoint);
        }
    }


    /**
     * The class loader is set before reading the bundle so the custom Parcelable type can be
     * restored. A missing bundle, a missing value or a value of another type all fall back to a
     * new POP-type entry point.
     */
    private EntryPoint getEntryPoint() {
        Bundle bundle = getIntent().getBundleExtra(const_.S2(3669));
        if (bundle != null) {
            bundle.setClassLoader(EntryPoint.class.getClassLoader());
            Parcelable parcelableEntryPoint = bundle.getParcelable(const_.S2(3670));
            if (parcelableEntryPoint instanceof EntryPoint) {
                return (EntryPoint) parcelableEntryPoint;
            }
        }
        return new EntryPoint(EntryPoint.Type.POP, null);
    }

    /**
     * Sizes the root layout to the screen minus topOffset and rotates it against the display
     * rotation, so content is laid out in portrait dimensions and turned to fill the screen. For
     * 90 and 270 degrees width and height are swapped, and the view is shifted by half their
     * difference because rotation pivots at the view centre. Example: a 2000x1000 screen at
     * ROTATION_90 with a 50 px offset gives width 950, height 2000, rotation 270, translationX 525
     * and translationY -525.
     */
    private void adjustLayoutForRotation(int topOffset) {
        ConstraintLayout layout = findViewById(R.id.popActivityLayout);
        int orientation = getWindowManager().getDefaultDisplay().getRotation();

        float rotation = 0, translationX = 0, translationY = 0;
        int width, height, screenWidth, screenHeight;

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Display.getSize reports the size for the current rotation, which is why the landscape
        // cases swap the dimensions back.
        switch (orientation) {
            case Surface.ROTATION_0:
                width = screenWidth;
                height = screenHeight - topOffset;
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                width = screenHeight - topOffset;
                height = screenWidth;
                rotation = 270;
                translationX = (height - width) / 2.0f;
                translationY = (width - height) / 2.0f;
                break;
            case Surface.ROTATION_180:
                width = screenWidth;
                height = screenHeight - topOffset;
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                width = screenHeight - topOffset;
                height = screenWidth;
                rotation = 90;
                translationX = (height - width) / 2.0f;
                translationY = (width - height) / 2.0f;
                break;
            default:
                width = screenHeight;
                height = screenWidth;
        }

        layout.setRotation(rotation);
        layout.setTranslationX(translationX);
        layout.setTranslationY(translationY);

        // The new size takes effect only after requestLayout; rotation and translation are applied
        // directly to the view.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = height;
        params.width = width;
        layout.requestLayout();
    }

    /**
     * The lifecycle observer carries the unit id plus the pop session attributes, so
     * popEventSession must be read from the intent first, as onCreate does.
     */
    private void attachEventTracker(String unitId) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(FeedEventTracker.EventAttributeKey.UNIT_ID.toString(), unitId);
        attrs.putAll(popEventTracker.buildSessionAttributeMap(popEventSession));
        getLifecycle().addObserver(new FeedActivityEventTracker(feedEventTracker, attrs));
    }

    private String getSessionId() {
        return feedFragment != null ? feedFragment.getSessionId() : null;
    }

    /**
     * With a unit id in the intent the config's launcher is used directly; otherwise the launcher
     * comes from a freshly built feed config.
     */
    private Launcher getLauncher2() {
        if (getUnitIdFromIntent() != null) {
            return popConfig.getLauncher();
        }
        return popConfig.buildFeedConfig(getApplicationContext()).getLauncher();
    }

    /**
     * Same restore pattern as getEntryPoint; a new, empty session is used when the intent carries
     * none.
     */
    private PopEventSession getEventSessionFromIntent() {
        Bundle bundle = getIntent().getBundleExtra(const_.S2(3671));
        if (bundle != null) {
            bundle.setClassLoader(PopEventSession.class.getClassLoader());
            Parcelable parcelableEventSession = bundle.getParcelable(const_.S2(3672));
            if (parcelableEventSession instanceof PopEventSession) {
                return (PopEventSession) parcelableEventSession;
            }
        }
        return new PopEventSession();
    }

    /**
     * The handler class comes from a Serializable extra; a missing value or anything that isn't a
     * Class falls back to the default handler. The raw cast hands the factory whatever class was
     * passed.
     */
    private PopUtilityLayoutHandler createUtilityLayoutHandler() {
        Serializable clazz = DefaultPopUtilityLayoutHandler.class;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            clazz = extras.getSerializable(const_.S2(3673));
            if (!(clazz instanceof Class)) {
                clazz = DefaultPopUtilityLayoutHandler.class;
            }
        }
        PopUtilityLayoutHandlerFactory utilityLayoutHandlerFactory = new PopUtilityLayoutHandlerFactory(this);
        return utilityLayoutHandlerFactory.create((Class) clazz);
    }

    /**
     * Only the default pop toolbar receives the extra setup: potto is shown when a potto config
     * exists and remote config allows it, and the pedometer when the mode isn't pedometer pop, the
     * pedometer is initialised and remote config allows it. Any non-null holder is made visible in
     * the toolbar layout. The height observer is registered either way, so header animation is set
     * up even without a toolbar.
     */
    private void setupToolbar(FeedConfig feedConfig) {
        toolbarHolder = feedConfig.buildFeedToolbarHolder();
        if (toolbarHolder instanceof DefaultPopToolbarHolder) {
            ((DefaultPopToolbarHolder) toolbarHolder).setFeedConfig(feedConfig);
            ((DefaultPopToolbarHolder) toolbarHolder).setShouldShowPotto(
                    popConfig.getPottoConfig() != null &&
                            PopRemoteConfig.getInstance().getPottoAvailable());
            ((DefaultPopToolbarHolder) toolbarHolder).setShouldShowPedometer(
                    popConfig.getPopMode() != PopConfig.PopMode.PEDOMETER_POP &&
                            BuzzAdPopPedometer.isPedometerInitialized() &&
                            PopRemoteConfig.getInstance().getPedometerAvailable());
            ((DefaultPopToolbarHolder) toolbarHolder).setRoulette(sdkFeedGame);
            ((DefaultPopToolbarHolder) toolbarHolder).setPopEventTracker(popEventTracker);
            ((DefaultPopToolbarHolder) toolbarHolder).setPopEventSession(popEventSession);
        }

        if (toolbarHolder != null) {
            ViewGroup toolbarLayout = findViewById(R.id.toolbarLayout);
            toolbarLayout.setVisibility(View.VISIBLE);
            toolbarLayout.addView(toolbarHolder.getView(this, feedConfig.getUnitId()));
        }
        observeLayoutHeight(feedConfig);
    }

    /**
     * Null or empty means no exit ad is configured.
     */
    private boolean hasText(String exitUnitId) {
        return exitUnitId != null && !exitUnitId.isEmpty();
    }

    /**
     * True once more than one second has passed since the last interstitial launch.
     */
    private boolean isDebounceElapsed() {
        return System.currentTimeMillis() - lastClickTime > 1000L;
    }

    /**
     * Launches the interstitial for result with request code 32400, passing the unit id, a true
     * flag and the config's launcher cast to Serializable. closeInterstitialAd and
     * onActivityResult rely on the same code.
     */
    @Override
    public void showInterstitialAd(String unitId) {
        Intent intent = new Intent(this, FeedInterstitialDialog.class);
        intent.putExtra(const_.S2(3681), unitId);
        intent.putExtra(const_.S2(3682), true);
        Launcher launcher = popConfig.getLauncher();
        intent.putExtra(const_.S2(3683), (Serializable) launcher);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 32400);
    }

    @Override
    public void closeInterstitialAd() {
        // Finishes the interstitial if it was started with that request code; finish() calls this
        // every time.
        finishActivity(32400);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed injection finishes the activity before setContentView, so no view or injected
        // field is touched afterwards.
        try {
            BuzzAdPopInternal.getComponent().inject(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
            return;
        }

        // A missing or empty unit id also ends the activity before any UI is built; onDestroy's
        // null check covers these early returns.
        String unitId = getUnitIdFromIntent();
        if (TextUtils.isEmpty(unitId)) {
            finish();
            return;
        }

        setContentView(R.layout.bz_activity_pop_feed);

        // First sizing uses the status bar height; on API 28+ the inset callback resizes again
        // once both inset values are known.
        adjustLayoutForRotation(getStatusBarHeight());

        // The holder must exist before the two listeners that write into it are attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setupInsetsHolder();
            attachInsetsListener();
            setupWindowInsetsListener();
        }

        // Must be set before setupToolbar, whose height observer registers on this view.
        contentContainer = findViewById(R.id.toolbarLayout);

        feedEventTracker = new FeedEventTracker(unitId);
        // Read before setupToolbar and attachEventTracker, which both pass the session on.
        popEventSession = getEventSessionFromIntent();

        FeedConfig feedConfig = popConfig.buildFeedConfig(getApplicationContext());

        // Order matters: the toolbar holder must exist before setupViewModel decides whether to
        // observe rewards, and the feed fragment is found before the show event so its session id
        // can be included.
        subscribeRxBus();
        setupToolbar(feedConfig);
        setupViewModel();
        initFeedFragment(feedConfig);

        setupCloseButton();
        setupUtilityLayout();
        setupBackStackListener();

        attachEventTracker(unitId);
        trackShowEvent();

        // Passes the current week of the year so the use case can decide whether its stored open
        // information must be reset.
        pottoStateUseCase.resetPottoOpenInformationIfNeeded(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
        updateToolbarBadges(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);

        handleDeepLink(getIntent().getData());
        // Registered last; onDestroy unregisters it and clears the field.
        registerCloseReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int statusBarHeight = getStatusBarHeight();
        adjustLayoutForRotation(statusBarHeight);
    }

    /**
     * Takes the top of the visible display frame; when that is 0, for example before the first
     * layout, it falls back to a dimension resource looked up by name, and stays 0 if no such
     * resource exists.
     */
    private int getStatusBarHeight() {
        int statusBarHeight;

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusBarHeight = rectangle.top;

        if (statusBarHeight == 0) {
            int statusBarHeightId = getResources().getIdentifier(const_.S2(3674), const_.S2(3675), const_.S2(3676));
            if (statusBarHeightId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            }
        }

        return statusBarHeight;
    }

    /**
     * Landscape subtracts the full top inset. Portrait with a display cutout stores the inset in
     * preferences and applies no offset, while portrait without one subtracts the inset.
     */
    private void setupInsetsHolder() {
        insetsHolder = new InsetsHolder(new LayoutCallback() {
            @Override
            public void onStateChanged() {
                if (insetsHolder == null) {
                    return;
                }

                int orientation = getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adjustLayoutForRotation(insetsHolder.topInset);
                } else if (insetsHolder.hasDisplayCutout) {
                    persistPopValue(insetsHolder.topInset);
                    adjustLayoutForRotation(0);
                } else {
                    adjustLayoutForRotation(insetsHolder.topInset);
                }
            }
        });
    }

    /**
     * Logs the value, then writes it as an Integer to a preference store scoped to the app id.
     */
    private void persistPopValue(int value) {
        String message = const_.S2(3666) + value;
        BuzzLog.d(const_.S2(3667), message);
        DataStore mPreferenceStore = new PreferenceStore(
                BuzzAdBenefitBase.getInstance().getCore().getApplicationContext(),
                BuzzAdBenefitBase.getInstance().getCore().getAppId());
        Integer boxedValue = value;
        mPreferenceStore.set(const_.S2(3668), boxedValue);
    }

    /**
     * Stores the top system window inset each time insets are applied, which can happen many
     * times, so the layout callback can run repeatedly; insets are passed on unchanged.
     */
    private void setupWindowInsetsListener() {
        getWindow().getDecorView().getRootView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                final int topInset = insets.getSystemWindowInsetTop();

                if (insetsHolder != null) {
                    insetsHolder.setTopInset(topInset);
                }

                return insets;
            }
        });
    }

    /**
     * Reads the cutout flag when the root layout attaches; getDisplayCutout needs API 28, which
     * onCreate checks before calling this.
     */
    private void attachInsetsListener() {
        findViewById(R.id.popActivityLayout).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
                if (insets != null && insetsHolder != null) {
                    insetsHolder.setDisplayCutout(insets.getDisplayCutout() != null);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * Clicks take the same close path as back on an empty stack. onStart hides the button, and it
     * becomes visible only when a close-button bus event arrives.
     */
    private void setupCloseButton() {
        closeButton = findViewById(R.id.popCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseRequested();
            }
        });
        closeButton.setIcon(popConfig.getIconResId());
        closeButton.setSelected(true);
    }

    /**
     * The handler receives the utility frame once, during onCreate.
     */
    private void setupUtilityLayout() {
        FrameLayout utilityLayout = findViewById(R.id.utilityLayout);
        PopUtilityLayoutHandler handler = createUtilityLayoutHandler();
        handler.onLayoutCreated(utilityLayout);
    }

    /**
     * The reward observer is attached only when a toolbar exists, so setupToolbar must run first.
     */
    private void setupViewModel() {
        feedViewModel = new ViewModelProvider(this, feedViewModelFactory).get(FeedViewModel.class);

        if (toolbarHolder != null) {
            feedViewModel.getTotalReward()
                    .observe(this, new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer totalReward) {
                            toolbarHolder.onTotalRewardUpdated(totalReward);
                        }
                    });
        }
    }

    /**
     * Runs once: the listener removes itself on the first layout, stores the container height,
     * then gives the feed a header animation of the matching kind. Tab UI moves the header with
     * the app bar offset; other feeds slide it on scroll.
     */
    private void observeLayoutHeight(final FeedConfig feedConfig) {
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The non-deprecated removal method exists from API 16 onward; older
                        // versions use the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentContainer.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            contentContainer.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        headerHeight = contentContainer.getHeight();

                        FeedFragment feedFragment = (FeedFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.feedFragment);
                        if (feedFragment != null) {
                            if (feedConfig.isTabUiEnabled()) {
                                feedFragment.setFeedHeaderAnimationSettings(createAppBarOffsetListener(), headerHeight);
                            } else {
                                feedFragment.setFeedHeaderAnimationSettings(createFeedScrollListener(), headerHeight);
                            }
                        }
                    }
                });
    }

    private void launchPedometer2() {
        PopNavigator popNavigator = new PopNavigator();
        popNavigator.launchPedometer(this, popEventSession);
    }

    private void launchPedometerHistory2() {
        PopNavigator popNavigator = new PopNavigator();
        popNavigator.launchPedometerHistory(this, popEventSession);
    }

    /**
     * Events are received on this bus, but pop icon states are published on
     * com.zenvitec.lib.rxbus.RxBus. Error handling differs per stream: finish also finishes on
     * error, the close-button stream rethrows, and the navigation streams only log. All
     * subscriptions are disposed in onDestroy.
     */
    private void subscribeRxBus() {
        Disposable popContentActivityFinishDisposable = RxBus.INSTANCE.listen(PopContentActivityFinish.class)
                .subscribe(new Consumer<PopContentActivityFinish>() {
                    @Override
                    public void accept(PopContentActivityFinish popContentActivityFinish) throws Exception {
                        BuzzLog.d(const_.S2(3663), const_.S2(3664));
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(const_.S2(3653), throwable);
                        finish();
                    }
                });
        disposables.add(popContentActivityFinishDisposable);

        Disposable popContentActivityCloseButtonDisposable = RxBus.INSTANCE.listen(PopContentActivityCloseButton.class)
                .subscribe(new Consumer<PopContentActivityCloseButton>() {
                    @Override
                    public void accept(PopContentActivityCloseButton popContentActivityCloseButton) throws Exception {
                        BuzzLog.d(const_.S2(3654), const_.S2(3655));
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(const_.S2(3656), throwable);
                        Exceptions.propagate(throwable);
                    }
                });
        disposables.add(popContentActivityCloseButtonDisposable);

        Disposable popNavigateToPedometerDisposable = RxBus.INSTANCE.listen(PopNavigateToPedometer.class)
                .subscribe(new Consumer<PopNavigateToPedometer>() {
                    @Override
                    public void accept(PopNavigateToPedometer popNavigateToPedometer) throws Exception {
                        BuzzLog.d(const_.S2(3657), const_.S2(3658));
                        launchPedometer2();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(const_.S2(3659), throwable);
                    }
                });
        disposables.add(popNavigateToPedometerDisposable);

        Disposable popNavigateToPedometerHistoryDisposable = RxBus.INSTANCE.listen(PopNavigateToPedometerHistory.class)
                .subscribe(new Consumer<PopNavigateToPedometerHistory>() {
                    @Override
                    public void accept(PopNavigateToPedometerHistory popNavigateToPedometerHistory) throws Exception {
                        BuzzLog.d(const_.S2(3660), const_.S2(3661));
                        launchPedometerHistory2();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(const_.S2(3662), throwable);
                    }
                });
        disposables.add(popNavigateToPedometerHistoryDisposable);
    }

    /**
     * Published on the library bus, not on the pop package bus this screen listens to.
     */
    private void collapsePopIcon() {
        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.COLLAPSE));
    }

    /**
     * The pop icon is told to hide while this screen is started; onStop collapses it again.
     */
    @Override
    protected void onStart() {
        super.onStart();

        closeButton.setVisibility(View.INVISIBLE);
        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.HIDE));
    }

    @Override
    protected void onResume() {
        // The permission request runs on every resume; its outcome arrives in onActivityResult.
        super.onResume();

        // Request pop overlay permission.
        requestOverlayPermission(REQUEST_CODE_OVERLAY_PERMISSION);

        openPopArticle(getUnitIdFromIntent());
        // Badges are refreshed on each resume, since their state may have changed while another
        // screen was shown.
        updateToolbarBadges(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);
    }

    @Override
    protected void onStop() {
        super.onStop();

        collapsePopIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32400) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
            if (hasPermission(this)) {
                String unitId = getUnitIdFromIntent();
                if (unitId != null) {
                    BuzzAdPopInternal.getComponent().showPopUseCase().showPop();
                    collapsePopIcon();
                }
                finish();
            }
        }
    }

    /**
     * Only the new intent's deep link is handled; getIntent() still returns the original intent,
     * so the unit id and extras stay as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleDeepLink(intent.getData());
    }

    /**
     * With an exit unit id configured, a close shows the exit interstitial at most once per second
     * and leaves finishing to its result. Example: clicks at 0 ms and 1200 ms both show it, a
     * click at 500 ms is ignored. Without an exit unit id the activity finishes and the close
     * click is tracked.
     */
    private void onCloseRequested() {
        if (hasText(popConfig.getPopExitUnitId())) {
            if (isDebounceElapsed()) {
                showInterstitialWithTimestamp(popConfig.getPopExitUnitId());
            }
        } else {
            finish();
            trackCloseClick();
        }
    }

    /**
     * The timestamp is taken before launching, so a quick second click is debounced even while the
     * interstitial is still starting.
     */
    private void showInterstitialWithTimestamp(String popExitUnitId) {
        lastClickTime = System.currentTimeMillis();
        showInterstitialAd(popExitUnitId);
    }

    private void trackCloseClick() {
        popEventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.CLOSE_BUTTON,
                popEventTracker.buildSessionAttributeMap(popEventSession), getSessionId());
    }

    /**
     * Every finish, including those from bus events and the broadcast, also finishes any
     * interstitial started with code 32400.
     */
    @Override
    public void finish() {
        super.finish();
        closeInterstitialAd();
    }

    /**
     * The receiver is unregistered only if one was registered, which onCreate skips when it
     * returns early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeAll();

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    /**
     * Sent once from onCreate, after the feed fragment is found so its session id is available.
     */
    private void trackShowEvent() {
        popEventTracker.trackEvent(PopEventTracker.EventType.SHOW, PopEventTracker.EventName.POP_FEED,
                popEventTracker.buildSessionAttributeMap(popEventSession), getSessionId());
    }

    /**
     * Called by the feed fragment; records a profile banner feed event with the visibility flag
     * and the pop session attributes.
     */
    @Override
    public void onFeedInit(boolean visible) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(FeedEventTracker.EventAttributeKey.VISIBILITY.toString(), visible);
        attrs.putAll(popEventTracker.buildSessionAttributeMap(popEventSession));
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.PROFILE_BANNER,
                attrs, getSessionId());
    }

    /**
     * Badges are refreshed when the back stack empties, such as after leaving a screen pushed onto
     * it.
     */
    private void setupBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            updateToolbarBadges(toolbarHolder, pottoStateUseCase, pedometerStateUseCase);
                        }
                    }
                }
        );
    }

    /**
     * Only pop toolbars have badges. Potto is asked with Calendar's day of week (1 is Sunday, 7 is
     * Saturday), the pedometer asks its use case, and the roulette count arrives through a
     * subscription; on error the roulette badge count is set to 0.
     */
    private void updateToolbarBadges(FeedToolbarHolder toolbarHolder, PottoStateUseCase pottoStateUseCase, PedometerStateUseCase pedometerStateUseCase) {
        if (toolbarHolder instanceof PopToolbarHolder) {
            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.DAY_OF_WEEK);
            boolean shouldShowDot = pottoStateUseCase.shouldShowNotificationDot(day);
            PopToolbarHolder holder = (PopToolbarHolder) toolbarHolder;

            holder.setNotificationBadgeVisibility(PopMenuItemType.Potto, shouldShowDot);
            holder.setNotificationBadgeVisibility(PopMenuItemType.Pedometer, pedometerStateUseCase.shouldShowNotificationDot());
            sdkFeedGame.getNotificationCount()
                    .subscribe(setRouletteBadgeCount(toolbarHolder),
                            clearRouletteBadge(toolbarHolder));
        }
    }

    /**
     * Passes the emitted count to the roulette badge; the cast holds because updateToolbarBadges
     * only subscribes for pop toolbars.
     */
    private Consumer<Integer> setRouletteBadgeCount(final FeedToolbarHolder feedToolbarHolder) {
        return new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                ((PopToolbarHolder) feedToolbarHolder).setCountNotificationBadgeVisibility(PopMenuItemType.Roulette, count);
            }
        };
    }

    private Consumer<Throwable> clearRouletteBadge(final FeedToolbarHolder feedToolbarHolder) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ((PopToolbarHolder) feedToolbarHolder).setCountNotificationBadgeVisibility(PopMenuItemType.Roulette, 0);
            }
        };
    }

    /**
     * The extras string takes precedence and the data URI's query parameter is the fallback; null
     * means neither exists, which makes onCreate finish.
     */
    private String getUnitIdFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString(const_.S2(3677)) != null) {
            return extras.getString(const_.S2(3677));
        }

        Uri data = getIntent().getData();
        if (data != null && data.getQueryParameter(const_.S2(3678)) != null) {
            return data.getQueryParameter(const_.S2(3678));
        }
        return null;
    }

    /**
     * Any broadcast matching the action tells the pop icon to close and then finishes this screen.
     */
    private void registerCloseReceiver() {
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.CLOSE));
                finish();
            }
        };
        registerReceiver(closeReceiver, new IntentFilter(const_.S2(3679)));
    }

    /**
     * Called by InsetsHolder once both the cutout flag and the top inset have been set.
     */
    interface LayoutCallback {
        void onStateChanged();
    }

    // Notifies the callback once both the cutout flag and the top inset are known.
    private class InsetsHolder {
        private LayoutCallback callback;
        /**
         * Boxed so that null can mean not yet received.
         */
        private Boolean hasDisplayCutout = null;
        private Integer topInset = null;

        private InsetsHolder(LayoutCallback callback) {
            this.callback = callback;
        }

        /**
         * After both values are set, every later update of either one triggers the callback again.
         */
        private void notifyIfReady() {
            if (hasDisplayCutout != null && topInset != null && callback != null) {
                callback.onStateChanged();
            }
        }

        private void setDisplayCutout(Boolean hasDisplayCutout) {
            this.hasDisplayCutout = hasDisplayCutout;
            notifyIfReady();
        }

        private void setTopInset(Integer topInset) {
            this.topInset = topInset;
            notifyIfReady();
        }
    }
}
