/*
 * Turns engine events from the ServiceCallback interface into Bundles, each tagged with a
 * Constants.DX_ACTION code, and forwards them to a MessageHandler. The handler side decides what
 * to do with each event. Package install events also reach the listener held in CallbackRegistry.
 * A few callbacks answer the caller directly: one checks whether a class built from the package
 * name can be loaded, and one fills a TextView with version text. Every forward to the handler is
 * skipped when the constructor was given a null handler.
 */
package net.melvivio.d3o.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvivio.droidx3.ModuleConstants;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallback;

public class CallbackDispatcher implements ServiceCallback {

    /**
     * May be null; each forwarding callback checks it first, so events are dropped without a
     * handler.
     */
    private MessageHandler handler;

    public CallbackDispatcher(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public String[] onBEngineHelperInitializeSetUrl() {
        // Supplies no URL list; the result is always null.
        return null;
    }

    @Override
    public boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean isMachedUserAppPackage) {

        // The probe class name is this decoded prefix, then the package name, then a decoded
        // suffix.
        String packagePrefix = DroidXLibraryManager.decodeString("");

        // An incoming true is returned unchanged. For false, the result becomes true if the
        // package name equals the decoded name or the probe class loads; only a
        // ClassNotFoundException keeps it false.
        if (!isMachedUserAppPackage) {
            if (!context.getPackageName().equals(DroidXLibraryManager.decodeString(""))) {
                try {
                    Class.forName(packagePrefix + context.getPackageName() + DroidXLibraryManager.decodeString(""));
                } catch (ClassNotFoundException e) {
                    DXLog.LOGW(DroidXLibraryManager.decodeString(""), e.getMessage());
                    // The parameter is false in this branch, so this returns false.
                    return isMachedUserAppPackage;
                }
            }
            isMachedUserAppPackage = true;
        }

        return isMachedUserAppPackage;
    }

    @Override
    public String onPolicyLoadGetUrlPrefixValue() {
        return null;
    }

    @Override
    public void onSDCardMountedReceiverOnReceive(Context context, Bundle bundle, String path) {

        if (handler != null) {
            // The incoming bundle is replaced rather than reused, so only action 65 and the path
            // reach the handler.
            bundle = new Bundle();
            bundle.putInt(Constants.DX_ACTION, 65);
            bundle.putString(Constants.DX_FILE_PATH, path);
            handler.sendMessage(bundle);
        }

    }

    @Override
    public void onDialogUninstallRemoveNextAppFinished(boolean malwareRemoveType, String packageName) {

        if (handler != null) {
            Bundle bundle = new Bundle();
            // Action 48 marks the end of one app removal; the handler receives only the remove
            // type.
            bundle.putInt(Constants.DX_ACTION, 48);
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, malwareRemoveType);
            handler.sendMessage(bundle);
        }

    }

    @Override
    public void onDialogRemoveFileRemoveNextFile(boolean malwareRemoveType) {

        if (handler != null) {
            Bundle bundle = new Bundle();
            // Action 49 moves on to the next file and carries only the remove type.
            bundle.putInt(Constants.DX_ACTION, 49);
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, malwareRemoveType);
            handler.sendMessage(bundle);
        }
    }

    @Override
    public void onPackageInstallReceiverOnReceive(Context context, Bundle bundle) {

        if (handler != null) {
            // The same bundle object goes first to the handler and then to the registry listener.
            handler.sendMessage(bundle);
        }

        if (CallbackRegistry.getCallback() != null) {
            CallbackRegistry.getCallback().onReceive(context, bundle);
        }

    }

    @Override
    public void onPolicyUpdatePolicyComplete(String policyRootPath) {

        if (handler != null) {
            Bundle bundle = new Bundle();
            // Action 3 signals a finished policy update and carries no extra data.
            bundle.putInt(Constants.DX_ACTION, 3);
            handler.sendMessage(bundle);
        }

    }

    @Override
    public void onActivityNotificationInfoGetInfo(Context context, String defaultLabelID, String packageInfoPackageName, TextView tvNotificationID) {
        // Joins decoded separators with the release version, build version, defaultLabelID and
        // engine version, in that order, and shows the result in tvNotificationID.
        String infoposition = DroidXLibraryManager.decodeString("");
        String packageName = infoposition + ModuleConstants.DroidXReleaseVersion;
        packageName += DroidXLibraryManager.decodeString("") + ModuleConstants.DroidXBuildVersion;
        packageName += DroidXLibraryManager.decodeString("");
        packageName += DroidXLibraryManager.decodeString("") + defaultLabelID;
        packageName += DroidXLibraryManager.decodeString("") + GlobalValues.getEngineVersion();

        tvNotificationID.setText(packageName);
    }

    @Override
    public void onActivityNotificationInfoOnCreate(Activity contextActivity, TextView tvNotificationID, ImageView ivIcon, ImageButton ibtBtnPolicyUpdate) {
    }

}
