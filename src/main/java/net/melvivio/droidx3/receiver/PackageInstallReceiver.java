/*
 * Forwards a matching package broadcast to the registered service callback as a Bundle holding the
 * int 64, the intent's data string and one more string. Without a registered callback the
 * broadcast is only logged.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PackageInstallReceiver extends BroadcastReceiver {
    private final String logTag = PackageInstallReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // equals is called on the action itself, so the broadcast must carry one.
        if (intent.getAction().equals(ServiceCallbackController.decode(""))) {
            DXLog.LOGD(logTag, ServiceCallbackController.decode("") + intent.getDataString());

            Bundle installPkgBundle = new Bundle();
            // SDCardMountedReceiver builds its Bundle the same way but with 65 here.
            installPkgBundle.putInt(ServiceCallbackController.decode(""), 64);
            installPkgBundle.putString(ServiceCallbackController.decode(""), intent.getDataString());
            installPkgBundle.putString(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));

            if (ServiceCallbackController.getServiceCallback() != null) {
                ServiceCallbackController.getServiceCallback().onPackageInstallReceiverOnReceive(context, installPkgBundle);
            }
        }
    }
}
