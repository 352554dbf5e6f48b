package com.zenvitec.bi.data.repository.event.remote

/** The BI server's events address. */
class UrlBuilder(private val baseUrl: String) {
    val url: String
        get() = baseUrl + "v1/events"
}
