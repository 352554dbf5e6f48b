package com.zenvitec.bi.data.model.mapper

import com.zenvitec.bi.data.model.EventData
import org.json.JSONArray
import org.json.JSONObject

/** BI events as the JSON array the BI server takes; attributes go as their JSON object. */
class EventDataJsonMapper {
    fun transform(events: Collection<EventData>): JSONArray {
        val array = JSONArray()
        for (event in events) {
            val json = JSONObject()
            json.put("unit_id", event.unitId)
            json.put("type", event.type)
            json.put("name", event.name)
            json.put("attributes", event.attributes?.let { JSONObject(it) })
            json.put("created_at", event.createdAtString)
            array.put(json)
        }
        return array
    }
}
