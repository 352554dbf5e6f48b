/*
 * Contract for the custom preview message. It fetches and keeps the config, reads its message,
 * icon and landing URLs, and keeps daily and total impression and click counts with the times
 * those counts were last updated or reset. Display is decided by canShowCustomPreviewMessage and
 * isValidPeriodAndTime, given a timestamp in milliseconds.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig

/** Custom preview message: its config, frequency capping counters and display rules. */
interface CustomPreviewMessageRepository {
    /**
     * Has only a success callback, unlike the data source's listener, which also has onFail. A
     * failed fetch therefore reaches the caller through no call on this listener.
     */
    interface OnFetchedListener {
        fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig)
    }

    fun fetchConfig(unitId: String, listener: CustomPreviewMessageRepository.OnFetchedListener)
    /**
     * The config may be null here, and both getCustomPreviewMessageConfig and loadConfig may
     * return null, so callers must handle a missing config.
     */
    fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig?)
    fun getCustomPreviewMessageConfig(): CustomPreviewMessageConfig?
    fun loadLastUpdatedTime(): Long
    fun loadLastShownTime(): Long
    fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean
    fun shouldUpdate(): Boolean
    fun saveLastUpdatedTime(lastUpdatedTime: Long)
    fun saveLastShownTime(lastShownTime: Long)
    fun getMessage(): String
    fun getIconUrl(): String
    fun getLandingUrl(): String
    fun resetDailyFrequencyCappingCount()
    fun resetFrequencyCappingCount()
    fun resetFrequencyCappingCountIfNeeded()
    fun updateLastFrequencyCappingUpdatedTime()
    fun increaseImpressionCount()
    fun increaseDailyImpressionCount()
    fun increaseClickCount()
    fun increaseDailyClickCount()
    fun increaseTotalImpressionCount()
    fun increaseTotalClickCount()
    /**
     * Takes the config as an argument, so a config other than the stored one can be checked.
     */
    fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean
    fun loadConfig(): CustomPreviewMessageConfig?
    fun loadDailyImpressionCount(): Long
    fun loadTotalImpressionCount(): Long
    fun loadDailyClickCount(): Long
    fun loadTotalClickCount(): Long
    fun loadLastFrequencyCappingUpdatedTime(): Long
    fun resetDailyImpressionCount()
    fun resetDailyClickCount()
    fun resetTotalImpressionCount()
    fun resetTotalClickCount()
    fun resetLastFrequencyCappingUpdatedTime()
}
