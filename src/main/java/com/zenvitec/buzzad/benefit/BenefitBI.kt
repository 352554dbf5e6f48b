/*
 * Turns tracker calls into BI events and hands each one to a local events store, opened lazily on
 * first use after SDK init. trackEvent builds the event, gets the store through
 * getEventsDataSource and saves the event asynchronously, logging any save error.
 */
package com.zenvitec.buzzad.benefit

import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.EventsDataSource
import com.zenvitec.bi.data.repository.event.local.BIDatabase
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource
import com.zenvitec.lib.BuzzLog
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * The SDK's analytics entry: trackers hand it events (unit, type, name, attributes), which are
 * kept in the app's BI database until sent. Events tracked before BuzzAdBenefit.init are only
 * logged.
 */
object BenefitBI {
    private const val TAG = "BenefitBI"
    /**
     * Ids start at the current time in seconds and rise by one per event: at 1000 seconds the
     * first event gets 1001.
     */
    private val nextId = AtomicInteger((System.currentTimeMillis() / 1000).toInt())
    private var events: EventsDataSource? = null

    @JvmStatic
    @Synchronized
    fun getEventsDataSource(): EventsDataSource? {
        // Stays null until init has run, and is retried on the next call; once built, the same
        // store is reused.
        if (events == null && BuzzAdBenefit.isInitialized()) {
            val database = BIDatabase.createInstance(BuzzAdBenefit.getContext(), BuzzAdBenefit.getConfig().appId)
            events = EventsLocalDataSource(database.eventDao(), EventFilter())
        }
        return events
    }

    @JvmStatic
    fun trackEvent(unitId: String, type: String, name: String, attributes: Map<String, Any?>?) {
        val event = EventData.Builder().id(nextId.incrementAndGet())
            .unitId(unitId.toLongOrNull() ?: 0L)
            .type(type)
            .name(name)
            .attributes(attributes?.let { JSONObject(it).toString() })
            .build()
        val source = getEventsDataSource()
        if (source == null) {
            BuzzLog.d(TAG, "not initialized, dropped $event")
            return
        }
        source.saveEvents(listOf(event)).subscribe({}, { BuzzLog.e(TAG, it) })
    }
}
