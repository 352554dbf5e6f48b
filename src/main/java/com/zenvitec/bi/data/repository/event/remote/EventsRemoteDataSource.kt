/*
 * Sends events to a server through a Volley queue, bridging the callback-based request into an
 * RxJava Single. saveEvents filters the events, builds a JSON body and posts it. A successful
 * response refreshes the filter's words before the Single succeeds. Only saving and the query
 * limit are supported; the other EventsDataSource operations throw when called.
 */
package com.zenvitec.bi.data.repository.event.remote

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.model.mapper.EventDataJsonMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.data.repository.event.EventsDataSource
import com.cyvinix.const_
import io.reactivex.Completable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class EventsRemoteDataSource(
    private val requestQueue: RequestQueue,
    private val urlBuilder: UrlBuilder,
    private val headersBuilder: HeadersBuilder,
    private val paramsBuilder: ParamsBuilder,
    private val appInfoHolder: AppInfoHolder,
    private val mapper: EventDataJsonMapper,
    private val eventFilter: EventFilter
) : EventsDataSource {

    /**
     * Supplies a fresh EventDataJsonMapper for callers that do not inject one.
     */
    constructor(
        requestQueue: RequestQueue,
        urlBuilder: UrlBuilder,
        headersBuilder: HeadersBuilder,
        paramsBuilder: ParamsBuilder,
        appInfoHolder: AppInfoHolder,
        eventFilter: EventFilter
    ) : this(
        requestQueue,
        urlBuilder,
        headersBuilder,
        paramsBuilder,
        appInfoHolder,
        EventDataJsonMapper(),
        eventFilter
    )

    /**
     * Builds a new formatter on each call, so the stamp records when the body was built, not any
     * event's createdAt.
     */
    private fun formatCurrentDate(): String {
        val serverTimeFormatter = SimpleDateFormat(const_.S1(2124), Locale.ENGLISH)
        serverTimeFormatter.timeZone = TimeZone.getTimeZone(const_.S1(2125))
        return serverTimeFormatter.format(Date())
    }

    /**
     * Returns null if any put throws JSONException, and saveEvents turns that null into an error.
     * The app id and guid are added only when appInfo is non-null. The params are added last, and
     * since JSONObject.put replaces existing keys, a param with an earlier key's name overwrites
     * that value.
     */
    private fun buildRequestBody(events: Collection<EventData>): JSONObject? {
        val appInfo = appInfoHolder.appInfo

        val requestBody = JSONObject()
        try {
            requestBody.put(const_.S1(2127), mapper.transform(events))
        } catch (e: JSONException) {
            return null
        }

        try {
            requestBody.put(const_.S1(2128), paramsBuilder.version)
        } catch (e: JSONException) {
            return null
        }

        try {
            requestBody.put(const_.S1(2129), formatCurrentDate())
        } catch (e: JSONException) {
            return null
        }

        if (appInfo != null) {
            try {
                requestBody.put(const_.S1(2130), appInfo.appId)
            } catch (e: JSONException) {
                return null
            }

            try {
                requestBody.put(const_.S1(2131), appInfo.guid)
            } catch (e: JSONException) {
                return null
            }
        }

        try {
            val buildParams = paramsBuilder.build()
            for (key in buildParams.keys) {
                requestBody.put(key, buildParams[key])
            }
            return requestBody
        } catch (e: JSONException) {
            return null
        }
    }

    private fun postEvents(
        events: Collection<EventData>,
        body: JSONObject,
        listener: EventsDataSource.OnEventsSavedListener
    ) {
        // On success, the response's array under a const_ key goes to updateFilteringWords before
        // the listener fires. optJSONArray yields null when that key is absent or not an array.
        // The listener then receives the full unfiltered collection.
        val eventsSubmitter = EventsPostRequest(
            urlBuilder.url,
            headersBuilder.getHeaders(appInfoHolder.appInfo),
            body,
            Response.Listener { response ->
                eventFilter.updateFilteringWords(
                    response.optJSONArray(const_.S1(2104))
                )

                listener.onEventsSaved(events)
            },
            Response.ErrorListener { error ->
                listener.onFailure(error)
            }
                                        )
        // Volley runs the request asynchronously, so this returns at once and the listeners fire
        // later.
        requestQueue.add(eventsSubmitter)
    }

    /**
     * Throws immediately, before any Completable exists, so the failure reaches the caller rather
     * than an Rx subscriber.
     */
    override fun deleteEvents(events: Collection<EventData>): Completable {
        throw RuntimeException(const_.S1(2133))
    }

    override fun deleteStaleEvents(): Completable {
        throw RuntimeException(const_.S1(2134))
    }

    override fun getEventQueryLimit(): Int {
        return Integer.MAX_VALUE
    }

    override fun getEvents(): Single<List<EventData>> {
        throw RuntimeException(const_.S1(2135))
    }

    override fun getEventsCount(): Single<Int> {
        throw RuntimeException(const_.S1(2136))
    }
    

    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        // No work happens until subscription, and each subscription filters, builds and posts
        // again. No scheduler is set, so filtering and body building run on the subscribing
        // thread.
        return Single.create<Collection<EventData>> { emitter ->
            val filteredEvents = eventFilter.filterOut(events)

            val requestBody = buildRequestBody(filteredEvents)
            if (requestBody != null) {
                postEvents(events, requestBody, object : EventsDataSource.OnEventsSavedListener {
                    override fun onEventsSaved(savedEvents: Collection<EventData>) {
                        emitter.onSuccess(savedEvents)
                    }

                    override fun onFailure(throwable: Throwable) {
                        emitter.onError(throwable)
                    }
                })
            } else {
                emitter.onError(IllegalStateException(const_.S1(2110)))
            }
        }
    }

}
