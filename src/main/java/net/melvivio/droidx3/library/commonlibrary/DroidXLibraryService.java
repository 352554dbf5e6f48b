/*
 * Runs as an Android Service that hosts a realtime scanner and turns its scan results into
 * listener callbacks, malware-store updates, handler messages or notifications, while owning the
 * receivers, alarm and notifications tied to its lifetime. onCreate builds the message handler,
 * update timer, policy and realtime scanner, and registers a callback dispatcher; start intents
 * and binds feed integer action codes into the message handler as Bundles. handleScanResult is the
 * main result path: it maps the manual code to a scan type, sends negative result types through
 * handleNegativeResultType, and otherwise either stores the result and calls dispatchMalwareResult
 * or, in default remove-dialog mode, posts a notification or a handler message. The static methods
 * at the end let helper classes read and change the private state and call the private steps. A
 * callback listener must be set through setDXCallbackListener before results arrive, or both
 * dispatch methods stop the service instead.
 */
package net.melvivio.droidx3.library.commonlibrary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.util.HashMap;

import net.melvivio.d3o.library.LibraryInitNotifier;
import net.melvivio.d3o.library.CallbackDispatcher;
import net.melvivio.d3o.library.LibraryInitTask;
import net.melvivio.d3o.library.RealtimeScanner;
import net.melvivio.d3o.library.MessageHandler;
import net.melvivio.d3o.library.UpdateTimerHandler;
import net.melvivio.d3o.library.LibraryBinder;
import net.melvivio.d3o.library.LibraryMessageHandler;
import net.melvivio.d3o.library.LibraryResultListener;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.notification.NotificationActionIntentService;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;
import net.melvivio.droidx3.receiver.PackageInstallReceiver;
import net.melvivio.droidx3.receiver.SDCardMountedReceiver;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

public class DroidXLibraryService extends Service implements MessageHandler {

    private final static String logTag = "";

    /**
     * Binder handed to every client in onBind; it is built around this instance, so clients reach
     * the service's MessageHandler methods through it.
     */
    private final IBinder binder = new LibraryBinder(this);

    private RealtimeScanner realtimeScanner;
    private Policy policy;
    private DroidXCallbackListenerV2 callbackListener;

    private LibraryMessageHandler handler;
    /**
     * Only read and written through the static getActive and setActive accessors; nothing inside
     * this class consults it.
     */
    private boolean active = false;
    private UpdateTimerHandler updateHandler;
    /**
     * Starts at 1 and is overwritten by each handleScanResult call (1 for manual 19, 2 otherwise);
     * dispatchMalwareResultForCurrentScan reads it back so later results go to the same scan type.
     */
    private int scanType = 1;
    
    /**
     * Static, so the registered receiver instances are shared across service instances and survive
     * a restart of the service object; receiverInit reuses a non-null one and unregisterReceivers
     * clears them.
     */
    private static BroadcastReceiver packageInstallReceiver;
    private static BroadcastReceiver sdCardMountedReceiver;

    /**
     * Posts action 0 to the message handler; onBind calls this on Android O and later.
     */
    private void sendDefaultAction() {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 0);
        sendBundleToHandler(bundle);
    }

    /**
     * Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK; the exclude flag
     * keeps the dialog out of the recent-apps list, and any launch failure is only logged.
     */
    private void launchRemoveFileDialog(boolean removeType) {
        try {
            Intent intent = new Intent(this, DialogRemoveFile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, removeType);

            startActivity(intent);
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    /**
     * Same launch pattern as launchRemoveFileDialog but opens the uninstall dialog, passing
     * removeType through the same extra key.
     */
    private void launchUninstallDialog(boolean removeType) {
        try {
            Intent intent = new Intent(this, DialogUnInstall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, removeType);

            startActivity(intent);
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    /**
     * Builds an integer from three permission checks: each check can swap its default status
     * string for a granted one, and the three strings are then read as one binary number.
     */
    private int buildPermissionBits() {
        String low_bit_acc = DroidXLibraryManager.decodeString("");
        String file_acc = DroidXLibraryManager.decodeString("");
        String high_bit_acc = DroidXLibraryManager.decodeString("");

        String low_bit_acc_status = DroidXLibraryManager.decodeString("");
        String file_acc_status = DroidXLibraryManager.decodeString("");
        String high_bit_acc_status = DroidXLibraryManager.decodeString("");
        if (getApplicationContext().checkCallingOrSelfPermission(low_bit_acc) == PackageManager.PERMISSION_GRANTED) {
            low_bit_acc_status = DroidXLibraryManager.decodeString("");
        }

        if (getApplicationContext().checkCallingOrSelfPermission(file_acc) == PackageManager.PERMISSION_GRANTED) {
            file_acc_status = DroidXLibraryManager.decodeString("");
        }

        if (getApplicationContext().checkCallingOrSelfPermission(high_bit_acc) == PackageManager.PERMISSION_GRANTED) {
            high_bit_acc_status = DroidXLibraryManager.decodeString("");
        }

        // On API 28 and below, when the file status holds the value compared here and external
        // storage can't be read, the status is replaced; any exception from the storage check is
        // logged and the status is kept.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                if (DroidXLibraryManager.decodeString("").equals(file_acc_status) && (!Environment.getExternalStorageDirectory().canRead())) {
                    file_acc_status = DroidXLibraryManager.decodeString("");
                }
            } catch (Exception ignored) {
                DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + ignored.getMessage());
            }
        }

        // the statuses are joined into a bit string and read as a binary number
        String storageStatus = (!GlobalValues.getUseStorage() ? DroidXLibraryManager.decodeString("") : file_acc_status);
        String totalPermission = high_bit_acc_status + storageStatus + "" + low_bit_acc_status;
        try {
            // High status is the most significant digit, low status the least; for example, if the
            // parts join to "101", parseInt with radix 2 gives 5. Any string that isn't a valid
            // binary number, including an empty one, falls through to return 0.
            return Integer.parseInt(totalPermission, 2);
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Picks the result map and forwards it to the listener under scan_type; a missing listener
     * stops the whole service instead of dispatching.
     */
    private void dispatchMalwareResult(int scan_type, boolean removeType, int manual, int resultCode) {
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
            this.stopSelf();
            return;
        }

        HashMap<String, ScanResult> results;

        // A negative resultCode always gets a fresh empty map, so listeners never see stored
        // results with an error code.
        if (resultCode < 0) {
            results = new HashMap<>();

        } else if (manual != 17 && manual != 21) {

            if (removeType) {
                results = GlobalValues.getMalwareStore(2);
            } else {
                results = GlobalValues.getMalwareStore(4);
            }

        } else {
            if (removeType) {
                results = GlobalValues.getMalwareStore(1);
            } else {
                results = GlobalValues.getMalwareStore(3);
            }
        }

        // Only scan types 1 to 4 reach the listener; any other value is dropped silently after the
        // map lookup.
        switch (scan_type) {

            case 1:
                callbackListener.callbackMalwareResult(1, resultCode, results);
                break;

            case 2:
                callbackListener.callbackMalwareResult(2, resultCode, results);
                break;

            case 3:
                callbackListener.callbackMalwareResult(3, resultCode, results);
                break;

            case 4:
                callbackListener.callbackMalwareResult(4, resultCode, results);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the scanType field last set by handleScanResult or setScanType rather than taking one
     * from the caller.
     */
    private void dispatchMalwareResultForCurrentScan(boolean removeType, int manual, int resultCode) {
        dispatchMalwareResult(scanType, removeType, manual, resultCode);
    }

    /**
     * Wraps the bundle in a handler Message; once onDestroy has nulled the handler, bundles are
     * only logged and discarded.
     */
    private void sendBundleToHandler(Bundle bundle) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    /**
     * Removes the notification posted under fixed id -60876; onTaskRemoved cancels the same id.
     */
    private void cancelRealtimeNotification() {
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(
                DroidXLibraryManager.decodeString(""));
        if (nm != null) {
            nm.cancel(-60876);
        }
    }

    /**
     * Removing pending what==0 messages first keeps at most one timer message queued, so each call
     * restarts the countdown of GlobalValues.getUpdateMaxTime() milliseconds rather than adding
     * another.
     */
    private void restartUpdateTimer() {
        if (updateHandler != null) {
            updateHandler.removeMessages(0);
            Message msg = updateHandler.obtainMessage();
            msg.what = 0;
            updateHandler.sendMessageDelayed(msg, GlobalValues.getUpdateMaxTime());
        }
    }

    /**
     * Installs a dispatcher bound to this instance as the process-wide service callback; onCreate
     * calls it last, after the scanner and handlers exist.
     */
    private void registerServiceCallback() {
        ServiceCallbackController.setServiceCallback(new CallbackDispatcher(this));
        DXLog.LOGD(DroidXLibraryManager.decodeString(""), DroidXLibraryManager.decodeString(""));
    }

    /**
     * A null intent is ignored; otherwise the DX_ACTION extra, defaulting to 0 when absent, is
     * copied into a fresh Bundle for the handler, so other extras are not forwarded.
     */
    private void handleStartIntent(Intent intent, int startId) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString("") + startId);

        if (intent != null) {
            int action = intent.getIntExtra(Constants.DX_ACTION, 0);
            Bundle data = new Bundle();
            data.putInt(Constants.DX_ACTION, action);

            sendBundleToHandler(data);
        }
    }

    /**
     * Created with the instance and public, so other classes can report library results back into
     * this service.
     */
    public LibraryResultListener serviceBridge = new LibraryInitNotifier(this);

    /**
     * Routes one scan result: manual 19 selects scan type 1, default manual 19, status 33 and
     * store 2; every other manual value selects scan type 2, default manual 17, status 32 and
     * store 3.
     */
    private void handleScanResult(int manual, boolean remove_type, ScanResult scanResult) {
        int scan_type;
        
        int default_manual;
        
        int status_code;
        int status_main_code;
        boolean is_detected = true;
        
        if (manual == 19) {
            scan_type = 1;
            default_manual = 19;
            status_code = 33;
            status_main_code = 2;
        } else {
            scan_type = 2;
            default_manual = 17;
            status_code = 32;
            status_main_code = 3;
        }
        
        scanType = scan_type;
        
        // A non-null result first goes through handleNegativeResultType; only non-negative types
        // continue. Outside remove-dialog mode, a result code below 2 is stored before dispatch,
        // while codes of 2 and above are dispatched without storing.
        if (scanResult != null) {
            if (!handleNegativeResultType(manual, scan_type, default_manual, remove_type, scanResult)) {

                if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                    if (scanResult.getResultCode() < 2) {
                        GlobalValues.setMalwareStore(scanResult, status_main_code);
                        dispatchMalwareResult(scan_type, remove_type, default_manual, 1);
                    } else {
                        dispatchMalwareResult(scan_type, remove_type, default_manual, 1);
                    }
                } else {
                    // In remove-dialog mode a result code below 2 is shown as a notification on
                    // Android Q and later, or stored and sent as handler action 32/33 on older
                    // versions; higher codes send callback result 0.
                    if (scanResult.getResultCode() < 2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            notifyRealtimeDetection(manual, status_main_code, remove_type, scanResult);
                        } else {
                            storeAndSendResult(status_code, status_main_code, remove_type, scanResult);
                        }
                        is_detected = false; 
                    } else {
                        dispatchMalwareCallback(manual, 0);
                    }
                }
            }
        } else {
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                dispatchMalwareResult(scan_type, remove_type, default_manual, 1);
            } else {
                dispatchMalwareCallback(manual, 0);
            }
        }
        
        // The scanner is told the result was handled in every branch except the one that notifies
        // or stores a result in remove-dialog mode.
        if (is_detected) {
            realtimeScanner.onResultHandled();
        }
    }

    /**
     * Stores the result first so the handler, on receiving status_code and the remove flag, can
     * read it back from the malware store.
     */
    private void storeAndSendResult(int status_code, int status_main_code, boolean remove_type, ScanResult scanResult) {
        GlobalValues.setMalwareStore(scanResult, status_main_code);
        Bundle msgBundle = new Bundle();
        msgBundle.putInt(Constants.DX_ACTION, status_code);
        msgBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, remove_type);
        sendBundleToHandler(msgBundle);
        
    }

    private void showMalwareNotification(int manual, boolean remove_type, String pack, String targetPath) {
        try {
            // Using the package name's hash as id means a second detection for the same package
            // replaces the earlier notification instead of adding one.
            int notiID = pack.hashCode();
            int iconResId = getResources().getIdentifier(Constants.DX_NOTIFICATION_ICON_W_RES_ID, DroidXLibraryManager.decodeString(""), getPackageName());
            
            String primaryActionName = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_DELETE_ACTION_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
            String secondaryActionName = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
            Bitmap largeIcon = null;
            CharSequence titleName = null;
            String tickerTextId = null;
            String contentTextId = null;

            // Manual 64 titles the notification with the package's app label and large icon;
            // manual 19 uses the file name after the last path separator, for example
            // "/sdcard/a/b.apk" gives "b.apk". Any other value leaves title, ticker and content
            // text null.
            if (manual == 64) {
                tickerTextId = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_APP_TICKER_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
                // get icon
                largeIcon = NotificationUtil.GetLargeIcon(getPackageManager(), pack);
                contentTextId = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
                
                // get true application name
                PackageManager pm = getPackageManager();
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(pack, PackageManager.GET_META_DATA);
                    titleName = pm.getApplicationLabel(ai);
                    
                }catch (Throwable e) {
                    DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
                }
            }
            else if (manual == 19) {
                tickerTextId = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_FILE_TICKER_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
                contentTextId = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
                titleName = targetPath.substring(targetPath.lastIndexOf(File.separatorChar) + 1);
            }
            
            NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(DroidXLibraryManager.decodeString(""));
            if (nm != null) {
                
                
                // The action key joins the action constant, the package and the target path, so
                // the action service receiving the tapped intent can tell which detection it
                // belongs to.
                String primaryActionKey = Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION + DroidXLibraryManager.decodeString("") + pack + DroidXLibraryManager.decodeString("") + targetPath;
                Context context = getApplicationContext();
                // primary
                Intent primaryIntent = NotificationUtil.createIntent(primaryActionKey, NotificationActionIntentService.class, -1, remove_type, context);
                PendingIntent primaryPendingIntent = NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, primaryIntent, this);
                Notification.Action primaryAction = NotificationUtil.createNotificationAction(null, primaryActionName, primaryPendingIntent);
                
                // secondary
                String secondActionKey = Constants.DX_REALTIME_NOTIFICATION_CONFIRM_ACTION + DroidXLibraryManager.decodeString("") + pack + DroidXLibraryManager.decodeString("") + targetPath;
                Intent secondaryIntent = NotificationUtil.createIntent(secondActionKey, NotificationActionIntentService.class, -1, remove_type, this);
                PendingIntent secondaryPendingIntent = NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, secondaryIntent, this);
                Notification.Action secondaryAction = NotificationUtil.createNotificationAction(null, secondaryActionName, secondaryPendingIntent);
                
                // actual notification
                Notification summaryNotification = NotificationUtil.GetNotification(getApplicationContext(), Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID//0
                    , largeIcon//1
                    , titleName//2
                    , tickerTextId//3
                    , contentTextId//4
                    , iconResId//5
                    , false//6
                    , Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY//7
                    , primaryAction//8
                    , secondaryAction//9
                    , primaryPendingIntent//10
                    , NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, secondaryIntent, this)//11
                );
                nm.notify(notiID, summaryNotification);
                
                // group summary notification
                if (!NotificationUtil.IsActiveGroupSummaryNotification(getApplicationContext(), -15584170)) {
                    if (!NotificationUtil.UnderCountNotification(getApplicationContext())) {
                        PackageManager pm = this.getPackageManager();
                        ApplicationInfo packageInfo = getApplicationInfo();
                        CharSequence appname = packageInfo.loadLabel(pm);
                        Notification sumNoti = NotificationUtil.GetNotification(getApplicationContext(), Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID//0
                            , null//1
                            , appname//2
                            , null//3
                            , null//4
                            , iconResId//5
                            , true//6
                            , Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY//7
                            , null//8
                            , null//9
                            , null//10
                            , null//11
                        );
                        nm.notify(-15584170, sumNoti);
                    }
                }
            }
        } catch (Throwable e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
        }
    }

    /**
     * Ensures the realtime channel exists before posting, which Android O and later require;
     * status_main_code is not used on this path, so nothing is stored.
     */
    private void notifyRealtimeDetection(int manual, int status_main_code, boolean remove_type, ScanResult scanResult) {
        if (scanResult != null) {
            String channelNameID = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CHANNEL_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));
            NotificationUtil.CreateNotificationChannel(getApplicationContext(), channelNameID, Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID , null);
            // Results without a package name get a key built from a decoded prefix and the current
            // time in milliseconds, which gives each such detection its own notification id in
            // most cases.
            showMalwareNotification(manual, remove_type, (scanResult.getPackageName() != null) ? scanResult.getPackageName() : DroidXLibraryManager.decodeString("") + System.currentTimeMillis(), scanResult.getTargetPath());
            
        }
    }

    /**
     * Manual 64 goes to the realtime callback and 19 to the plain malware callback; other manual
     * values send nothing, and a missing listener stops the service.
     */
    private void dispatchMalwareCallback(int manual, int result) {
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
            this.stopSelf();
            return;
        }
        
        if (manual == 64) {
            callbackListener.callbackRealTimeMalware(result);
        } else if (manual == 19) {
            callbackListener.callbackMalware(result);
        }
    }

    /**
     * Returns true after reporting any type of -1 or lower, passing the type itself as the result
     * code; a caller that gets false still has to handle the result.
     */
    private boolean handleNegativeResultType(int manual, int scan_type, int default_manual, boolean remove_type, ScanResult scanResult) {
        if (scanResult.getType() <= -1) {
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                dispatchMalwareResult(scan_type, remove_type, default_manual, scanResult.getType());
            } else {
                dispatchMalwareCallback(manual, scanResult.getType());
            }
            
            return true;
        }
        return false;
    }

    /**
     * cancel only removes an alarm whose PendingIntent matches this one: a broadcast to
     * LibraryParentCheckReceiver with request code 0 and no extras-sensitive differences.
     */
    private void cancelLibraryAlarm() {
        AlarmManager alarm_manager = (AlarmManager)getApplicationContext().getSystemService(DroidXLibraryManager.decodeString(""));
        if (alarm_manager != null) {
            Intent requestAlarm = new Intent(DroidXLibraryService.this, LibraryParentCheckReceiver.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 
                    0,
                    requestAlarm, 
                    0);
            alarm_manager.cancel(alarmIntent);
        }
    }

    /**
     * Each receiver field is nulled only after its unregister succeeds; an
     * IllegalArgumentException from the first call is logged and skips the second.
     */
    private void unregisterReceivers() {
        try {
            if (packageInstallReceiver != null) {
                unregisterReceiver(packageInstallReceiver);
                packageInstallReceiver = null;
            }
            
            if (sdCardMountedReceiver != null) {
                unregisterReceiver(sdCardMountedReceiver);
                sdCardMountedReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
        }
    }

    
    
    @Override
    public void initializeDroidXService() {
        new LibraryInitTask(this).execute(new Integer[] {
                144
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        
        // On Android O and later each bind also posts the default action 0 to the handler before
        // returning the binder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendDefaultAction();
        }
        return binder;
    }

    /**
     * Creation order matters: the handler and timer come first so later steps can post to them,
     * and the scanner is built before the callback dispatcher is registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));

        handler = new LibraryMessageHandler(this);

        updateHandler = new UpdateTimerHandler(this);
        
        policy = new Policy(this);
        realtimeScanner = new RealtimeScanner(this, this);
        registerServiceCallback();
    }
    
    //support lower SDK
    @Override
    public void onStart(Intent intent, int startId) {
        // Handles the intent here only below Jelly Bean, while onStartCommand handles it on Jelly
        // Bean and above, so no start intent goes through handleStartIntent twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            handleStartIntent(intent, startId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            handleStartIntent(intent, startId);
        }

        // Not sticky: if the process is killed, the system does not recreate the service unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is never called; a later client bind goes through onBind
        // again.
        return false;
    }

    /**
     * Teardown releases receivers and the scanner before clearing the listener and handler, so
     * later calls log instead of posting; the notification and alarm are cancelled as well.
     */
    @Override
    public void onDestroy() {
        unregisterReceivers();
        
        if (this.realtimeScanner != null) {
            this.realtimeScanner.release();
        }
        
        if(callbackListener != null) {
            callbackListener = null;
        }
        cancelRealtimeNotification();
        cancelLibraryAlarm();
        
        
        handler = null;
        realtimeScanner = null;
        
        
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
    }
    
    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Swiping the app from recents cancels the realtime notification and the alarm, then stops the
     * service, which leads into onDestroy.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(
                DroidXLibraryManager.decodeString(""));
        if (nm != null) {
            nm.cancel(-60876);
        }
        
        cancelLibraryAlarm();
        
        stopSelf();
    }


    /**
     * Each enabled option registers its receiver again on every call, with a fresh filter of one
     * action and one data scheme; the SD card receiver is only used below Android P.
     */
    public void receiverInit() {
        // make dynamic receiver
        IntentFilter filter;
        if (GlobalValues.getPackageInstallReceiverOption()) {

            DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
            if (packageInstallReceiver == null) { // prevent register same receiver twice

                packageInstallReceiver = new PackageInstallReceiver();
            }

            filter = new IntentFilter();
            filter.addAction(DroidXLibraryManager.decodeString(""));
            filter.addDataScheme(DroidXLibraryManager.decodeString(""));
            registerReceiver(packageInstallReceiver, filter);
        }

        if (GlobalValues.getSDCardMountReceiverOption()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (sdCardMountedReceiver == null) { // prevent register same receiver twice

                    sdCardMountedReceiver = new SDCardMountedReceiver();
                }

                filter = new IntentFilter();
                filter.addAction(DroidXLibraryManager.decodeString(""));
                filter.addDataScheme(DroidXLibraryManager.decodeString(""));
                registerReceiver(sdCardMountedReceiver, filter);
            }
        }
    }

    @Override
    public void sendMessage(Bundle bundle) {
        if (handler != null) {
            sendBundleToHandler(bundle);
        } else {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    @Override
    public void setDXCallbackListener(DroidXCallbackListenerV2 callbackListener) {
        this.callbackListener = callbackListener;

    }

    // Static accessors to the service's state and private operations
    public static int getScanType(DroidXLibraryService service) {
        return service.scanType;
    }

    public static int setScanType(DroidXLibraryService service, int scanType) {
        service.scanType = scanType;
        return scanType;
    }

    public static void launchUninstallDialogFor(DroidXLibraryService service, boolean removeType) {
        service.launchUninstallDialog(removeType);
    }

    /**
     * Launches the remove-file dialog with the given remove type.
     */
    public static void applyBehaviorSetting(DroidXLibraryService service, boolean removeType) {
        service.launchRemoveFileDialog(removeType);
    }

    /**
     * Returns the permission bit value from buildPermissionBits, or 0 when the joined statuses
     * don't parse as binary.
     */
    public static int completeInit(DroidXLibraryService service) {
        return service.buildPermissionBits();
    }

    public static String getLogTag() {
        return logTag;
    }

    public static RealtimeScanner getRealtimeScanner(DroidXLibraryService service) {
        return service.realtimeScanner;
    }

    public static Policy getPolicy(DroidXLibraryService service) {
        return service.policy;
    }

    public static Policy setPolicy(DroidXLibraryService service, Policy policy) {
        service.policy = policy;
        return policy;
    }

    public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryService service) {
        return service.callbackListener;
    }

    public static void resetUpdateTimerFor(DroidXLibraryService service) {
        service.restartUpdateTimer();
    }

    /**
     * Lets callers outside this class feed a scan result into the routing in handleScanResult,
     * which also overwrites the stored scanType.
     */
    public static void handleScanResultFor(DroidXLibraryService service, int manual, boolean removeType, ScanResult scanResult) {
        service.handleScanResult(manual, removeType, scanResult);
    }

    public static void sendBundleFor(DroidXLibraryService service, Bundle bundle) {
        service.sendBundleToHandler(bundle);
    }

    public static void dispatchCurrentMalwareResultFor(DroidXLibraryService service, boolean removeType, int manual, int resultCode) {
        service.dispatchMalwareResultForCurrentScan(removeType, manual, resultCode);
    }

    public static boolean getActive(DroidXLibraryService service) {
        return service.active;
    }

    public static boolean setActive(DroidXLibraryService service, boolean active) {
        service.active = active;
        return active;
    }
    
}
