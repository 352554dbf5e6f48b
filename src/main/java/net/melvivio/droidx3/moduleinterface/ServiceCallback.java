/*
 * Declares the hooks that a module supplies to the DroidX service. They cover setup URLs, policy
 * checks and updates, SD card and package-install broadcasts, the uninstall and file-removal
 * dialogs, and the notification-info screen. ServiceCallbackController keeps one implementation in
 * a static field, with setServiceCallback and getServiceCallback to reach it.
 */
package net.melvivio.droidx3.moduleinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface ServiceCallback {
	String[] onBEngineHelperInitializeSetUrl();
	boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean isMachedUserAppPackage);
	String onPolicyLoadGetUrlPrefixValue();
	void onSDCardMountedReceiverOnReceive(Context context, Bundle bundle, String path);
	void onDialogUninstallRemoveNextAppFinished(boolean malwareRemoveType, String packageName);
	void onDialogRemoveFileRemoveNextFile(boolean malwareRemoveType);
	void onPackageInstallReceiverOnReceive(Context context, Bundle bundle);
	void onPolicyUpdatePolicyComplete(String policyRootPath);
	void onActivityNotificationInfoGetInfo(Context context, String defaultLabelID, String packageInfoPackageName, TextView tvNotificationID);
	void onActivityNotificationInfoOnCreate(Activity contextActivity, TextView tvNotificationID, ImageView ivIcon, ImageButton ibtBtnPolicyUpdate);
}
