/*
 * Handles action intents from scan-result notifications on the IntentService worker thread.
 * onHandleIntent parses the action into a package name and a target path and stores them as a
 * ScanResult in GlobalValues. It then either opens DialogRemoveFile or DialogUnInstall, or goes
 * straight to the service callback that moves on to the next item. After that it cancels the
 * item's notification and possibly the group one. A separate exact-match action only reports a
 * finished uninstall to the callback.
 */
package net.melvivio.droidx3.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

public class NotificationActionIntentService extends IntentService {

    private static final String TAG = DroidXState.decode("");

    public NotificationActionIntentService() {
        super(ServiceCallbackController.decode(""));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent carries no action, so it is ignored.
        if (intent == null) {
            return;
        }

        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(DroidXState.decode(""));

        String action = intent.getAction();
        // Parsing needs both markers, with the second starting at least three characters after the
        // first, or substring throws.
        if (action != null
                && action.contains(ServiceCallbackController.decode(""))
                && action.contains(DroidXState.decode(""))) {
            // The action carries the package name and the target path of the detected item
            String packageName = action.substring(
                    action.indexOf(ServiceCallbackController.decode("")) + 3,
                    action.indexOf(DroidXState.decode("")));
            // This starts at the same offset as packageName, so it holds the package-name text
            // followed by the rest of the action.
            String targetPath = action.substring(
                    action.indexOf(ServiceCallbackController.decode("")) + 3);

            ScanResult scanResult = new ScanResult();
            scanResult.setPackageName(packageName);
            scanResult.setTargetPath(targetPath);

            DXLog.LOGD(DroidXState.decode(""),
                    ServiceCallbackController.decode("") + packageName
                            + DroidXState.decode("") + targetPath);

            // The action prefix picks the mode: this branch opens a dialog activity, and the next
            // one calls the callback without any dialog.
            if (action.startsWith(ServiceCallbackController.decode(""))) {
                // Names with this prefix go to DialogRemoveFile with store code 4; all others go
                // to DialogUnInstall with code 3.
                if (packageName.startsWith(DroidXState.decode(""))) {
                    GlobalValues.setMalwareStore(scanResult, 4);

                    try {
                        Intent dialogRemoveFileIntent = new Intent(context,
                                DialogRemoveFile.class);
                        // NEW_TASK is required when a service starts an activity;
                        // EXCLUDE_FROM_RECENTS keeps the dialog out of the recent-apps list.
                        dialogRemoveFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // The path reaches the dialog as the intent action, not as an extra.
                        dialogRemoveFileIntent.setAction(targetPath);
                        dialogRemoveFileIntent.putExtra(
                                ServiceCallbackController.decode(""), true);
                        startActivity(dialogRemoveFileIntent);
                    } catch (Exception e) {
                        DXLog.LOGE(DroidXState.decode(""),
                                ServiceCallbackController.decode(""));
                        if (ServiceCallbackController.getServiceCallback() != null) {
                            ServiceCallbackController.getServiceCallback()
                                    .onDialogRemoveFileRemoveNextFile(
                                            true);
                        }
                    }
                } else {
                    GlobalValues.setMalwareStore(scanResult, 3);

                    try {
                        Intent dialogUninstallIntent = new Intent(context,
                                DialogUnInstall.class);
                        dialogUninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        dialogUninstallIntent.setAction(packageName);
                        dialogUninstallIntent.putExtra(
                                DroidXState.decode(""), false);
                        startActivity(dialogUninstallIntent);
                    } catch (Exception e) {
                        DXLog.LOGE(
                                ServiceCallbackController.decode(""),
                                DroidXState.decode(""));
                        if (ServiceCallbackController.getServiceCallback() != null) {
                            ServiceCallbackController.getServiceCallback()
                                    .onDialogUninstallRemoveNextAppFinished(
                                            false, null);
                        }
                    }
                }

                // Cancels only this item's notification, whose id must have been the package
                // name's hash when it was posted.
                if (notificationManager != null) {
                    notificationManager.cancel(packageName.hashCode());
                }
            } else if (action.startsWith(
                    ServiceCallbackController.decode(""))) {
                // Same routing and store codes as above, but no dialog opens; the callback runs at
                // once.
                if (packageName.startsWith(DroidXState.decode(""))) {
                    GlobalValues.setMalwareStore(scanResult, 4);

                    if (ServiceCallbackController.getServiceCallback() != null) {
                        ServiceCallbackController.getServiceCallback()
                                .onDialogRemoveFileRemoveNextFile(true);
                    }
                } else {
                    GlobalValues.setMalwareStore(scanResult, 3);

                    if (ServiceCallbackController.getServiceCallback() != null) {
                        ServiceCallbackController.getServiceCallback()
                                .onDialogUninstallRemoveNextAppFinished(
                                        false, null);
                    }
                }

                if (notificationManager != null) {
                    notificationManager.cancel(packageName.hashCode());
                }
            }

            // The group notification -15584170 is cancelled only when
            // NotificationUtil.IsLeftGroupNotification returns true for it.
            if (NotificationUtil.IsLeftGroupNotification(context,
                    -15584170) && notificationManager != null) {
                notificationManager.cancel(-15584170);
                return;
            }
        } else if (action != null
                && action.equals(ServiceCallbackController.decode(""))) {
            if (ServiceCallbackController.getServiceCallback() != null) {
                ServiceCallbackController.getServiceCallback()
                        .onDialogUninstallRemoveNextAppFinished(true, getPackageName());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only delegates; IntentService queues each intent for onHandleIntent on one worker
        // thread.
        return super.onStartCommand(intent, flags, startId);
    }
}
