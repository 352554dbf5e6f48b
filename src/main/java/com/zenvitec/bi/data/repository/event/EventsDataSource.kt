package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.EventData
import io.reactivex.Completable
import io.reactivex.Single

/** Where BI events are kept: on the device (local) or sent to the BI server (remote). */
interface EventsDataSource {
    fun deleteEvents(events: Collection<EventData>): Completable
    fun deleteStaleEvents(): Completable
    fun getEventQueryLimit(): Int
    fun getEvents(): Single<List<EventData>>
    fun getEventsCount(): Single<Int>
    fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>>

    interface OnEventsSavedListener {
        fun onEventsSaved(savedEvents: Collection<EventData>)
        fun onFailure(throwable: Throwable)
    }
}
