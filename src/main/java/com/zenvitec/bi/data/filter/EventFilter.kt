package com.zenvitec.bi.data.filter

import com.zenvitec.bi.data.model.EventData
import org.json.JSONArray

/** Drops events whose name the BI server asked not to receive (its last answer's word list). */
class EventFilter {
    @Volatile
    private var filteringWords: Set<String> = emptySet()

    fun filterOut(events: Collection<EventData>): Collection<EventData> =
        events.filter { event -> event.name == null || event.name !in filteringWords }

    fun updateFilteringWords(words: JSONArray?) {
        filteringWords = if (words == null) emptySet() else (0 until words.length()).map { words.optString(it) }.toSet()
    }
}
