/*
 * Turns a matching broadcast's data URI into a path and passes it to the registered service
 * callback, both inside a Bundle with the int 65 and as a separate argument.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class SDCardMountedReceiver extends BroadcastReceiver {
    private final String logTag = SDCardMountedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(DroidXState.decode(""))) {
            // The prefix is removed by length only, without checking its text; the data must be
            // non-null and at least that long, or this line throws.
            String sdCardPath = intent.getData().toString().substring(ServiceCallbackController.decode("").length());
            if (sdCardPath == null) {
                return;
            }

            DXLog.LOGD(logTag, DroidXState.decode("") + sdCardPath);

            Bundle sdCardBundle = new Bundle();
            sdCardBundle.putInt(ServiceCallbackController.decode(""), 65);
            sdCardBundle.putString(DroidXState.decode(""), sdCardPath);
            sdCardBundle.putString(ServiceCallbackController.decode(""), DroidXState.decode(""));

            // With no registered callback the event is only logged.
            if (ServiceCallbackController.getServiceCallback() != null) {
                ServiceCallbackController.getServiceCallback().onSDCardMountedReceiverOnReceive(context, sdCardBundle, sdCardPath);
            }
        }
    }
}
