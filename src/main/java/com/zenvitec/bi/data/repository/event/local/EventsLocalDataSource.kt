/*
 * Implements EventsDataSource over the Room DAO, subscribing every operation on the io scheduler
 * so database work leaves the caller's thread. Reads and stale deletion share a one-day cutoff
 * computed at call time, and saving passes events through the filter first.
 */
package com.zenvitec.bi.data.repository.event.local

import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.EventsDataSource
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class EventsLocalDataSource(
        private val eventsDao: EventsDao,
        private val eventFilter: EventFilter
) : EventsDataSource {

    override fun deleteEvents(events: Collection<EventData>): Completable {
        val eventIds = ArrayList<Int>(events.size)
        for (eventData in events) {
            eventIds.add(eventData.id)
        }
        return eventsDao.deleteEvents(eventIds)
                .subscribeOn(Schedulers.io())

    }

    override fun deleteStaleEvents(): Completable {
        // Events older than one day are stale
        val to = System.currentTimeMillis() - 86400000L
        return eventsDao.deleteEventsTo(to)
                .subscribeOn(Schedulers.io())
    }

    override fun getEventQueryLimit(): Int {
        return MAX_EVENTS_COUNT
    }

    override fun getEvents(): Single<List<EventData>> {
        // Uses the same cutoff as deleteStaleEvents: 86,400,000 ms, which is 24 × 60 × 60 × 1000,
        // or one day. At most MAX_EVENTS_COUNT rows (900) are requested.
        val to = System.currentTimeMillis() - 86400000L
        return eventsDao.getEvents(to, MAX_EVENTS_COUNT)
                .subscribeOn(Schedulers.io())

    }

    override fun getEventsCount(): Single<Int> {
        val to = System.currentTimeMillis() - 86400000L
        return eventsDao.getEventsCount(to)
                .subscribeOn(Schedulers.io())
    }


    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        val filteredEvents = eventFilter.filterOut(events)
        // Only the filtered events are inserted, but on completion the Single emits the original
        // collection, including any events the filter dropped.
        return eventsDao.insertEvent(filteredEvents)
                .subscribeOn(Schedulers.io())
                .toSingle { events }
    }

    companion object {
        const val TAG = "EventsLocalDataSource"

        const val MAX_EVENTS_COUNT = 900
    }

}
