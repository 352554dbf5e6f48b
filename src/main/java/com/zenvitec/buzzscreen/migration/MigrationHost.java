/*
 * Coordinates migration between this app and a separate lock-screen app, and keeps all its state
 * in static fields set by init, which must run before any other call. init wires the bridge
 * classes to the lock-screen package and answers request code 2000. It also reacts to that app's
 * deactivate event and vetoes BuzzLocker show attempts once that app reports activation. The
 * outgoing requests reuse the same fields, and each activation request first records an
 * auto-activate timestamp. Bridge components are enabled only after setLockScreenAppSignature has
 * stored a signature that matches the installed package.
 */
package com.zenvitec.buzzscreen.migration;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvitec.buzzscreen.bridge.DataStorage;
import com.zenvitec.buzzscreen.bridge.EventHandler;
import com.zenvitec.buzzscreen.bridge.LogHelper;
import com.zenvitec.buzzscreen.bridge.MsgRequestHandler;
import com.zenvitec.buzzscreen.bridge.MsgSender;
import com.zenvitec.buzzscreen.bridge.Request;
import com.zenvitec.lib.BuzzLog;

public class MigrationHost {
    private static final String TAG = "MigrationHost";
    /**
     * This is the context stored by init. Every method that builds storage, senders or intents
     * uses it, so none of them can work before init has run.
     */
    private static Context context;
    /**
     * Holds the expected signing signature of the lock-screen app. It stays null until
     * setLockScreenAppSignature receives a non-empty value, and while it is null
     * enableBridgeComponents returns early.
     */
    private static Signature lockScreenSignature;
    private static String lockScreenPackage;

    /**
     * An optional custom store link. When it is empty, openMarketLink builds a link from the
     * package name instead.
     */
    private static String lockScreenMarketLink;
    /**
     * Created in init. It is read for the user-id checks and for the profile bundles sent to the
     * lock-screen app.
     */
    private static UserProfile userProfile;
    private static OnDeactivatedByLockScreenAppListener deactivatedListener;

    // in-memory fallback for the auto activate timestamp when storing it fails. Resets when the sdk process dies.
    private static int minAutoActivateTimestamp;

    /**
     * These are the reasons passed to onError. UNKNOWN_ERROR covers disabled bridge components, a
     * failed send and a reply with neither activation flag set.
     */
    public enum RequestActivationError {
        LOCKSCREEN_APP_NOT_INSTALLED,
        LOCKSCREEN_APP_MIGRATION_NOT_SUPPORTED,
        UNKNOWN_ERROR,
    }

    public interface OnRequestActivateResponseListener {
        void onActivated();
        void onAlreadyActivated();
        void onError(RequestActivationError reason);
    }

    public interface OnDeactivatedByLockScreenAppListener {
        void onDeactivated();
    }

    /**
     * Enables this app's messenger service, event receiver and data provider only when four things
     * hold: the lock-screen package is installed, a signature is configured, the three components
     * are not all enabled yet, and one of the installed signatures equals the configured one.
     * init, requestActivation and requestUserProfileSync all call it, so a signature set after
     * init takes effect on the next of those calls.
     */
    static void enableBridgeComponents(Context context) {
        BuzzLog.d(TAG, "enableBridgeComponents");
        if (!MigrationUtils.isPackageInstalled(context, lockScreenPackage)) {
            BuzzLog.d(TAG, "enableBridgeComponents : L app not installed");
            return;
        }
        if (lockScreenSignature == null) {
            BuzzLog.d(TAG, "enableBridgeComponents : L app signature not exists");
            return;
        }
        try {
            final PackageManager pm = context.getPackageManager();
            if (MigrationUtils.areBridgeComponentsEnabled(pm, context.getPackageName())) {
                BuzzLog.d(TAG, "enableBridgeComponents : already enabled");
                return;
            }
            PackageInfo info = pm.getPackageInfo(lockScreenPackage, PackageManager.GET_SIGNATURES);
            // One matching signature is enough, and the loop stops after enabling.
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    if (lockScreenSignature.equals(signature)) {
                        MigrationUtils.enableComponent(context, "com.zenvitec.buzzscreen.bridge.MessengerService");
                        MigrationUtils.enableComponent(context, "com.zenvitec.buzzscreen.bridge.EventReceiver");
                        MigrationUtils.enableComponent(context, "com.zenvitec.buzzscreen.bridge.DataProvider");
                        BuzzLog.d(TAG, "enableBridgeComponents : enabled");
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that disappears between the install check and getPackageInfo ends up here,
            // and the components are left unchanged.
            BuzzLog.d(TAG, "enableBridgeComponents : component name not found");
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored seconds value. A missing or non-numeric string parses to 0, because
     * Integer.valueOf throws NumberFormatException for null as well. The result is then raised to
     * the in-memory fallback: a stored 120 with a fallback of 300 returns 300, while a stored 500
     * with a fallback of 300 stays 500.
     */
    private static int getAutoActivateTimestamp() {
        String timestampStr = new DataStorage(context).get("ds_local_only_AUTO_ACTIVATE_TIMESTAMP_DATA");
        int timestamp = 0;
        try {
            timestamp = Integer.valueOf(timestampStr);
        } catch (NumberFormatException e) {}
        if (timestamp < minAutoActivateTimestamp) {
            timestamp = minAutoActivateTimestamp;
        }
        return timestamp;
    }

    /**
     * Open L app page in the market.
     */
    private static void openMarketLink() {
        try {
            final String lockScreenMarketUrl = "market://details?id=";
            final String link = (!TextUtils.isEmpty(lockScreenMarketLink)) ? lockScreenMarketLink : lockScreenMarketUrl + lockScreenPackage;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the first link, this retries with the web store URL for the same
            // package. A custom link is not reused here.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + lockScreenPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Each of these getters returns a new wrapper bound to the stored context and package. The
     * wrappers prefix keys, event names or request codes to keep publisher traffic apart from the
     * host's own.
     */
    public static DataStorageWrapper getDataStorage() {
        return new DataStorageWrapper(context);
    }

    public static EventHandlerWrapper getEventHandler() {
        return new EventHandlerWrapper(context, lockScreenPackage);
    }

    public static RequestHandler getRequestHandler() {
        return new RequestHandler(context, lockScreenPackage);
    }

    public static String getSdkVersion() {
        return MigrationUtils.getSdkVersion();
    }

    public static UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * True only when the lock-screen app's manifest meta-data sets the use_migration flag to
     * boolean true. A missing package or missing meta-data gives false.
     */
    private static boolean isMigrationEnabled() {
        return MigrationUtils.readMetaDataFlag(context, lockScreenPackage, "com.zenvitec.buzzscreen.sdk.use_migration");
    }

    /**
     * Persists the current time in seconds. When put reports failure, the value is kept in
     * minAutoActivateTimestamp instead, so getAutoActivateTimestamp still returns at least this
     * time.
     */
    private static void storeAutoActivateTimestamp() {
        DataStorage autoActivateStorage = new DataStorage(context);
        int timestampSeconds = MigrationUtils.currentTimestampSeconds();
        if (!autoActivateStorage.put("ds_local_only_AUTO_ACTIVATE_TIMESTAMP_DATA", String.valueOf(timestampSeconds))) {
            minAutoActivateTimestamp = timestampSeconds;
        }
    }

    /**
     * Must run before any other member, because it sets the static context and package that
     * everything else reads. The enableBridgeComponents call here succeeds only if
     * setLockScreenAppSignature was called earlier. userProfile is created before the responder
     * and listeners that read it are registered.
     */
    public static void init(final Context appContext, String lockScreenPkg) {
        BuzzLog.d(TAG, "init");
        context = appContext;
        lockScreenPackage = lockScreenPkg;
        enableBridgeComponents(appContext);
        PrefsHolder.initPrefs(context, "BuzzMigrationHost");
        DataStorage.init(appContext, lockScreenPkg);
        EventHandler.init(appContext, lockScreenPkg);
        MsgSender.init(appContext, lockScreenPkg);
        saveTimestampIfActivated();
        userProfile = new UserProfile(appContext);

        // If the lock-screen app is not installed yet, its launcher activity is started in a fresh
        // task as soon as the install is seen. An app that is already installed is not launched
        // here.
        PackageInstallWatcher.whenPackageInstalled(appContext, lockScreenPkg, new PackageInstallWatcher.InstallCallback() {
            @Override
            public void onInstalled() {
                BuzzLog.d(TAG, "onInstallFinished");
                try {
                    PackageManager pm = appContext.getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(lockScreenPackage);
                    if (launchIntent != null) { // will be null if no application package has a matching package name.
                        // boot L app if it exists
                        BuzzLog.d(TAG, "request Launch L App");
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        appContext.startActivity(launchIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "fail to launch L App", e);
                }
            }

            @Override
            public void onAlreadyInstalled() {
                BuzzLog.d(TAG, "onAlreadyInstalled");
            }
        });

        // Answers request code 2000 with whether a user id is set, the profile bundle and the
        // auto-activate timestamp. The timestamp is refreshed first when BuzzScreen is active, so
        // in that case the reply carries the current time.
        MsgRequestHandler.addResponder(2000, new MsgRequestHandler.Responder() {
            @Override
            public Bundle respond(Bundle data) {
                final boolean lockScreenUsage = !TextUtils.isEmpty(userProfile.getUserId());
                saveTimestampIfActivated();
                BuzzLog.d(TAG, "respond to request:MESSENGER_REQUEST_CODE_CHECK_CONDITION");
                Bundle result = new Bundle();
                result.putBoolean("CONFIG_LOCKSCREEN_USAGE_AGREED", lockScreenUsage);
                result.putBundle("BUZZ_MIGRATION_DATA", userProfile.toBundle());
                result.putInt("AUTO_ACTIVATE_TIMESTAMP", getAutoActivateTimestamp());
                return result;
            }
        });

        // When the lock-screen app asks this app to deactivate, BuzzScreen is turned off if it is
        // present and active. Catching Throwable covers the case where the library is absent, and
        // the listener is notified either way.
        EventHandler.addOnEventListener("MAIN_APP_DEACTIVATE_REQUESTED", new EventHandler.OnEventListener() {
            @Override
            public void onEvent(Bundle data) {
                try {
                    if (BuzzScreenHelper.isActivated()) {
                        BuzzScreenHelper.deactivate();
                    }
                } catch (Throwable throwable) {
                    BuzzLog.d(TAG, "not integrated : BuzzScreen" + throwable);
                }
                if (deactivatedListener != null) {
                    deactivatedListener.onDeactivated();
                }
            }
        });

        try {
            // On each BuzzLocker show attempt, an installed lock-screen app that reports
            // activation causes BuzzScreen to be deactivated here and the show to be blocked.
            BuzzScreenHelper.addLifeCycleListener(new BuzzScreenHelper.TryShowCondition() {
                @Override
                public boolean canShow() {
                    if (MigrationUtils.isPackageInstalled(appContext, lockScreenPkg) && isLockScreenAppActivated()) {
                        BuzzLog.d(TAG, "onTryShow - isLockScreenAppActivated");
                        BuzzScreenHelper.deactivate();
                        return false;
                    }
                    return true;
                }
            });
        } catch (Throwable throwable) {
            LogHelper.d(TAG, "not integrated : BuzzScreen" + throwable);
        }
    }

    /**
     * Reads the flag synced from the lock-screen app. Boolean.valueOf is true only for the text
     * true in any letter case, so a missing value means not activated.
     */
    public static boolean isLockScreenAppActivated() {
        DataStorage storage = new DataStorage(context);
        return Boolean.valueOf(storage.get("ds_local_sync_LOCKSCREEN_APP_ACTIVATED"));
    }

    /**
     * Catching Throwable lets init and the code 2000 responder keep working when the BuzzScreen
     * classes are not bundled.
     */
    private static void saveTimestampIfActivated() {
        try {
            if (BuzzScreenHelper.isActivated()) {
                storeAutoActivateTimestamp();
            }
        } catch (Throwable throwable) {
            LogHelper.d(TAG, "not integrated : BuzzScreen" + throwable);
        }
    }

    /**
     * Request for Buzz L activation.
     */
    public static void requestActivation(OnRequestActivateResponseListener listener) {
        requestActivation(listener, false);
    }

    /**
     * Request for Buzz L activation.
     */
    public static void requestActivation(OnRequestActivateResponseListener listener, boolean persist) {
        // Throws if no user id is stored, then records the timestamp before any other check, so
        // failed requests also leave a fresh timestamp. The checks run in order: installed,
        // migration flag, then bridge components only when a signature is set. The first failing
        // check calls onError and returns. Otherwise request code 2001 sends the profile and the
        // timestamp, with persist passed to MsgSender.send.
        BuzzLog.d(TAG, "requestActivation");
        enableBridgeComponents(context);

        if (TextUtils.isEmpty(userProfile.getUserId())) {
            throw new RuntimeException("You must set user id. Please call BuzzScreen.getInstance().getUserProfile().setUserId() before calling MigrationHost.requestActivation");
        }

        storeAutoActivateTimestamp();
        if (!MigrationUtils.isPackageInstalled(context, lockScreenPackage)) {
            listener.onError(RequestActivationError.LOCKSCREEN_APP_NOT_INSTALLED);
            return;
        }
        if (!isMigrationEnabled()) {
            listener.onError(RequestActivationError.LOCKSCREEN_APP_MIGRATION_NOT_SUPPORTED);
            return;
        }
        // with a signature set, the bridge components must have been enabled
        if (lockScreenSignature != null) {
            if (!MigrationUtils.areBridgeComponentsEnabled(context.getPackageManager(), context.getPackageName())) {
                listener.onError(RequestActivationError.UNKNOWN_ERROR);
                return;
            }
        }
        final Bundle data = new Bundle();
        data.putBundle("BUZZ_MIGRATION_DATA", userProfile.toBundle());
        data.putInt("AUTO_ACTIVATE_TIMESTAMP", getAutoActivateTimestamp());
        MsgSender sender = new MsgSender(context, lockScreenPackage);
        sender.send(new Request(
                2001,
                data,
                new Request.OnResponseListener() {
                    @Override
                    public void onFail(Request.FailReason reason) {
                        BuzzLog.d(TAG, "onFail");
                        listener.onError(RequestActivationError.UNKNOWN_ERROR);
                    }

                    @Override
                    public void onResponse(Bundle data) {
                        BuzzLog.d(TAG, "onResponse");
                        // The already-activated flag is tested first, so a reply with both flags
                        // true is reported as onAlreadyActivated.
                        if (data.getBoolean("RESPONSE_LOCKSCREEN_APP_ALREADY_ACTIVATED", false)) {
                            listener.onAlreadyActivated();
                        } else if (data.getBoolean("RESPONSE_LOCKSCREEN_APP_ACTIVATED", false)) {
                            listener.onActivated();
                        } else {
                            listener.onError(RequestActivationError.UNKNOWN_ERROR);
                        }
                    }
                }), persist);
    }

    /**
     * Forcibly launch Buzz L or send to L app page in the market.
     */
    public static void requestActivationWithLaunch() {
        // Makes no install or migration-flag checks. It launches the lock-screen app in a fresh
        // task when that app has a launcher entry, and otherwise opens the store page.
        BuzzLog.d(TAG, "requestActivationWithLaunch");

        if (TextUtils.isEmpty(userProfile.getUserId())) {
            throw new RuntimeException("You must set user id. Please call BuzzScreen.getInstance().getUserProfile().setUserId() before calling MigrationHost.requestActivationWithLaunch");
        }

        storeAutoActivateTimestamp();
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(lockScreenPackage);
        if (intent != null) {
            // boot L app if it exists
            BuzzLog.d(TAG, "requestActivationWithLaunch - launch L");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            BuzzLog.d(TAG, "requestActivationWithLaunch - market");
            openMarketLink();
        }
    }

    /**
     * Request Buzz L deactivation.
     */
    public static void requestDeactivation() {
        BuzzLog.d(TAG, "requestDeactivation");
        EventHandler eventHandler = new EventHandler(context, lockScreenPackage);
        // The event is sent with no data, and no result is reported back to the caller.
        eventHandler.post("LOCKSCREEN_APP_DEACTIVATE_REQUESTED");
    }

    /**
     * Request Buzz L to sync user profile.
     */
    public static void requestUserProfileSync() {
        requestUserProfileSync(false);
    }

    /**
     * Request Buzz L to sync user profile.
     */
    public static void requestUserProfileSync(boolean persist) {
        // An empty user id turns into a deactivation request instead of a sync. Otherwise the full
        // profile bundle is posted as an event, with persist passed through.
        BuzzLog.d(TAG, "requestUserProfileSync");

        enableBridgeComponents(context);
        if (TextUtils.isEmpty(userProfile.getUserId())) {
            BuzzLog.d(TAG, "requestUserProfileSync empty user id");
            // user id가 삭제되었다고 의미이므로 L 비활성화 처리함
            requestDeactivation();
            return;
        }

        EventHandler eventHandler = new EventHandler(context, lockScreenPackage);
        eventHandler.post("USER_PROFILE_SYNC_REQUESTED", userProfile.toBundle(), persist);
    }

    /**
     * Sets market link for Buzz L to be opened when Buzz L isn't installed.
     * @param url Market link
     */
    public static void setLockScreenAppMarketLink(String url) {
        lockScreenMarketLink = url;
    }

    public static void setLockScreenAppSignature(String signature) {
        // An empty value is logged and ignored, and any earlier signature is kept. The text is
        // parsed as a Signature and later compared with the installed package's signatures in
        // enableBridgeComponents.
        if (TextUtils.isEmpty(signature)) {
            Log.e(TAG, "[PLEASE FIX] lockScreenAppSignature can not be empty.");
            return;
        }
        lockScreenSignature = new Signature(signature);
    }

    public static void setOnDeactivatedByLockScreenAppListener(OnDeactivatedByLockScreenAppListener listener) {
        deactivatedListener = listener;
    }

    /**
     * Adds 10000 to caller codes both when registering responders and when sending. For example,
     * publisher code 5 travels as 10005, so a non-negative code cannot collide with the host's own
     * codes 2000 and 2001.
     */
    public static class RequestHandler {
        private MsgSender senderL;

        private RequestHandler(Context context, String lockScreenPackage) {
            this.senderL = new MsgSender(context, lockScreenPackage);
        }

        public void registerResponder(int code, MsgRequestHandler.Responder responder) {
            final int RESPUBLISHER_CODE_START = 10000;
            MsgRequestHandler.addResponder(RESPUBLISHER_CODE_START + code, responder);
        }

        public void request(int code, Bundle data, Request.OnResponseListener listener) {
            final int RESPUBLISHER_CODE_START = 10000;
            // This overload uses MsgSender's send without a persist flag.
            senderL.send(new Request(RESPUBLISHER_CODE_START + code, data, listener));
        }

        public void request(int code, Bundle data, Request.OnResponseListener listener, boolean persist) {
            final int RESPUBLISHER_CODE_START = 10000;
            senderL.send(new Request(RESPUBLISHER_CODE_START + code, data, listener), persist);
        }
    }

    /**
     * Only the three-argument post adds the publisher_ prefix. The shorter overloads delegate down
     * to it, so each event is prefixed once, and listeners registered here use the same prefix so
     * that they match.
     */
    public static class EventHandlerWrapper extends EventHandler {
        private EventHandlerWrapper(Context context, String targetPackage) {
            super(context, targetPackage);
        }

        @Override
        public void post(String eventName) {
            post(eventName, null);
        }

        @Override
        public void post(String eventName, Bundle eventData) {
            post(eventName, eventData, false);
        }

        @Override
        public void post(String eventName, Bundle eventData, boolean isPersist) {
            super.post("publisher_" + eventName, eventData, isPersist);
        }

        public void registerEventListener(String eventName, EventHandler.OnEventListener listener) {
            EventHandler.addOnEventListener("publisher_" + eventName, listener);
        }

        public void unregisterEventListener(String eventName) {
            EventHandler.removeOnEventListener("publisher_" + eventName);
        }
    }

    /**
     * Prefixes every key with publisher_. Values written by a publisher therefore cannot overwrite
     * the host's ds_ keys, which are read through plain DataStorage.
     */
    public static class DataStorageWrapper extends DataStorage {
        private DataStorageWrapper(Context context) {
            super(context);
        }

        @Override
        public String get(String key) {
            return super.get("publisher_" + key);
        }

        @Override
        public void getAsync(String key, AsyncQueryListener listener) {
            super.getAsync("publisher_" + key, listener);
        }

        @Override
        public boolean put(String key, String value) {
            return super.put("publisher_" + key, value);
        }
    }
}
