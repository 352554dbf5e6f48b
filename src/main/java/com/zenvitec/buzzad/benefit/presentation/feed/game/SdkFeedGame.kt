package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.app.Application
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import io.reactivex.Single

/** A game module offered from the feed (the roulette): whether it is there, its badge count, launching it. */
interface SdkFeedGame {
    fun isIntegrated(): Boolean
    fun isAvailable(): Boolean
    fun getNotificationCount(): Single<Int>
    fun init(application: Application)
    fun setProfile(userProfile: UserProfile)
    fun start(activity: Activity)
}
