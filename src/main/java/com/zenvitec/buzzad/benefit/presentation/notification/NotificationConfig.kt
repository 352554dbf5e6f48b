package com.zenvitec.buzzad.benefit.presentation.notification

import androidx.annotation.DrawableRes

/**
 * The push notification a NotificationWorker posts: the feed unit whose ads it announces, the
 * small icon, and the notification id (a new notification with the same id replaces the old one).
 */
class NotificationConfig @JvmOverloads constructor(
    val feedUnitId: String,
    @DrawableRes val smallIconResId: Int,
    val notificationId: Int = DEFAULT_NOTIFICATION_ID
) {
    companion object {
        const val DEFAULT_NOTIFICATION_ID = 5100
    }
}
