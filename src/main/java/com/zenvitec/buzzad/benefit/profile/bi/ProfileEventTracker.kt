/*
 * Sends profile-form BI events through BenefitBI, always under the unit id given at construction.
 * Each nested enum overrides toString to return its key, and trackEvent passes those key strings
 * on rather than the constant names. For example, EventName.TRY_SUBMIT is sent as "try_submit".
 */
package com.zenvitec.buzzad.benefit.profile.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Sends the profile form's BI events under one unit id. */
class ProfileEventTracker(private val unitId: String) {
    enum class EventType(private val key: String) {
        PROFILE("profile");

        override fun toString() = key
    }

    enum class EventName(private val key: String) {
        SHOW("show"),
        CLOSE("close"),
        SKIP("skip"),
        TRY_SUBMIT("try_submit"),
        SUBMIT_SUCCESS("submit_success"),
        SUBMIT_FAILED("submit_failed");

        override fun toString() = key
    }

    enum class EventAttributesKey(private val key: String) {
        REASON("reason");

        override fun toString() = key
    }

    enum class EventAttributesReasonValue(private val key: String) {
        UNKNOWN("unknown"),
        BIRTH_YEAR("birth_year"),
        GENDER("gender");

        override fun toString() = key
    }

    @JvmOverloads
    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any?>? = null) {
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), attributes)
    }
}
