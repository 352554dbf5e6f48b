/*
 * Runs the floating Pop overlay as a foreground Android service for the default Pop unit. onCreate
 * reads the unit id, builds a preference store, starts a periodic restart scheduler and subscribes
 * to an event-bus request that re-posts the notification. Each onStartCommand checks overlay
 * permission, unit id and unit config, then enters the foreground, reads PopParams from the
 * intent, creates the hover view controller and receiver once, and shows the Pop. Any failed step
 * goes through stopServiceAndDisablePop, which turns Pop off in preferences and stops the service.
 * onDestroy releases the controller, unregisters the receiver and disposes the subscription, and
 * subclasses supply the notification through buildForegroundNotification.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowNotification;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.scheduler.RestartPeriodicScheduler;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;
import com.cyvinix.const_;

import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.SideDock;
import io.mattcarroll.hover.window.WindowViewController;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * BuzzAd Pop 기능 및 Hover View를 담당하는 서비스
 *
 * @see Service
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class PopControlService extends Service {

    public static final String TAG = "PopControlService";
    public static final String EXTRA_POP_PARAMS = "com.zenvitec.buzzad.benefit.pop.PopControlService.POP";
    protected static final String NOTIFICATION_CHANNEL_ID = "BuzzAdBenefitPop";
    protected static final String NOTIFICATION_CHANNEL_NAME = "BuzzAdBenefitPop";
    /**
     * Empty until initServices replaces it with the default unit id. That id is null when no Pop
     * unit config exists, and shouldStopService treats null and empty alike.
     */
    private String unitId = "";
    private PopHoverViewController hoverViewController;
    private PopParams popParams = null;
    /**
     * Set on the first onStartCommand, and onTaskRemoved asks for a restart only while it is still
     * false.
     */
    private Boolean started = false;
    private DataStore preferenceStore;
    private RestartPeriodicScheduler restartScheduler;
    /**
     * Holds the event-bus subscription and is disposed in onDestroy. After that, RxJava's
     * composite disposes anything added to it at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected PopReceiver popReceiver;

    /**
     * Foreground로 서비스가 구동될 때, 노출될 Notification을 구성한다.
     *
     * @param unitId String : 해당 서비스를 통해 노출될 Pop의 unitId
     * @return Notification : Pop Service가 Foreground로 실행될 때 구성될 {@link Notification}
     **/
    protected abstract Notification buildForegroundNotification(String unitId, PopNotificationConfig notificationConfig);

    /**
     * Posts under the configured notification id, so it replaces the current notification with
     * that id instead of adding a second one.
     */
    private void showForegroundNotification(PopNotificationConfig notificationConfig) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(const_.S2(3684));

        Notification notification = buildForegroundNotification(unitId, notificationConfig);

        notificationManager.notify(notificationConfig.getNotificationId(), notification);
    }


    private void onShowNotification(PopControlServiceShowNotification event) throws Exception {
        // Uses the unitId fixed in initServices, so the rebuilt notification reflects that unit's
        // current PopNotificationConfig.
        PopConfig popConfig = getPopConfig(unitId);
        showForegroundNotification(popConfig.getPopNotificationConfig(this));
    }

    private static void logError(Throwable throwable) throws Exception {
        BuzzLog.e(const_.S2(3685), throwable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        BuzzLog.d(const_.S2(3704), const_.S2(3705));
        super.onCreate();

        // Runs once per service instance, and onStartCommand relies on unitId and preferenceStore
        // being set here.
        initServices();
    }

    private OverlayPermissionUseCase createOverlayPermissionUseCase() {
        PopEventTracker popEventTracker = new PopEventTracker(this.getDefaultUnitId(), new AttributeMapBuilderImpl());
        return new OverlayPermissionUseCase(popEventTracker);
    }

    private void subscribeToShowNotification() {
        Disposable disposable = RxBus.INSTANCE.register(PopControlServiceShowNotification.class)
                .subscribe(
                        (onShowNotification) -> onShowNotification(onShowNotification),
                        (throwable) -> logError(throwable));

        disposables.add(disposable);
    }

    private void disposeSubscriptions() {
        disposables.dispose();
    }

    @Override
    public void onDestroy() {
        BuzzLog.d(const_.S2(3706), const_.S2(3707));
        super.onDestroy();
        // The null checks cover a service destroyed before onStartCommand created the controller
        // or registered the receiver.
        if (hoverViewController != null) {
            BuzzLog.d(const_.S2(3706), const_.S2(3708));
            hoverViewController.release();
            hoverViewController = null;
        }

        if(popReceiver != null) {
            this.unregisterReceiver(popReceiver);
        }
        disposeSubscriptions();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Marks the service as started even when the checks below then fail.
        started = true;
        BuzzLog.d(const_.S2(3711), const_.S2(3709) + flags + const_.S2(3710) + startId);
        // This check runs before startForeground. On failure stopServiceAndDisablePop posts its
        // own placeholder foreground notification before stopping.
        if (shouldStopService(unitId)) {
            Log.e(const_.S2(3711), const_.S2(3712));
            stopServiceAndDisablePop();
            return START_NOT_STICKY;
        }

        // A null notification from the subclass makes this false, and the service then stops and
        // disables Pop.
        boolean isForegroundNotificationStarted = startForegroundNotification(getPopConfig(unitId), unitId);

        if (!isForegroundNotificationStarted) {
            Log.e(const_.S2(3711), const_.S2(3713));
            stopServiceAndDisablePop();
            return START_NOT_STICKY;
        }

        // Params must be read before the controller is built, because the controller receives them
        // only at creation.
        initPopParams(intent);
        initHoverViewController();
        // Null here means createHoverView got no window manager, and initHoverViewController has
        // already stopped the service.
        if (hoverViewController == null) {
            return START_NOT_STICKY;
        }
        initPopReceiver();

        // START_STICKY lets the system restart the service with a null intent. In that case
        // foreground and view set-up still run, but no Pop is shown.
        if (intent != null) {
            showPop(intent);
        } else {
            BuzzLog.w(const_.S2(3711), const_.S2(3714));
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Nothing to restart when no Pop unit config exists.
        if (getDefaultUnitId() == null) return;

        Context applicationContext = getApplicationContext();
        // Only when onStartCommand never ran is the service started again. It starts as a
        // foreground service, through the service class named in the unit's PopConfig.
        if (!started) {
            BuzzLog.d(const_.S2(3715), const_.S2(3716));
            PopConfig popConfig = getPopConfig(unitId);

            if (popConfig == null) {
                BuzzLog.e(const_.S2(3715), const_.S2(3717));
                return;
            }

            Intent restartServiceIntent = new Intent(applicationContext, popConfig.getPopControlServiceClass());
            BuzzLog.e(const_.S2(3715), const_.S2(3718));
            ContextCompat.startForegroundService(applicationContext, restartServiceIntent);
        } else {
            BuzzLog.d(const_.S2(3715), const_.S2(3719));
        }
    }

    HoverView createHoverView(String unitId) {
        BuzzLog.d(const_.S2(3686), const_.S2(3687));

        // Example: an initial side of LEFT, or any value other than RIGHT, docks the view on the
        // left at the configured vertical percentage.
        SidePosition initialSidePosition = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig.class).getInitialSidePosition();
        SidePosition.Side side = SidePosition.Side.RIGHT.equals(initialSidePosition.getSide()) ? SidePosition.Side.RIGHT : SidePosition.Side.LEFT;

        // SideDock side: 1 = right, 0 = left
        SideDock.SidePosition position = new SideDock.SidePosition(side == SidePosition.Side.RIGHT ? 1 : 0, initialSidePosition.getVerticalPercentage());

        WindowManager windowManager = (WindowManager) this.getSystemService(const_.S2(3688));

        if (windowManager == null) {
            BuzzLog.d(const_.S2(3686), const_.S2(3689));
            return null;
        } else {
            return HoverView.createForWindow(this, new WindowViewController(windowManager), position);
        }
    }

    /**
     * Posts an empty, low-priority notification under id 5000, the same value as
     * PopNotificationConfig.DEFAULT_NOTIFICATION_ID. This meets Android's rule that a service
     * started with startForegroundService must call startForeground, even when it is about to
     * stop.
     */
    void startPlaceholderForeground() {
        NotificationCompat.Builder builder;

        // Notification channels exist only from Android O, so older versions use the builder
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelIfNeeded();
            builder = new NotificationCompat.Builder(this, const_.S2(3690));
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder.setContentTitle("")
                .setContentText("")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setShowWhen(false);

        Notification notification = builder.build();

        startForeground(5000, notification);
    }

    /**
     * Returns false without entering the foreground when the subclass builds no notification. The
     * notification id comes from the unit's PopNotificationConfig.
     */
    boolean startForegroundNotification(PopConfig popConfig, String unitId) {
        PopNotificationConfig notificationConfig = popConfig.getPopNotificationConfig(this);
        Notification notification = buildForegroundNotification(unitId, notificationConfig);

        if (notification != null) {
            startForeground(notificationConfig.getNotificationId(), notification);
            return true;
        }

        return false;
    }

    PreferenceStore createPreferenceStore() {
        return new PreferenceStore(this, BuzzAdBenefitBase.getInstance().getCore().getAppId());
    }

    /**
     * Each call registers a new receiver, so initPopReceiver keeps a single instance that
     * onDestroy can unregister.
     */
    PopReceiver registerPopReceiver(String unitId) {
        PopReceiver popReceiver = new PopReceiver(this, unitId);
        IntentFilter filter = new IntentFilter();
        filter.addAction(const_.S2(3691));
        this.registerReceiver(popReceiver, filter);
        return popReceiver;
    }

    /**
     * 서비스 시작을 제한해야 하는 조건인지 확인함
     *
     * @return 서비스가 시작되어선 안될 조건이면 true, 아니면 false 반환
     */
    boolean shouldStopService(String unitId) {
        // Checks run in order: overlay permission, then a non-empty unit id, then an existing
        // PopConfig, and the first failure returns true. Example: with permission granted and
        // unitId null, the second check stops the service.
        if (!hasOverlayPermission()) {
            Log.e(const_.S2(3692), const_.S2(3693));
            return true;
        }

        if (unitId == null || unitId.isEmpty()) {
            Log.e(const_.S2(3692), const_.S2(3695));
            return true;
        }

        PopConfig popConfig = getPopConfig(unitId);
        if (popConfig == null) {
            Log.e(const_.S2(3692), const_.S2(3694));
            return true;
        }

        return false;
    }

    protected void createNotificationChannelIfNeeded() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(const_.S2(3696));
        String channelId = const_.S2(3697);
        // The channel is created only when none with this id exists yet.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    PopConfig getPopConfig(String unitId) {
        return BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig.class);
    }

    /**
     * Returns null when no Pop unit config is registered, which later makes shouldStopService
     * return true.
     */
    String getDefaultUnitId() {
        UnitConfig unitConfig = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(PopConfig.class);
        if (unitConfig != null) {
            return unitConfig.getUnitId();
        }

        return null;
    }

    void startPeriodicScheduler() {
        // One scheduler is reused per service instance, but start is still called on every call.
        if (restartScheduler == null) {
            restartScheduler = new RestartPeriodicScheduler();
        }
        restartScheduler.start(this.getApplicationContext());
    }

    void initServices() {
        preferenceStore = this.createPreferenceStore();
        unitId = this.getDefaultUnitId();
        startPeriodicScheduler();
        subscribeToShowNotification();
    }

    public PendingIntent getPopPendingIntent(String unitId, Context context) {
        Intent intent = new Intent(context, PopNotificationReceiver.class);
        intent.setAction(const_.S2(3698));
        intent.putExtra(const_.S2(3699), unitId);
        // Request code 0 with FLAG_CANCEL_CURRENT means each call cancels the earlier
        // PendingIntent for an equal intent and returns a new one carrying this unitId.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    void stopServiceAndDisablePop() {
        // Pop is switched off in preferences before the service stops, using the preferenceStore
        // built in initServices.
        BuzzAdPopOptInManager buzzAdPopOptInManager = new BuzzAdPopOptInManager(preferenceStore);
        buzzAdPopOptInManager.disablePop();

        // The placeholder foreground comes first so the foreground requirement is met even when
        // stopping right away. stopForeground(true) then removes that notification.
        startPlaceholderForeground();
        stopForeground(true);
        stopSelf();
    }


    /**
     * overlay permission 확인
     *
     * @return overlay permission 있을시 true, 없을시 false
     */
    public boolean hasOverlayPermission() {
        // A new use case and event tracker are built on every check, so the permission is read
        // each time.
        OverlayPermissionUseCase overlayPermissionUseCase = createOverlayPermissionUseCase();
        return overlayPermissionUseCase.hasPermission(this);
    }

    public void initHoverViewController() {
        // Built only once, so a later start command reuses the controller and does not pass it
        // newer popParams.
        if (hoverViewController == null) {
            HoverView hoverView = createHoverView(unitId);
            if (hoverView == null) {
                BuzzLog.e(const_.S2(3700), const_.S2(3701));
                stopServiceAndDisablePop();
                return;
            }

            hoverViewController = new PopHoverViewController(this.getApplicationContext(), getPopConfig(unitId), popParams, false, hoverView);
        } else {
            BuzzLog.d(const_.S2(3700), const_.S2(3702));
        }
    }

    public void initPopParams(Intent intent) {
        if (intent != null) {
            // A missing extra, or one of another type, leaves the previous popParams untouched.
            Parcelable popParamsParcelable = intent.getParcelableExtra(const_.S2(3703));
            if (popParamsParcelable instanceof PopParams) {
                popParams = (PopParams) popParamsParcelable;
            }
        }
    }

    public void initPopReceiver() {
        if(popReceiver == null) {
            popReceiver = this.registerPopReceiver(unitId);
        }
    }

    public void showPop(Intent intent) {
        // Checked again because permission or unit config can change between start commands.
        // hoverViewController is non-null here, since onStartCommand returns earlier otherwise.
        if (shouldStopService(unitId)) {
            BuzzLog.e(const_.S2(3720), const_.S2(3721));
            stopServiceAndDisablePop();
            return;
        }

        hoverViewController.showPop();
    }
}
