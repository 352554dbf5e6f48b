/*
 * Sends overlay events to BenefitBI under the injected native unit id, adding the matching event
 * class id and version from eventClassDictionary to any attributes given. Unlike the feed tracker,
 * it has no session id handling.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.presentation.di.NativeUnitId
import javax.inject.Inject

internal class NativeEventTracker @Inject constructor(
    @NativeUnitId private val unitId: String
) {
    data class EventClass(val eventType: EventType, val eventName: EventName)

    data class EventClassInfo(
        val uuid: String,
        val version: Int
    )

    enum class EventType(private val key: String) {
        NATIVE_TO_FEED_OVERLAY_SHOW("native_to_feed_overlay_show"),
        NATIVE_TO_FEED_OVERLAY_CLICK("native_to_feed_overlay_click");

        override fun toString() = key
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry");

        override fun toString() = key
    }

    enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version"),
        WITH_BASE_REWARD("with_base_reward");

        override fun toString() = key
    }

    /**
     * Both EventType values are listed with the only EventName, so every possible pair is found
     * and buildAttributes always adds the two class keys. Its null return could only happen if an
     * enum gained a value without an entry here.
     */
    val eventClassDictionary = mapOf(
        EventClass(EventType.NATIVE_TO_FEED_OVERLAY_SHOW, EventName.FEED_ENTRY) to EventClassInfo("04447d7f-d0c3-469e-a1e6-2278203c7cb6", 1),
        EventClass(EventType.NATIVE_TO_FEED_OVERLAY_CLICK, EventName.FEED_ENTRY) to EventClassInfo("322e805c-8a2e-46c4-b0ae-2c6f9d18928e", 1)
    )

    private fun buildAttributes(eventType: EventType, eventName: EventName, attributes: Map<String, Any?>?): Map<String, Any?>? {
        // The caller's map is copied, and the dictionary values then overwrite any keys of the
        // same name in it.
        val mutableAttributes = attributes?.toMutableMap() ?: mutableMapOf()
        eventClassDictionary[EventClass(eventType, eventName)]?.let {
            mutableAttributes[EventAttributeKey.EVENT_CLASS_ID.toString()] = it.uuid
            mutableAttributes[EventAttributeKey.EVENT_CLASS_VERSION.toString()] = it.version
        }
        return mutableAttributes.ifEmpty { null }
    }

    fun trackEvent(eventType: EventType, eventName: EventName) {
        // Passing null means the sent map holds just event_class_id and event_class_version.
        trackEvent(eventType, eventName, null)
    }

    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?) {
        return BenefitBI.trackEvent(
            unitId,
            eventType.toString(),
            eventName.toString(),
            buildAttributes(eventType, eventName, attributes)
        )
    }
}
