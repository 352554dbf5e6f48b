/*
 * Drives a floating pop icon built on a HoverView. It sets the icon's menu, picks and previews a
 * message banner, tracks analytics events and opens the feed when the icon or banner is tapped.
 * RxBus events for icon state, show requests, pedometer steps and progress icon updates become
 * calls to handlePopIconState, showPop and updateProgressPopIcon. HoverViewInteractor receives the
 * pop mode, menu and banner listeners. A show request first shows the collapsed icon, may fetch
 * the base reward on a background thread, then builds a banner and previews it 500 ms later. The
 * reward fields, popMessageView, popMenu and popEventSession are mutable state shared by the show,
 * tracking and open paths, and init must run before show or release.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageBIUseCase
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
import com.zenvitec.buzzad.benefit.pop.eventbus.UpdateProgressPopIconParams
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageViewFactory
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerIcon
import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIcon
import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIconParams
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.buzzad.benefit.presentation.click.ContinueListener
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_
import io.mattcarroll.hover.HoverView
import io.mattcarroll.hover.HoverViewStateType
import io.mattcarroll.hover.OnExitListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Primary constructor takes every dependency. With runInit false, init is skipped and the caller
 * must call init(hoverViewBase) before showPop or release. registerRxBus runs either way.
 */
class PopHoverViewController(
    private val context: Context,
    private val popConfig: PopConfig,
    private var popParams: PopParams?,
    private val isInAppPop: Boolean,
    private val hoverViewBase: HoverView,
    private val isAnonymousUsecase: IsAnonymousUsecase,
    private val feedOpenClickCommandFactory: ClickCommandFactory,
    private val popEventTracker: PopEventTracker,
    runInit: Boolean,
) {

    companion object {
        const val TAG = "PopHoverViewController"

        /**
         * Reads the AD feature config from the global SDK config. A missing config aborts
         * construction with IllegalStateException.
         */
        private fun loadAdConfig(): AdConfig =
            BuzzAdBenefitBase.getInstance().config
                .getFeatureConfig(ConfigurableFeature.AD, AdConfig::class.java)
                ?: throw IllegalStateException(const_.S2(3759))

        /**
         * Same lookup for the external auth provider config, which supplies the feed click command
         * factory.
         */
        private fun loadExtauthProviderConfig(): ExtauthProviderConfig =
            BuzzAdBenefitBase.getInstance().config
                .getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java)
                ?: throw IllegalStateException(const_.S2(3758))
    }

    /**
     * Loads both configs before delegating, so construction fails before any view work if either
     * config is absent.
     */
    constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        isInAppPop: Boolean,
        hoverViewBase: HoverView,
    ) : this(
        context,
        popConfig,
        popParams,
        isInAppPop,
        hoverViewBase,
        loadAdConfig(),
        loadExtauthProviderConfig(),
    )

    /**
     * Derives the anonymous check, a feed click command factory bound to the context and unit, and
     * a tracker for popConfig.unitId. It always runs init.
     */
    private constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        isInAppPop: Boolean,
        hoverViewBase: HoverView,
        adConfig: AdConfig,
        extauthProviderConfig: ExtauthProviderConfig,
    ) : this(
        context,
        popConfig,
        popParams,
        isInAppPop,
        hoverViewBase,
        adConfig.isAnonymousUsecase,
        extauthProviderConfig.feedOpenClickCommandFactory.with(context, popConfig.unitId),
        PopEventTracker(popConfig.unitId, AttributeMapBuilderImpl()),
        true,
    )

    /**
     * These four and showPreviewRunnable are set only in init. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataStore: DataStore
    private lateinit var popActionIntentUseCase: PopActionIntentUseCase
    private lateinit var customPreviewMessageUseCase: CustomPreviewMessageUseCase
    private lateinit var baseRewardManager: BaseRewardManager
    /**
     * Null before init and after release. isNotReady and the null-safe calls below depend on this.
     */
    private var hoverView: HoverView? = null
    private var popMenu: PopMenu? = null
    /**
     * Current preview banner. showPreviewMessage replaces it, open and release clear it, and
     * tracking and countdown callbacks read it.
     */
    private var popMessageView: PopMessageView? = null
    /**
     * Article from the last line-item lookup, passed to popActionIntentUseCase.open when the feed
     * opens in the pop.
     */
    private var nativeArticle: NativeArticle? = null
    private lateinit var showPreviewRunnable: Runnable
    /**
     * Optional hook that receives the open continuation and decides whether, and in which
     * container, the feed opens.
     */
    private var feedOpenInterceptor: ((onContinue: (FeedContainerType) -> Unit) -> Unit)? = null
    /**
     * Set from PopParams.totalReward on every show and summed with baseReward by getReward.
     */
    var landingReward: Int = 0
    /**
     * Filled by fetchBaseRewardThen. It is 0 when the lookup times out.
     */
    var baseReward: Int = 0
    /**
     * Stored so every later loadPopMenu call applies these params to a ProgressPopIcon.
     */
    var progressPopIconParams: ProgressPopIconParams? = null

    /**
     * Must stay declared above the init block. Kotlin runs initializers in declaration order, and
     * registerRxBus in init adds to this set.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Starts from the constructor params and is replaced by each ShowPop event, so later tracking
     * carries the newest session.
     */
    private var popEventSession: PopEventSession?
    private val customPreviewMessageBIUseCase: CustomPreviewMessageBIUseCase
    private val unitId: String
    private val hoverViewInteractor: HoverViewInteractor

    /**
     * Tracks a drag-to-close. It reads popEventSession at exit time, not at construction. It is
     * declared above init because buildHoverView, called from init, installs it.
     */
    private val onExitListener: OnExitListener = object : OnExitListener {
        override fun onExit() {
            popEventTracker.trackEvent(
                PopEventTracker.EventType.POP_CLOSE_DRAG,
                getEventName(),
                popEventTracker.buildSessionAttributeMap(
                    popEventSession
                )
            )
        }
    }

    /**
     * Order matters: hoverViewInteractor and customPreviewMessageBIUseCase must exist before init,
     * because buildHoverView hands the view to the interactor and its listeners call both.
     */
    init {
        popEventSession = popParams?.popEventSession
        customPreviewMessageBIUseCase = CustomPreviewMessageBIUseCase(popEventTracker)
        unitId = popConfig.unitId
        hoverViewInteractor = HoverViewInteractor(customPreviewMessageBIUseCase, popEventSession)

        BuzzLog.d(const_.S2(3766), const_.S2(3767))

        if (runInit) {
            init(hoverViewBase)
        }

        // Subscriptions start even when runInit is false, so bus events can reach a controller
        // whose views are not built yet.
        registerRxBus()
    }

    /**
     * Tears down the pop. Afterwards isNotReady reports true, bus events no longer arrive and
     * pending previews are cancelled.
     */
    fun release() {
        BuzzLog.d(const_.S2(3859), const_.S2(3860))

        hoverView?.let { hoverView ->
            hoverView.removeCallbacks(showPreviewRunnable)

            BuzzLog.d(const_.S2(3859), const_.S2(3862))
            hoverView.close()
        }

        // clear, unlike dispose, leaves the CompositeDisposable usable for new subscriptions.
        clearDisposables()

        hoverViewInteractor.onDestroy()

        popMessageView = null
        popMenu = null
        hoverView = null

        // Needs init to have run, because baseRewardManager is lateinit.
        baseRewardManager.clear()
    }

    /**
     * Builds the stores, use cases and the decorated HoverView. dataStore must be set before
     * buildCustomPreviewMessageUseCase, which hands it to the repository.
     */
    fun init(hoverViewBase: HoverView) {
        BuzzLog.d(const_.S2(3840), const_.S2(3841))

        dataStore = getDataStore()
        popActionIntentUseCase = PopActionIntentUseCase(popEventTracker)
        customPreviewMessageUseCase = buildCustomPreviewMessageUseCase(unitId)
        baseRewardManager = buildBaseRewardManager()
        hoverView = buildHoverView(unitId, hoverViewBase)

        // Kept as one Runnable instance so removeCallbacks can cancel a preview posted earlier.
        showPreviewRunnable = Runnable {
            hoverView?.preview()

            BuzzLog.d(const_.S2(3736), const_.S2(3737))
        }
    }

    /**
     * Icon-state events are handled for both kinds of pop. Show requests, step counts and progress
     * updates are handled only for the overlay pop. Each subscription goes into disposables so
     * release can drop it, and each error logger ends only its own subscription.
     */
    fun registerRxBus() {
        com.zenvitec.lib.rxbus.RxBus.register(PopControlServicePopIconState::class.java)
            .subscribe(
                Consumer<PopControlServicePopIconState> { popControlServicePopIconState ->
                    handlePopIconState(
                        popControlServicePopIconState.state,
                    )
                },
                PopIconStateErrorLogger.instance,
            )
            .addTo(disposables)

        if (!isInAppPop) {
            com.zenvitec.lib.rxbus.RxBus.register(PopControlServiceShowPop::class.java)
                .subscribe(
                    Consumer<PopControlServiceShowPop> { popParams -> applyPopParams(popParams.popParams) },
                    ShowPopErrorLogger.instance,
                )
                .addTo(disposables)

            com.zenvitec.lib.rxbus.RxBus.register(PedometerStepEvent::class.java)
                .subscribe(
                    Consumer<PedometerStepEvent> { event -> onStepCountChanged(event.count) },
                    PedometerErrorLogger.instance,
                )
                .addTo(disposables)

            com.zenvitec.lib.rxbus.RxBus.register(UpdateProgressPopIconParams::class.java)
                .subscribe(
                    Consumer<UpdateProgressPopIconParams> { params ->
                        updateProgressPopIcon(params.progressPopIconParams)
                    },
                    UpdateIconErrorLogger.instance,
                )
                .addTo(disposables)
        }
    }

    /**
     * The count is only logged. Every step event pushes the pop back to IDLE mode.
     */
    private fun onStepCountChanged(count: Long) {
        BuzzLog.d(const_.S2(3774), const_.S2(3773) + count)
        hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
    }

    /**
     * Adopts the new session on the controller and the interactor before showing, so the show
     * event and later clicks carry it.
     */
    private fun applyPopParams(popParams: PopParams) {
        BuzzLog.d(const_.S2(3775), const_.S2(3776))
        popEventSession = popParams.popEventSession
        hoverViewInteractor.setPopEventSession(popParams.popEventSession)
        showPop(popParams)
    }

    /**
     * Stores the params first, so the menu built here and any later one receives them. The new
     * menu is installed only if it is a ProgressPopIcon and params are non-null. The mode resets
     * to IDLE either way.
     */
    private fun updateProgressPopIcon(progressPopIconParams: ProgressPopIconParams?) {
        this.progressPopIconParams = progressPopIconParams
        BuzzLog.d(const_.S2(3785), const_.S2(3784) + progressPopIconParams)

        val newPopMenu = loadPopMenu(unitId, popMessageView)

        if (newPopMenu is ProgressPopIcon && progressPopIconParams != null) {
            newPopMenu.setProgressPopIconParams(progressPopIconParams)
            hoverView?.setMenu(newPopMenu)
            hoverViewInteractor.addOnPopInteractionListener(newPopMenu)
        }
        hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
    }

    private fun refreshPopMode() {
        notifyPopModeByReward()
    }

    /**
     * REWARD_READY when baseReward or landingReward is positive, otherwise IDLE. Example: base 0
     * and landing 5 gives REWARD_READY.
     */
    private fun notifyPopModeByReward() {
        if (hasReward()) {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.REWARD_READY)
        } else {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
        }
    }

    /**
     * True once the steps since the last rewarded milestone reach the configured share of the gap
     * to the next unrewarded one.
     */
    private fun isPedometerThresholdReached(): Boolean {
        val milestones = BuzzAdPopPedometer.getMilestones()
        val nextMilestoneIndex = findFirstUnrewardedMilestone()
        // When the index is 0 or -1, getOrNull returns null and the previous milestone counts as 0
        // steps.
        val previousMilestone = milestones.getOrNull(nextMilestoneIndex - 1)
        // -1 means every milestone is rewarded or the list is empty. Then no threshold applies and
        // the result is false.
        val nextMilestone = if (nextMilestoneIndex != -1) milestones[nextMilestoneIndex] else null

        if (nextMilestone != null) {
            // Example: milestones at 1000 and 3000 steps, first unrewarded at index 1, 2200 steps
            // counted. That gives taken 1200 and required 2000, and a threshold of 50 needs 1000,
            // so the result is true.
            val stepsTaken = BuzzAdPopPedometer.getStepCount() - (previousMilestone?.step ?: 0L)
            val stepsRequired = nextMilestone.step - (previousMilestone?.step ?: 0L)
            // With no pedometer config the threshold is 0, so any stepsTaken of 0 or more passes.
            val threshold = popConfig.pedometerConfig?.pedometerMessageViewVisibleThreshold ?: 0.0f
            // The threshold is a percentage of the steps between the two milestones.
            if (stepsTaken >= stepsRequired * threshold / 100.0f) {
                return true
            }
        }

        return false
    }

    /**
     * The repository is given dataStore, so this must run after dataStore is assigned in init.
     */
    fun buildCustomPreviewMessageUseCase(unitId: String): CustomPreviewMessageUseCase {
        val customPreviewMessageRepository: CustomPreviewMessageRepository =
            com.zenvitec.buzzad.benefit.pop.domain.Injection.getCustomPreviewMessageRepository(
                dataStore,
                PopRemoteConfig.getInstance(),
            )
        return CustomPreviewMessageUseCase(unitId, customPreviewMessageRepository)
    }

    fun buildBaseRewardManager(): BaseRewardManager {
        // Shared manager from the SDK component. getAvailableBaseReward and release both clear it.
        return BuzzAdBenefitBase.getInstance().benefitBaseComponent.baseRewardManager()
    }

    /**
     * Decorates the base view with idle behaviour, exit tracking and state listeners, registers it
     * with the interactor and returns the same instance.
     */
    fun buildHoverView(unitId: String?, hoverViewBase: HoverView): HoverView {
        BuzzLog.d(const_.S2(3810), const_.S2(3811))
        hoverViewBase.setIdleAction(object : HoverView.HoverViewIdleAction {
            override fun changeState(iconView: View?) {
                // The idle mode is re-read from popConfig on each call, so it can differ between
                // changeState and restoreState.
                if (PopConfig.PopIdleMode.TRANSLUCENT === popConfig.getCurrentPopIdleMode(
                        context,
                    )
                ) {
                    iconView?.apply {
                        // Translucent idle fades the icon to 40% opacity. restoreState brings it
                        // back to full.
                        alpha = 0.4f
                    }
                    popEventTracker.trackEvent(
                        PopEventTracker.EventType.POP_CHANGE_TRANSLUCENT,
                        getEventName(),
                        popEventTracker.buildSessionAttributeMap(popEventSession),
                    )
                } else if (PopConfig.PopIdleMode.INVISIBLE === popConfig.getCurrentPopIdleMode(
                        context,
                    )
                ) {
                    BuzzLog.d(const_.S2(3726), const_.S2(3727))
                    // Invisible idle closes the view. That fires onClosed below, which for the
                    // overlay pop also removes it from the window.
                    hoverViewBase.close()
                    popEventTracker.trackEvent(
                        PopEventTracker.EventType.POP_CHANGE_INVISIBLE,
                        getEventName(),
                        popEventTracker.buildSessionAttributeMap(popEventSession),
                    )
                }
            }

            override fun restoreState(iconView: View?) {
                if (PopConfig.PopIdleMode.TRANSLUCENT === popConfig.getCurrentPopIdleMode(
                        context,
                    )
                ) {
                    // Only translucent mode is undone here. An invisible pop stays closed until it
                    // is shown again.
                    iconView?.apply {
                        alpha = 1.0f
                    }
                }
            }
        })

        // An in-app pop never goes idle. The overlay pop idles after popConfig.idleTimeInMillis.
        if (isInAppPop) {
            hoverViewBase.setIdleTimeInMillis(HoverView.INFINITE_IDLE)
        } else {
            hoverViewBase.setIdleTimeInMillis(popConfig.idleTimeInMillis)
        }
        hoverViewBase.setOnExitListener(onExitListener)
        hoverViewBase.addOnStateChangeListener(object : HoverView.DefaultOnStateChangeListener() {
            override fun onClosed() {
                BuzzLog.d(const_.S2(3730), const_.S2(3731))
                // Closing resets collapse-on-docked and removes the overlay window that
                // showPopIcon added. In-app pops stay attached.
                hoverViewInteractor.setCollapseOnDocked(false)
                if (!isInAppPop) {
                    hoverViewBase.removeFromWindow()
                }
                popMessageView?.clearMessageCountdown()
            }

            override fun onHidden() {
                BuzzLog.d(const_.S2(3732), const_.S2(3733))
                // Hiding sends the close-button event for any open content activity and stops the
                // banner countdown.
                publishContentActivityClose()
                popMessageView?.clearMessageCountdown()
            }

            override fun onCollapsed() { // collapsed = pop의 기본 상태를 의미한다.
                popMessageView?.clearMessageCountdown()
            }

            override fun onPreviewed() { // previewed = 메세지 배너가 표시된 상태를 의미한다.
                popMessageView?.let {
                    // The banner counts down once it appears. When the countdown ends, the pop
                    // collapses back to its icon and the close is tracked.
                    it.startMessageCountdown(object : PopMessageView.OnCountdownListener {
                        override fun onFinish() {
                            BuzzLog.d(const_.S2(3728), const_.S2(3729))
                            showPopIcon(hoverViewBase)
                            customPreviewMessageBIUseCase.trackPopCloseCountdownEvent(
                                popMessageView,
                                popEventSession,
                            )
                        }
                    })
                    // The show event is tracked when the banner appears, not when it is built.
                    customPreviewMessageBIUseCase.trackShowEvent(it, popEventSession)
                }
            }
        })
        hoverViewInteractor.setHoverView(hoverViewBase)

        return hoverViewBase
    }

    /**
     * Runtime class of the banner, or null when none is shown. It is passed to the open intent.
     */
    private fun getViewClass(popMessageView: PopMessageView?): Class<out PopMessageView>? {
        return popMessageView?.javaClass
    }

    /**
     * Returns quietly when unitId is empty, there is no view, or the view is HIDDEN. Otherwise it
     * shows the collapsed icon with the current banner, tracks SHOW, finishes any open content
     * activity and starts the preview flow. With openFeed set, it also opens the feed right away.
     */
    fun showPop(popParams: PopParams) {
        if (isNotReady(unitId)) {
            BuzzLog.e(const_.S2(3866), const_.S2(3867))
            return
        }

        if (hoverView?.state?.stateType == HoverViewStateType.HIDDEN) {
            BuzzLog.d(const_.S2(3866), const_.S2(3868))
            return
        }

        // Rebuild the pop HoverView from the base view if it is missing.
        hoverView = hoverView ?: buildHoverView(unitId, hoverViewBase)

        landingReward = popParams.totalReward

        // Recomputed on each show, since the offset depends on status bar height and cutout and
        // differs between in-app and overlay pops.
        hoverView?.setPositionToHide(getHoverViewPositionToHide())

        // The custom-message flag is false here. showPreviewMessage rebinds the open handler once
        // a banner is chosen.
        prepareAndShowPreview(false, popParams)
        trackShowEvent(popParams, popConfig)

        // Finishes a content activity left from an earlier show before the new one begins.
        finishContentActivity()

        handlePreviewOrAnonymous(popParams)

        if (popParams.openFeed) {
            openContentActivity(
                HoverViewStateType.COLLAPSED,
                popParams.uri,
                unitId,
                popParams.entryPoint,
            )
        }
    }

    private fun handlePreviewOrAnonymous(popParams: PopParams) {
        BuzzLog.d(const_.S2(3802), const_.S2(3803))

        // Anonymous users get the anonymous banner at once, with no reward lookup. Others get a
        // banner only if showPreview is set, and only after the base reward is known.
        if (isAnonymousUsecase.execute()) {
            showPreviewMessage(popParams)
        } else if (popParams.showPreview) {
            fetchBaseRewardThen(popParams, ::showPreviewMessage)
        }
    }

    /**
     * Fetches on io and delivers on main. Source errors become 0 through ErrorToZeroFunction, so
     * only the 1-second timeout reaches the error consumer. timeout emits on RxJava's computation
     * scheduler, hence the post back to the main looper.
     */
    private fun fetchBaseRewardThen(popParams: PopParams, onBaseRewardReady: (PopParams) -> Unit) {
        BuzzLog.d(const_.S2(3777), const_.S2(3778))

        getAvailableBaseReward()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(ErrorToZeroFunction.instance)
            .timeout(1, TimeUnit.SECONDS)
            .subscribe(
                Consumer { baseReward: Int ->
                    this.baseReward = baseReward
                    // baseReward is set before the callback, so buildLineItemPreview sees the new
                    // value.
                    onBaseRewardReady(popParams)
                    BuzzLog.d(const_.S2(3725), const_.S2(3724) + baseReward)
                },
                Consumer { throwable: Throwable ->
                    Handler(Looper.getMainLooper()).post {
                        // A timed-out lookup still shows the banner, with a base reward of 0.
                        this.baseReward = 0
                        onBaseRewardReady(popParams)
                        BuzzLog.d(const_.S2(3735), const_.S2(3734) + throwable.toString())
                    }
                },
            )
    }

    private fun showPreviewMessage(popParams: PopParams) {
        BuzzLog.d(const_.S2(3793), const_.S2(3794))
        val stateType: HoverViewStateType? = hoverView?.state?.stateType
        // A banner is built only while the pop is COLLAPSED. In any other state the request is
        // dropped.
        if (stateType != HoverViewStateType.COLLAPSED) {
            BuzzLog.d(const_.S2(3793), const_.S2(3795))
            return
        }

        val showPreview = popParams.showPreview
        val showCustomPreviewMessage = popParams.showCustomPreviewMessage
        val isAnonymous = isAnonymousUsecase.execute()

        // Fetched in every case. buildPopMessageView decides whether the message is used.
        val message = customPreviewMessageUseCase.getMessage()

        this.popMessageView =
            buildPopMessageView(showPreview, showCustomPreviewMessage, isAnonymous, message, unitId)
        // Rebuilds the menu around the new banner and rebinds the open handler with the
        // custom-message flag.
        prepareAndShowPreview(showCustomPreviewMessage, popParams)

        popMessageView?.let { view ->
            hoverViewInteractor.addOnPreviewInteractionListener(view)

            if (popMessageView is PopCustomMessageView) {
                // Impressions are recorded only for custom banners, with the current time as the
                // last shown time.
                customPreviewMessageUseCase.setLastShownTime(System.currentTimeMillis())
                customPreviewMessageUseCase.increaseImpressionCount()
            }

            hoverView?.run {
                // Any earlier pending preview is cancelled, so only one fires, 500 ms after this
                // call.
                removeCallbacks(showPreviewRunnable)
                postDelayed(showPreviewRunnable, 500)
            }
        }
    }

    /**
     * Order of choice: anonymous banner, then, when showPreview is set, custom message, pedometer
     * banner, and line-item banner. A null or empty message skips the custom banner. Not anonymous
     * with showPreview false returns null.
     */
    fun buildPopMessageView(
        showPreview: Boolean,
        showMessagePreview: Boolean,
        isAnonymous: Boolean,
        message: String?,
        unitId: String,
    ): PopMessageView? {
        BuzzLog.d(const_.S2(3828), const_.S2(3827) + message)

        var popMessageView: PopMessageView? = null
        val pedometerMessageViewClass = popConfig.pedometerConfig?.pedometerMessageViewClass

        if (isAnonymous) {
            popMessageView = createAnonymousView2()
        } else if (showPreview) {
            if (showMessagePreview && message != null && message.isNotEmpty()) {
                popMessageView = buildMessagePreview(message)
            } else if (shouldShowPedometerMessageView(pedometerMessageViewClass)) {
                // Non-null here, because shouldShowPedometerMessageView requires the class.
                popMessageView = buildPedometerMessageView(pedometerMessageViewClass!!)
            } else {
                popMessageView = buildLineItemPreview(unitId)
            }
        }

        return popMessageView
    }

    /**
     * A positive total reward gives an ad banner showing baseReward + landingReward. Otherwise the
     * unit's held article, if any, gives an article banner, and with neither the result is null.
     * Example: base 0, landing 0 and no article returns null.
     */
    fun buildLineItemPreview(unitId: String): PopMessageView? {
        val reward = getReward()
        BuzzLog.d(const_.S2(3815), const_.S2(3814) + reward)

        var popMessageView: PopMessageView? = null
        if (hasReward() && reward > 0) {
            val adMessageView: PopAdMessageView? =
                PopMessageViewFactory(context).createAdView(popConfig.popAdMessageViewClass)
            adMessageView?.setReward(reward)
            popMessageView = adMessageView
        } else {
            // Stored on the controller because open later passes it to the intent.
            nativeArticle = Injection.getPopObjectHolder().get(unitId)?.nativeArticle
            BuzzLog.d(const_.S2(3815), const_.S2(3816) + nativeArticle)

            val article = nativeArticle
            if (article != null) {
                val articleMessageView: PopArticleMessageView? =
                    PopMessageViewFactory(context).createArticleView(popConfig.popArticleMessageViewClass)
                articleMessageView?.apply {
                    setArticle(article)
                }
                popMessageView = articleMessageView
            }
        }
        return popMessageView
    }

    /**
     * Banner text comes from the argument, and the icon URL from the custom message use case.
     */
    fun buildMessagePreview(message: String): PopMessageView {
        BuzzLog.d(const_.S2(3819), const_.S2(3818) + message)

        val popMessageViewType: PopCustomMessageView =
            PopMessageViewFactory(context).createCustomMessageView()
        popMessageViewType.setMessage(message)
        popMessageViewType.loadIcon(customPreviewMessageUseCase.iconUrl)
        return popMessageViewType
    }

    /**
     * Rechecks the milestone and threshold conditions and returns null if neither holds. It shows
     * the current step count and target and rewardable milestones.
     */
    fun buildPedometerMessageView(pedometerMessageViewClass: Class<out PopPedometerMessageView>): PopMessageView? {
        BuzzLog.d(const_.S2(3823), const_.S2(3824))

        if (hasRewardableMilestone() || isPedometerThresholdReached()) {
            val pedometerMessageView =
                PopMessageViewFactory(context).createPedometerView(pedometerMessageViewClass)

            pedometerMessageView.setPedometerInfo(
                BuzzAdPopPedometer.getStepCount(),
                BuzzAdPopPedometer.getTargetMilestone(),
                BuzzAdPopPedometer.getRewardableMilestone(),
            )
            return pedometerMessageView
        }

        return null
    }

    /**
     * Maps are merged in this order, so on a duplicate key a later map wins. Click events add
     * message attributes that show events lack.
     */
    private fun trackClickEvent(popParams: PopParams, popConfig: PopConfig) {
        val attributes = mutableMapOf<String, Any>()
        attributes.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        attributes.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))
        attributes.putAll(popEventTracker.buildIconAttributeMap(context, popConfig, popMenu))
        attributes.putAll(popEventTracker.buildMessageAttributeMap(popMessageView))

        popEventTracker.trackEvent(
            PopEventTracker.EventType.CLICK,
            getEventName(),
            attributes,
        )
    }

    private fun trackShowEvent(popParams: PopParams, popConfig: PopConfig) {
        val attributes = mutableMapOf<String, Any>()
        attributes.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        attributes.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))
        attributes.putAll(popEventTracker.buildIconAttributeMap(context, popConfig, popMenu))

        popEventTracker.trackEvent(
            PopEventTracker.EventType.SHOW,
            getEventName(),
            attributes,
        )
    }

    private fun getEventName(): PopEventTracker.EventName {
        return if (isInAppPop) {
            PopEventTracker.EventName.INAPP_POP
        } else {
            PopEventTracker.EventName.POP
        }
    }

    /**
     * Each call replaces the interface, so the flag in effect is the one from the last
     * prepareAndShowPreview.
     */
    private fun bindContentActivityInterface(showMessagePreview: Boolean, popParams: PopParams) {
        hoverViewInteractor.setContentActivityInterface(object :
            HoverViewInteractor.ContentActivityInterface {
            override fun close() {
                finishContentActivity()
            }

            override fun open(stateType: HoverViewStateType) {
                // The factory's click command decides whether onContinue runs at all.
                feedOpenClickCommandFactory.getClickCommand(object : ContinueListener {
                    override fun onContinue() {
                        val landingUrl: String?
                        if (showMessagePreview &&
                            stateType == HoverViewStateType.PREVIEWED
                        ) {
                            landingUrl = customPreviewMessageUseCase.getLandingUrl()
                            customPreviewMessageUseCase.increaseClickCount()
                        } else {
                            landingUrl = null
                        }
                        trackClickEvent(popParams, popConfig)
                        popMessageView?.let { view ->
                            customPreviewMessageBIUseCase.trackPreviewClickEvent(
                                view,
                                popEventSession,
                            )
                        }
                        this@PopHoverViewController.open(
                            stateType,
                            landingUrl,
                            unitId,
                            popParams.entryPoint,
                        )
                    }
                }).execute()
            }
        })
    }

    /**
     * Returns the screen size moved up and left by the close-button offsets. Example: screen
     * 1080x2340, offsets 100 and 200, overlay pop, no cutout, 60 px status bar: yOffset becomes
     * 260 and the result is (980, 2080).
     */
    fun getHoverViewPositionToHide(): Point {
        val windowManager = context.getSystemService(const_.S2(3830)) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        BuzzLog.d(const_.S2(3833), const_.S2(3831) + size.x + const_.S2(3832) + size.y)

        val xOffset = context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_x)
        var yOffset = context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_y)

        val cutoutSafeInset = getCachedCutoutTop(windowManager)
        // The status bar height is subtracted for in-app pops. The overlay pop adds it only when
        // no non-negative cutout inset is known.
        if (isInAppPop) {
            yOffset -= getStatusBarHeight()
        } else {
            if (cutoutSafeInset == null || cutoutSafeInset < 0) {
                yOffset += getStatusBarHeight()
            }
        }
        BuzzLog.d(const_.S2(3833), const_.S2(3834) + yOffset)
        size.offset(-xOffset, -yOffset)
        return size
    }

    // The cutout inset is read once and then kept in the data store.
    private fun getCachedCutoutTop(windowManager: WindowManager): Int? {
        // A stored value skips the display query. Below API 29 nothing is queried, so the result
        // is null unless a value was stored earlier.
        var safeInsetTop: Int? = dataStore.get(const_.S2(3772), Int::class.java)
        if (safeInsetTop == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            safeInsetTop = readCutoutSafeInsetTop(windowManager)
            // A display without a cutout yields null, which is not stored, so it is queried again
            // next time.
            if (safeInsetTop != null) {
                dataStore.set(const_.S2(3772), safeInsetTop)
            }
        }
        return safeInsetTop
    }

    private fun readCutoutSafeInsetTop(windowManager: WindowManager): Int? {
        // Display.getCutout exists from API 29, which matches the version check in
        // getCachedCutoutTop.
        return windowManager.defaultDisplay.cutout?.safeInsetTop
    }

    private fun getStatusBarHeight(): Int {
        // Looks up a platform dimension by name. The result is 0 when the resource is absent.
        val resourceId =
            context.resources.getIdentifier(const_.S2(3799), const_.S2(3800), const_.S2(3801))
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun createAnonymousView2(): PopMessageView {
        val popMessageView = PopMessageViewFactory(context)
            .createAnonymousView(popConfig.popAnonymousMessageViewClass)
        // The view is primed with its own duration before it is shown.
        popMessageView.updateView(popMessageView.getDurationInSeconds())
        return popMessageView
    }

    /**
     * The menu comes first so it wraps the current banner, then the open handler, then the icon.
     * The mode is set last so it reflects the current rewards.
     */
    private fun prepareAndShowPreview(showMessagePreview: Boolean, popParams: PopParams) {
        setupPopMenu()
        bindContentActivityInterface(showMessagePreview, popParams)
        showPopIcon(hoverView)
        refreshPopMode()
    }

    fun finishContentActivity() {
        RxBus.publish(PopContentActivityFinish())
    }

    private fun publishContentActivityClose() {
        RxBus.publish(PopContentActivityCloseButton())
    }

    fun hasLandingReward(): Boolean {
        return landingReward > 0
    }

    fun hasBaseReward(): Boolean {
        return baseReward > 0
    }

    fun hasReward(): Boolean {
        return hasBaseReward() || hasLandingReward()
    }

    /**
     * Example: base 10 and landing 5 returns 15.
     */
    fun getReward(): Int {
        BuzzLog.d(const_.S2(3838), const_.S2(3836) + baseReward + const_.S2(3837) + landingReward)
        return baseReward + landingReward
    }

    /**
     * Shows with the constructor's params. Does nothing if the view or those params are null.
     */
    fun showPop() {
        if (hoverView != null && popParams != null) {
            showPop(popParams!!)
        }
    }

    /**
     * True when unitId is null or empty or the view is missing, as before init or after release.
     */
    fun isNotReady(unitId: String?): Boolean {
        if (unitId.isNullOrEmpty()) {
            Log.e(const_.S2(3843), const_.S2(3845))
            return true
        }

        if (hoverView == null) {
            Log.e(
                const_.S2(3843),
                const_.S2(3844),
            )
            return true
        }

        return false
    }

    /**
     * Creates a Throwable only to capture the current stack as text, and sends it as a DEBUG
     * event.
     */
    private fun reportNullHoverView() {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        val exception = Throwable(const_.S2(3804))
        exception.printStackTrace(pw)
        val stacktrace = sw.toString()
        val extras = HashMap<String, String?>()
        extras[const_.S2(3806)] = stacktrace
        popEventTracker.trackEvent(
            PopEventTracker.EventType.DEBUG,
            PopEventTracker.EventName.HOVER_VIEW_NULL,
            extras,
        )
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Registers the new menu with the interactor and stores it even when there is no view to hold
     * it. With no view, a debug report is sent instead of setting the menu.
     */
    private fun setupPopMenu() {
        val popMenu = loadPopMenu(unitId, popMessageView)
        hoverView?.setMenu(popMenu) ?: reportNullHoverView()

        hoverViewInteractor.addOnPopInteractionListener(popMenu)

        this.popMenu = popMenu
    }

    /**
     * The overlay pop is added to the window before collapsing. onClosed removes it again.
     */
    private fun showPopIcon(hoverView: HoverView?) {
        BuzzLog.d(const_.S2(3786), const_.S2(3787))

        if (hoverView == null) {
            reportNullHoverView()
        } else {
            if (!isInAppPop) {
                hoverView.addToWindow()
            }
            hoverView.collapse()
        }
    }

    /**
     * Uses the pedometer icon for the overlay pop while the pedometer is active. Otherwise it
     * builds the configured icon class reflectively through a (Context, PopConfig, PopMessageView)
     * constructor. The reflection failures caught here are logged and fall back to a plain
     * PopMenu.
     */
    fun loadPopMenu(unitId: String?, popMessageView: PopMessageView?): PopMenu {
        var popMenu: PopMenu? = null

        if (BuzzAdPopPedometer.isActivated() && !isInAppPop) {
            popMenu = PedometerIcon(context, popConfig, popMessageView)
        } else {
            try {
                val constructor: Constructor<out PopMenu?> = popConfig.popIconClass
                    .getDeclaredConstructor(
                        Context::class.java,
                        PopConfig::class.java,
                        PopMessageView::class.java,
                    )
                popMenu = constructor.newInstance(
                    context, popConfig,
                    popMessageView,
                )

                // Stored progress params are applied, and the icon is installed and registered
                // right away.
                val params = progressPopIconParams
                if (popMenu is ProgressPopIcon && params != null) {
                    popMenu.setProgressPopIconParams(params)
                    hoverView?.setMenu(popMenu)
                    hoverViewInteractor.addOnPopInteractionListener(popMenu)
                }
            } catch (e: NoSuchMethodException) {
                BuzzLog.e(
                    const_.S2(3846),
                    const_.S2(3850),
                    e,
                )
            } catch (e: InstantiationException) {
                BuzzLog.e(const_.S2(3846), const_.S2(3849), e)
            } catch (e: IllegalAccessException) {
                BuzzLog.e(const_.S2(3846), const_.S2(3848), e)
            } catch (e: InvocationTargetException) {
                BuzzLog.e(const_.S2(3846), const_.S2(3847), e)
            }

            if (popMenu == null) {
                popMenu = PopMenu(context, popConfig, popMessageView)
            }
        }

        return popMenu
    }

    /**
     * Requires all of these: pedometer active, overlay pop, a configured view class, and either a
     * rewardable milestone or a reached threshold.
     */
    fun shouldShowPedometerMessageView(pedometerMessageViewClass: Class<out PopPedometerMessageView>?): Boolean {
        return (BuzzAdPopPedometer.isActivated() && !isInAppPop && pedometerMessageViewClass != null)
            && (hasRewardableMilestone() || isPedometerThresholdReached())
    }

    private fun findFirstUnrewardedMilestone(): Int {
        // -1 when every milestone is rewarded or the list is empty.
        return BuzzAdPopPedometer.getMilestones().indexOfFirst { !it.rewarded }
    }

    private fun hasRewardableMilestone(): Boolean {
        return BuzzAdPopPedometer.getRewardableMilestone() != null
    }

    /**
     * Each subscription clears the manager and starts a new lookup. FeedBaseRewardCallback turns
     * the outcome into the Single's value or error.
     */
    fun getAvailableBaseReward(): Single<Int> {
        return Single.create(object : SingleOnSubscribe<Int> {
            override fun subscribe(emitter: SingleEmitter<Int>) {
                baseRewardManager.clear()
                baseRewardManager.getAvailableFeedBaseReward(
                    unitId,
                    FeedBaseRewardCallback(emitter),
                )
            }
        })
    }

    fun getDataStore(): PreferenceStore {
        // Preferences scoped by the SDK app id. They also cache the cutout inset.
        return PreferenceStore(
            context,
            BuzzAdBenefitBase.getInstance().core.appId,
        )
    }

    /**
     * COLLAPSE rebuilds the menu, shows the icon and refreshes the mode. HIDE on a closed view
     * sends the close-button event directly instead of hiding. Otherwise it calls hide, and the
     * onHidden listener sends that event. CLOSE closes the view.
     */
    private fun handlePopIconState(state: PopIconState) {
        BuzzLog.d(const_.S2(3779), const_.S2(3780))
        when (state) {
            PopIconState.COLLAPSE -> {
                BuzzLog.d(const_.S2(3779), const_.S2(3783))
                setupPopMenu()
                showPopIcon(hoverView)
                refreshPopMode()
            }
            PopIconState.HIDE -> {
                if (hoverView?.state?.stateType == HoverViewStateType.CLOSED) {
                    publishContentActivityClose()
                } else {
                    hoverView?.hide()
                    BuzzLog.d(const_.S2(3779), const_.S2(3782))
                }
            }
            PopIconState.CLOSE -> {
                hoverView?.close()
                BuzzLog.d(const_.S2(3779), const_.S2(3781))
            }
        }
    }

    /**
     * Sets a listener to override feed open action.
     *
     * @param feedOpenInterceptor the listener to act as feed open listener.
     */
    fun setFeedOpenInterceptor(feedOpenInterceptor: (onContinue: (FeedContainerType) -> Unit) -> Unit) {
        this.feedOpenInterceptor = feedOpenInterceptor
    }

    private fun interceptFeedOpen(onContinue: (FeedContainerType) -> Unit) {
        // Without an interceptor the feed opens in the pop.
        feedOpenInterceptor?.invoke(onContinue) ?: onContinue(FeedContainerType.Pop)
    }

    /**
     * Runs inside the interceptor. If the interceptor never calls the continuation, nothing
     * happens.
     */
    fun open(
        stateType: HoverViewStateType,
        landingUrl: String?,
        unitId: String,
        entryPoint: EntryPoint?,
    ) {
        interceptFeedOpen { feedContainerType ->
            hoverView?.run {
                // A pending preview is cancelled so it does not reappear over the opened feed.
                removeCallbacks(showPreviewRunnable)
            }
            if (feedContainerType == FeedContainerType.Pop) {
                // Feedback is forced even when the user or system has haptics turned off.
                hoverView?.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
                )
                popActionIntentUseCase.open(
                    context,
                    stateType,
                    unitId,
                    landingUrl,
                    getViewClass(popMessageView),
                    nativeArticle,
                    popEventSession,
                    entryPoint,
                )
            } else if (feedContainerType == FeedContainerType.FullScreen) {
                // Without a FeedConfig unit config, nothing opens. The entry point is copied only
                // when given.
                BuzzAdBenefitBase.getInstance().config.getUnitConfig(FeedConfig::class.java)
                    ?.let { unitConfig ->
                        NavigateToFeedCommand(unitConfig.unitId).also { command ->
                            entryPoint?.let {
                                command.entryPoint = entryPoint
                            }
                        }.execute(context)
                    }
            }
            // The banner is dropped after every continued open, whatever the container type.
            popMessageView = null
        }
    }

    /**
     * The URI becomes the landing URL once the click command lets the open proceed.
     */
    fun openContentActivity(
        stateType: HoverViewStateType,
        uri: Uri?,
        unitId: String,
        entryPoint: EntryPoint?,
    ) {
        feedOpenClickCommandFactory.getClickCommand(object : ContinueListener {
            override fun onContinue() {
                open(stateType, uri?.toString(), unitId, entryPoint)
            }
        }).execute()
    }

    /**
     * Adapts the reward callback to the Single. "No data" and "not supported" both become
     * NoBaseRewardException, and success passes the reward through.
     */
    private class FeedBaseRewardCallback(private val emitter: SingleEmitter<Int>) :
        BaseRewardCallback {

        override fun onSuccess(reward: Int) {
            emitter.onSuccess(reward)
        }

        override fun onNoDataAvailable() {
            emitter.onError(NoBaseRewardException("No baseReward data available"))
        }

        override fun onNotSupported() {
            emitter.onError(NoBaseRewardException("No baseReward support"))
        }

        override fun onFailure(e: Exception?) {
            emitter.onError(e)
        }
    }
}
