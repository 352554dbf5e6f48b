/*
 * Runs as a short-lived started service whose whole job is to call
 * MigrationHost.enableBridgeComponents and then stop itself. On API 26 and higher, onCreate first
 * creates a minimum-importance notification channel and moves the service to the foreground with
 * an empty notification.
 */
package com.zenvitec.buzzscreen.migration;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zenvitec.lib.BuzzLog;

public class BridgeEnableService extends Service {
    private static final String TAG = "BridgeEnableService";

    private static final String CHANNEL_ID = "BuzzScreenBridgeService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is used only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // generate a notification
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_ID,
                    NotificationManager.IMPORTANCE_MIN);
            // The channel id string also serves as the user-visible name and description, and
            // badges are turned off.
            channel.setDescription(CHANNEL_ID);
            channel.setShowBadge(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).build();
            startForeground(5002, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BuzzLog.d(TAG, "BridgeEnableService onStartCommand");
        // Enabling reads the static package and signature held by MigrationHost, and it does
        // nothing while no signature has been set.
        MigrationHost.enableBridgeComponents(this);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
