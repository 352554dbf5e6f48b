package com.zenvitec.bi.data.repository.event.remote

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/** Posts a JSON body of events to the BI server with the given headers. */
class EventsPostRequest(
    url: String,
    private val headers: Map<String, String>,
    body: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(Method.POST, url, body, listener, errorListener) {
    override fun getHeaders(): Map<String, String> = headers
}
