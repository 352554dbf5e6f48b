/*
 * Builds and posts one notification per call from a remote config entry. It tags the app's launch
 * intent with the feed unit, so a tap reopens the app on that feed. The id from NotificationConfig
 * serves as both the notification id and the PendingIntent request code, so a repeat post replaces
 * the earlier notification and its tap target.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry
import com.zenvitec.buzzad.benefit.notification.R

/**
 * Posts the entry's title and description, with its icon when loaded. A tap opens the app's launch
 * activity, where LaunchActivityLifecycleObserver opens the feed of the unit.
 */
class DefaultNotificationUpdater : NotificationUpdater {
    override fun update(context: Context, entry: PushRemoteConfigEntry, iconBitmap: Bitmap?, notificationConfig: NotificationConfig) {
        // Android 8.0 and later drop notifications that have no channel; creating a channel that
        // already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.bz_notiplus_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // This is null when the package has no launcher activity, and the notification is then
        // posted with no tap action.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.putExtra(LaunchActivityLifecycleObserver.EXTRA_FEED_UNIT_ID, notificationConfig.feedUnitId)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(notificationConfig.smallIconResId)
            .setContentTitle(entry.title)
            .setContentText(entry.description)
            .setLargeIcon(iconBitmap)
            .setAutoCancel(true)
        launchIntent?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, notificationConfig.notificationId, it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        NotificationManagerCompat.from(context).notify(notificationConfig.notificationId, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "bz_notiplus"
    }
}
