/*
 * Reports each resumed activity to an ApplicationEventTracker and labels it by its class name. All
 * other lifecycle callbacks do nothing.
 */
package com.zenvitec.buzzad.benefit.core.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

/**
 * The tracker can be swapped out through the constructor; by default a new one is made.
 */
internal class DailyActiveUserCollector(private val eventTracker: ApplicationEventTracker = ApplicationEventTracker()) : Application.ActivityLifecycleCallbacks {
    private val tag = const_.S1(2436)
    private val activityPrefix = const_.S1(2437)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Any exception from naming or tracking is logged and swallowed, so the host activity's
        // resume still goes on.
        try {
            val activityName = activity.javaClass.name
            val eventType = resolveEventType(activityName)
            eventTracker.trackEvent(eventType, activityName)
        } catch (e: Exception) {
            BuzzLog.e(tag, e)
        }
    }

    /**
     * Activities whose fully qualified class name starts with the stored prefix count as BUZZAD
     * and every other one as PUBLISHERAPP. The match is case-sensitive.
     */
    private fun resolveEventType(activityName: String): ApplicationEventTracker.EventType {
        return if (activityName.startsWith(activityPrefix)) {
            ApplicationEventTracker.EventType.BUZZAD
        } else {
            ApplicationEventTracker.EventType.PUBLISHERAPP
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
