/*
 * Helpers for running services in the foreground. startAckService starts AckService through
 * ContextCompat.startForegroundService, which uses startForegroundService on O and above. On O and
 * above the started service must then call startForeground itself. startForeground and
 * startForegroundTpo first call Utils.getPowerService on M and above, then post the notification
 * from NotificationHelper on O and above.
 */
package com.fenlera.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.fenlera.log.LogHelper;
import com.fenlera.service.AckService;
import com.fenlera.view.Utils;

public class ServiceUtil {

    public static final String TAG = "ServiceUtil";

    public static void startAckService(Context context) {
        startService(context, new Intent(context, AckService.class));
    }

    /**
     * Differs from startForegroundTpo only in which NotificationHelper builder supplies the
     * notification.
     */
    public static void startForeground(int nId, Service service) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Utils.getPowerService(service, service.getClass().getSimpleName());
        }

        // Below O no notification is posted; only the power-service call above has run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        LogHelper.d(TAG, "startForeground:"+service.getClass().getSimpleName());
        service.startForeground(nId,
                NotificationHelper.createForegroundBuilder(service)
                        .build()
        );
    }

    public static void startForegroundTpo(int nId, Service service) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Utils.getPowerService(service, service.getClass().getSimpleName());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        LogHelper.d(TAG, "startForeground:"+service.getClass().getSimpleName());
        service.startForeground(nId,
                NotificationHelper.createTpoForegroundBuilder(service)
                        .build()
        );
    }

    public static void startService(Context context, Intent i) {
        ContextCompat.startForegroundService(context, i);
    }

    /**
     * Passing true also removes the notification; below O nothing is done.
     */
    public static void stopForeground(Service service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        LogHelper.d(TAG, "stopForeground:"+service.getClass().getSimpleName());
        service.stopForeground(true);
    }
}
