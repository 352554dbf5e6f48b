/*
 * Persists the preview message's display state in the injected DataStore: a few timestamps and the
 * daily and total impression and click counters, each under its own key. Every load/save pair
 * reads or writes exactly one key with no logic in between. Any daily reset, cap check or
 * increment therefore happens in the callers that combine these values. When nothing is stored,
 * each load falls back to a default chosen per field.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import com.cyvinix.const_

import javax.inject.Inject

class CustomPreviewMessageStateLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : CustomPreviewMessageStateDataSource {

    /**
     * The seven keys must stay distinct, because two fields sharing a key would overwrite each
     * other's value.
     */
    private val lastUpdatedTimeKey = const_.S2(4258)
    private val lastShownTimeKey = const_.S2(4259)
    private val dailyImpressionCountKey = const_.S2(4260)
    private val totalImpressionCountKey = const_.S2(4261)
    private val dailyClickCountKey = const_.S2(4262)
    private val totalClickCountKey = const_.S2(4263)
    private val lastFrequencyCappingUpdatedTimeKey = const_.S2(4264)


    /**
     * A missing value yields -1 rather than 0, so a time that was never saved can be told apart
     * from a stored 0.
     */
    override fun loadLastUpdatedTime(): Long {
        return dataStore.get(
            lastUpdatedTimeKey,
            Long::class.java
        ) ?: -1L
    }

    override fun saveLastUpdatedTime(lastUpdatedTime: Long) {
        dataStore.set(lastUpdatedTimeKey, lastUpdatedTime)
    }

    /**
     * Uses the same -1 default as loadLastUpdatedTime for a message that has never been shown.
     */
    override fun loadLastShownTime(): Long {
        return dataStore.get(
            lastShownTimeKey,
            Long::class.java
        ) ?: -1L
    }

    override fun saveLastShownTime(lastShownTime: Long) {
        dataStore.set(lastShownTimeKey, lastShownTime)
    }

    /**
     * Counters default to 0, so a fresh store starts with no impressions or clicks. Callers
     * increment a counter by loading it, adding to it and saving it back.
     */
    override fun loadDailyImpressionCount(): Long {
        return dataStore.get(
            dailyImpressionCountKey,
            Long::class.java
        ) ?: 0L
    }

    override fun saveDailyImpressionCount(count: Long) {
        dataStore.set(dailyImpressionCountKey, count)
    }

    override fun loadTotalImpressionCount(): Long {
        return dataStore.get(
            totalImpressionCountKey,
            Long::class.java
        ) ?: 0L
    }

    override fun saveTotalImpressionCount(count: Long) {
        dataStore.set(totalImpressionCountKey, count)
    }

    override fun loadDailyClickCount(): Long {
        return dataStore.get(
            dailyClickCountKey,
            Long::class.java
        ) ?: 0L
    }

    override fun saveDailyClickCount(count: Long) {
        dataStore.set(dailyClickCountKey, count)
    }

    override fun loadTotalClickCount(): Long {
        return dataStore.get(
            totalClickCountKey,
            Long::class.java
        ) ?: 0L
    }

    override fun saveTotalClickCount(count: Long) {
        dataStore.set(totalClickCountKey, count)
    }

    /**
     * Unlike the two times above, this one defaults to 0, not -1. A caller computing now minus
     * this value therefore sees an unset time as a very old update; for example, now = 5000 gives
     * an elapsed time of 5000.
     */
    override fun loadLastFrequencyCappingUpdatedTime(): Long {
        return dataStore.get(
            lastFrequencyCappingUpdatedTimeKey,
            Long::class.java
        ) ?: 0L
    }

    override fun saveLastFrequencyCappingUpdatedTime(lastFrequencyCappingUpdatedTime: Long) {
        dataStore.set(lastFrequencyCappingUpdatedTimeKey, lastFrequencyCappingUpdatedTime)
    }
}
