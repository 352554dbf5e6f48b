/*
 * Sends feed analytics events to BenefitBI under the unit id given at construction, turning typed
 * enum pairs into the string type and name the BI call takes. Each trackEvent call first adds a
 * session id when one is given. Then, if the type and name pair appears in eventClassDictionary,
 * it stamps that entry's class id and version onto the attributes. Pairs missing from the
 * dictionary are still sent, just without those two keys. Caller attribute maps are copied before
 * keys are added.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

internal class FeedEventTracker(private val unitId: String) {
    /**
     * Lookup key for eventClassDictionary; as a data class, two instances with the same type and
     * name are equal and hash alike, which the map lookup relies on.
     */
    data class EventClass(val eventType: EventType, val eventName: EventName)
    data class EventClassInfo(val uuid: String, val version: Int)
    enum class EventType(private val key: String) {
        FEED("feed"),
        FEED_CREATE("feed_fragment_create"),
        FEED_DESTROY("feed_fragment_destroy"),
        FEED_SCROLL_DOWN("feed_scrolldown"),
        FEED_CLICK("feed_click"),
        FEED_SHOW("feed_show"),
        NATIVE_SHOW("native_show"),
        NATIVE_CLICK("native_click"),
        SHOW("show");

        /**
         * Returns the wire key, and trackEvent sends exactly this string, so renaming a constant
         * changes nothing reported but changing its key does.
         */
        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        SHOW("show"),
        SESSION("session"),
        PROFILE_BANNER("profile_banner"),
        PROFILE_BANNER_CLICK("profile_banner_click"),
        FIRST_OPEN("first_open"),
        STAY_DURATION("stay_duration"),
        TRIGGER_AUTO_LOADING("trigger_autoloading"),
        TAB_AD("tab_ad"),
        TAB_SHOPPING("tab_shopping"),
        ACTION_FILTER("action_filter"),
        SHOPPING_FILTER("shopping_filter"),
        SHOPPING_SORT("shopping_sort"),
        FEED_ENTRY("feed_entry"),
        LOWEST_PRICE_GUARANTEED("lowest_price_guaranteed"),
        COMPARE_PRICE("compare_price"),
        FAB("fab"),
        ROULETTE("roulette");

        override fun toString(): String {
            return key
        }
    }

    enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version"),
        UNIT_ID("unit_id"),
        REFERRER("referrer"),
        ENTRY_POINT("entry_point"),
        ENTRY_POINT_UNIT_ID("entry_point_unit_id"),
        ENTRY_POINT_SESSION_ID("entry_point_session_id"),
        DURATION("duration"),
        VISIBILITY("visibility"),
        OPTION("option"),
        SESSION_ID("session_id");

        override fun toString(): String {
            return key
        }
    }

    /**
     * Maps each tracked type and name pair to the class id and version that buildAttributes
     * attaches. withDefault affects only getValue; the indexing lookup used below still returns
     * null for a missing pair.
     */
    val eventClassDictionary = mapOf(
        EventClass(EventType.FEED_DESTROY, EventName.STAY_DURATION) to EventClassInfo("90fb74c0-562d-4da1-ad70-8edbbdd35a00", 1),
        EventClass(EventType.FEED_SCROLL_DOWN, EventName.TRIGGER_AUTO_LOADING) to EventClassInfo("eaec0a4c-d5f1-11ea-87d0-0242ac130003", 1),
        EventClass(EventType.FEED_CLICK, EventName.TAB_AD) to EventClassInfo("7617d71e-d5f1-11ea-87d0-0242ac130003", 1),
        EventClass(EventType.FEED_CLICK, EventName.TAB_SHOPPING) to EventClassInfo("7fb827ec-d5f1-11ea-87d0-0242ac130003", 1),
        EventClass(EventType.FEED_CLICK, EventName.ACTION_FILTER) to EventClassInfo("199ab8ee-d5f6-11ea-87d0-0242ac130003", 1),
        EventClass(EventType.FEED_CLICK, EventName.SHOPPING_FILTER) to EventClassInfo("3fcdd880-d61d-11ea-87d0-0242ac130003", 1),
        EventClass(EventType.FEED_CLICK, EventName.SHOPPING_SORT) to EventClassInfo("e08b6b48-d61d-11ea-87d0-0242ac130003", 1),
        EventClass(EventType.FEED_CREATE, EventName.FIRST_OPEN) to EventClassInfo("9fc360ca-cb99-4ec8-96e2-d50ad8867f56", 1),
        EventClass(EventType.FEED, EventName.SHOW) to EventClassInfo("6ad0ddc9-760a-4eb6-ae51-81f2738398fc", 1),
        EventClass(EventType.FEED, EventName.SESSION) to EventClassInfo("6c2f740a-d0ee-4d82-94a9-80b026ab2bda", 1),
        EventClass(EventType.FEED, EventName.PROFILE_BANNER) to EventClassInfo("af2bf6aa-9956-4fb4-9b07-3954c3aa8b0b", 1),
        EventClass(EventType.FEED, EventName.PROFILE_BANNER_CLICK) to EventClassInfo("87192bed-9e86-4c65-82aa-5ccd3a05efce", 1),
        EventClass(EventType.NATIVE_SHOW, EventName.FEED_ENTRY) to EventClassInfo("48fda3fe-e8be-4a34-be38-cd8557e30103", 1),
        EventClass(EventType.NATIVE_CLICK, EventName.FEED_ENTRY) to EventClassInfo("7f3e1486-96ab-46cf-92b1-b55be8616468", 1),
        EventClass(EventType.FEED_CLICK, EventName.LOWEST_PRICE_GUARANTEED) to EventClassInfo("6846bf54-3973-4dcd-8623-330e257ee892", 1),
        EventClass(EventType.FEED_CLICK, EventName.COMPARE_PRICE) to EventClassInfo("67f3dd36-07c2-4f20-b4fd-62746af0c0d1", 1),
        EventClass(EventType.FEED_SHOW, EventName.FAB) to EventClassInfo("9b13bd6f-30bc-4ede-ab7e-2ebc72324f1b", 1),
        EventClass(EventType.FEED_CLICK, EventName.FAB) to EventClassInfo("39360757-2770-4a3b-9d1e-d917b3861fd1", 1),
        EventClass(EventType.SHOW, EventName.ROULETTE) to EventClassInfo("407ddfe2-d080-45e1-b0db-59d0aafd7617", 1)
    ).withDefault { null }

    private fun buildAttributes(eventType: EventType, eventName: EventName, attributes: Map<String, Any?>?): Map<String, Any?>? {
        // Copying leaves the caller's map untouched even though keys are added here.
        val mutableAttributes = attributes?.toMutableMap() ?: mutableMapOf()
        eventClassDictionary[EventClass(eventType, eventName)]?.let {
            // Dictionary values are written after the caller's entries, so for a known pair a
            // caller-supplied event_class_id or event_class_version is overwritten.
            mutableAttributes[EventAttributeKey.EVENT_CLASS_ID.toString()] = it.uuid
            mutableAttributes[EventAttributeKey.EVENT_CLASS_VERSION.toString()] = it.version
        }
        // An empty result becomes null, so BI receives no attribute map rather than an empty one.
        return mutableAttributes.ifEmpty { null }
    }

    private fun withSessionId(attributes: Map<String, Any>?, sessionId: String?): Map<String, Any> {
        val mutableAttributes = attributes?.toMutableMap() ?: hashMapOf()
        // Both null and "" count as no session, so no session_id key is added.
        if (!sessionId.isNullOrEmpty()) {
            mutableAttributes[EventAttributeKey.SESSION_ID.toString()] = sessionId
        }
        return mutableAttributes
    }

    @JvmOverloads
    fun trackEvent(eventType: EventType, eventName: EventName, sessionId: String? = null) {
        trackEvent(eventType, eventName, null, sessionId)
    }

    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?) {
        trackEvent(eventType, eventName, attributes, null)
    }

    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?, sessionId: String?) {
        // Session id is added first so buildAttributes sees it. Example: FEED_CLICK with TAB_AD,
        // session "s1" and no attributes sends session_id, event_class_id and event_class_version
        // 1. FEED with FEED_ENTRY, no session and no attributes is not in the dictionary, so it
        // sends null attributes.
        val attributesWithSessionId = withSessionId(attributes, sessionId)
        return BenefitBI.trackEvent(
            unitId,
            eventType.toString(),
            eventName.toString(),
            buildAttributes(eventType, eventName, attributesWithSessionId)
        )
    }
}
