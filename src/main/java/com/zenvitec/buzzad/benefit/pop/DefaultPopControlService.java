/*
 * Supplies the foreground notification for the pop control service, built from the unit's
 * notification config. It is posted at low priority with no timestamp, and a tap fires the pop
 * pending intent. On API 26 and above it posts to a channel that is created first when needed.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvinix.const_;

public class DefaultPopControlService extends PopControlService {

    @Override
    protected Notification buildForegroundNotification(String unitId, PopNotificationConfig config) {

        PendingIntent pendingIntent = getPopPendingIntent(unitId, this);

        NotificationCompat.Builder builder;

        // Channels exist only from API 26 on, so the channel is created before a builder bound to
        // its id is made. Older versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelIfNeeded();
            builder = new NotificationCompat.Builder(this, const_.S2(3564));
        } else {
            // noinspection deprecation
            builder = new NotificationCompat.Builder(this);
        }

        builder
            .setSmallIcon(config.getSmallIconResId())
            .setContentTitle(config.getTitle())
            .setContentText(config.getText())
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW);

        boolean shouldShowWhen = false;
        builder.setShowWhen(shouldShowWhen);

        // The accent color is applied only when the config provides one. Otherwise the builder
        // keeps its default color.
        if (config.getColor() != null) {
            int color = config.getColor() != null ? config.getColor().intValue() : 0;
            builder.setColor(color);
        }

        return builder.build();
    }
}
