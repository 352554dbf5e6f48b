package com.zenvitec.buzzad.benefit.core.application

import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** Sends an activity-resumed event of the app (the SDK's own screens apart) to the SDK's BI, under the app id. */
internal class ApplicationEventTracker {
    enum class EventType(private val key: String) {
        BUZZAD("buzzad_activity"),
        PUBLISHERAPP("publisher_activity");

        override fun toString(): String = key
    }

    fun trackEvent(eventType: EventType, activityName: String) {
        BenefitBI.trackEvent(BuzzAdBenefit.getConfig().appId, eventType.toString(), activityName, null)
    }
}
