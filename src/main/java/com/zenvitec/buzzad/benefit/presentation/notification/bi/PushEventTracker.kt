package com.zenvitec.buzzad.benefit.presentation.notification.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Sends the push (NotiPlus) settings' BI events; they belong to no ad unit. */
class PushEventTracker {
    enum class EventType(private val key: String) {
        APP("app");

        override fun toString() = key
    }

    enum class EventName(private val key: String) {
        ENABLED("notiplus_enabled"),
        SETTING_STARTED("notiplus_setting_started");

        override fun toString() = key
    }

    fun trackEvent(eventType: EventType, eventName: EventName) {
        BenefitBI.trackEvent("", eventType.toString(), eventName.toString(), null)
    }
}
