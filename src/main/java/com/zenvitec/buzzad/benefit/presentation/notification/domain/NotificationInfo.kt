package com.zenvitec.buzzad.benefit.presentation.notification.domain

import android.graphics.Bitmap
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/** What one notification run gathers: the entry for this hour and its loaded icon. */
class NotificationInfo(val userProfile: UserProfile?) {
    var pushRemoteConfigEntry: PushRemoteConfigEntry? = null
    var iconBitmap: Bitmap? = null
}
