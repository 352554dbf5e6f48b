/*
 * Stores a custom preview message config and decides, for a given timestamp, whether that message
 * may be shown. A remotely fetched config goes to the caller's listener, and the fetch time is
 * recorded. saveConfig writes the config to the local data source, and every display check reads
 * it back from there. canShowCustomPreviewMessage passes only when the remote flag is on, a config
 * exists, the timestamp falls inside the configured date period and daily time window, and no
 * impression or click counter has reached its limit. The counters and timestamps all live in
 * stateDataSource: increase methods bump the daily and total counters and stamp a capping time,
 * and resetFrequencyCappingCountIfNeeded clears the daily counters once the calendar day changes.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.di.LocalDataSource
import com.zenvitec.buzzad.benefit.pop.di.RemoteDataSource
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class CustomPreviewMessageRepositoryImpl @Inject constructor(
    @RemoteDataSource private val remoteConfigDataSource: CustomPreviewMessageConfigDataSource,
    private val stateDataSource: CustomPreviewMessageStateDataSource,
    @LocalDataSource private val localConfigDataSource: CustomPreviewMessageConfigDataSource,
    private val popRemoteConfig: PopRemoteConfig
) : CustomPreviewMessageRepository {
    private val logTag: String = const_.S2(4230)

    /**
     * Minimum age, in milliseconds, of the last successful fetch before shouldUpdate asks for a
     * new one: 6 × 60 × 60 × 1000 = 21,600,000.
     */
    val updateThreshold: Long = 6 * 60 * 60 * 1000L // 6 hours in milliseconds

    override fun fetchConfig(unitId: String, listener: CustomPreviewMessageRepository.OnFetchedListener) {
        remoteConfigDataSource.fetchConfig(unitId, object : CustomPreviewMessageConfigDataSource.OnFetchedListener {
            override fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig) {
                BuzzLog.d(
                    logTag,
                    "${const_.S2(4225)}$customPreviewMessageConfig"
                )
                // This method does not store the config itself; it only hands it to the listener.
                // Only a successful fetch moves the last updated time forward.
                listener.onSuccess(customPreviewMessageConfig)
                stateDataSource.saveLastUpdatedTime(currentTime)
            }

            // A failure is only logged. The listener gets no callback and the last updated time
            // stays unchanged, so shouldUpdate keeps giving its previous answer.
            override fun onFail() {
                BuzzLog.d(logTag, const_.S2(4224))
            }
        })
    }

    /**
     * A null config deletes the stored one and zeroes all counters. A non-null config replaces the
     * stored one and zeroes the counters only when its id differs. Example: stored id "a" and new
     * id "a" keeps the counts, while new id "b" resets them.
     */
    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig?) {
        if (customPreviewMessageConfig == null) {
            localConfigDataSource.deleteConfig()
            resetFrequencyCappingCount()
        } else {
            // The old id must be read before the save below, because afterwards loadConfig returns
            // the new config.
            val oldConfigId = loadConfig()?.id
            localConfigDataSource.saveConfig(customPreviewMessageConfig)
            if (oldConfigId == null || oldConfigId != customPreviewMessageConfig.id) {
                resetFrequencyCappingCount()
            }
        }
    }

    override fun getCustomPreviewMessageConfig(): CustomPreviewMessageConfig? {
        return loadConfig()
    }

    override fun loadLastUpdatedTime(): Long {
        return stateDataSource.loadLastUpdatedTime()
    }

    override fun loadLastShownTime(): Long {
        return stateDataSource.loadLastShownTime()
    }

    override fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean {
        var isCustomPreviewMessageAvailable = false

        // When the remote flag is off, the method returns false without reading the config or
        // logging the result.
        if (!popRemoteConfig.customPreviewMessageEnabled) {
            return isCustomPreviewMessageAvailable
        }

        val config = loadConfig()
        if (config != null) {
            // Both checks must pass. Because && short-circuits, the capping counters are not
            // consulted when the timestamp is outside the window.
            isCustomPreviewMessageAvailable = isValidPeriodAndTime(timestampInMillis, config) && isValidFrequencyCapping()
            BuzzLog.d(
                logTag,
                "${const_.S2(4231)}${loadDailyImpressionCount()}/${config.dipu}${const_.S2(4232)}${loadTotalImpressionCount()}/${config.tipu}${const_.S2(4233)}${loadDailyClickCount()}/${config.dcpu}${const_.S2(4234)}${loadTotalClickCount()}/${config.tcpu}"
            )
        }

        BuzzLog.d(logTag, "${const_.S2(4235)}$isCustomPreviewMessageAvailable")
        return isCustomPreviewMessageAvailable
    }

    override fun shouldUpdate(): Boolean {
        if (!popRemoteConfig.customPreviewMessageEnabled) {
            return false
        }

        val lastUpdatedTime = stateDataSource.loadLastUpdatedTime()
        return when {
            // -1 is treated as "never fetched", so a fetch is always requested.
            lastUpdatedTime == -1L -> true
            // Zero or other negative values fall to false. Example: last fetch at 1,000,000 and
            // now at 22,700,000 gives a gap of 21,700,000, which is greater than 21,600,000, so
            // the result is true.
            lastUpdatedTime > 0 && currentTime - lastUpdatedTime > updateThreshold -> true
            else -> false
        }
    }

    override fun saveLastUpdatedTime(lastUpdatedTime: Long) {
        stateDataSource.saveLastUpdatedTime(lastUpdatedTime)
    }

    override fun saveLastShownTime(lastShownTime: Long) {
        stateDataSource.saveLastShownTime(lastShownTime)
    }

    override fun getMessage(): String {
        // Returns an empty string when there is no stored config or the value is null. The same
        // rule applies to the two getters below.
        return loadConfig()?.message ?: ""
    }

    override fun getIconUrl(): String {
        return loadConfig()?.iconUrl ?: ""
    }

    override fun getLandingUrl(): String {
        return loadConfig()?.landingUrl ?: ""
    }

    /**
     * Totals survive this reset. Clearing the capping timestamp to 0 makes
     * resetFrequencyCappingCountIfNeeded do nothing until the next increase sets it again.
     */
    override fun resetDailyFrequencyCappingCount() {
        BuzzLog.d(logTag, const_.S2(4245))
        resetDailyImpressionCount()
        resetDailyClickCount()
        resetLastFrequencyCappingUpdatedTime()
    }

    override fun resetFrequencyCappingCount() {
        BuzzLog.d(logTag, const_.S2(4246))
        resetDailyImpressionCount()
        resetTotalImpressionCount()
        resetDailyClickCount()
        resetTotalClickCount()
        resetLastFrequencyCappingUpdatedTime()
    }

    override fun resetFrequencyCappingCountIfNeeded() {
        val lastUpdatedTime = loadLastFrequencyCappingUpdatedTime()
        // 0 means there has been no increase since the last reset, so there is nothing to roll
        // over.
        if (lastUpdatedTime == 0L) {
            return
        }

        val lastUpdatedCalendar = Calendar.getInstance().apply { timeInMillis = lastUpdatedTime }
        val currentCalendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        val lastUpdatedDayOfYear = lastUpdatedCalendar[Calendar.DAY_OF_YEAR]
        val currentDayOfYear = currentCalendar[Calendar.DAY_OF_YEAR]
        val lastUpdatedYear = lastUpdatedCalendar[Calendar.YEAR]
        val currentYear = currentCalendar[Calendar.YEAR]
        // The day-of-year and the year are both compared, so the same day-of-year in a different
        // year still resets. Example: last update on day 365, now on day 1, so the days differ and
        // the daily counts are reset.
        if (lastUpdatedDayOfYear != currentDayOfYear || lastUpdatedYear != currentYear) {
            resetDailyFrequencyCappingCount()
        }
    }

    override fun updateLastFrequencyCappingUpdatedTime() {
        stateDataSource.saveLastFrequencyCappingUpdatedTime(System.currentTimeMillis())
    }

    override fun increaseImpressionCount() {
        BuzzLog.d(logTag, const_.S2(4239))
        increaseDailyImpressionCount()
        increaseTotalImpressionCount()
        // Stamping the time gives resetFrequencyCappingCountIfNeeded a reference day to compare
        // against.
        updateLastFrequencyCappingUpdatedTime()
    }

    override fun increaseDailyImpressionCount() {
        val dailyImpressionCount = loadDailyImpressionCount()
        // Each increment is a separate read followed by a write of the read value plus one.
        stateDataSource.saveDailyImpressionCount(dailyImpressionCount + 1)
    }

    override fun increaseClickCount() {
        BuzzLog.d(logTag, const_.S2(4238))
        increaseDailyClickCount()
        increaseTotalClickCount()
        updateLastFrequencyCappingUpdatedTime()
    }

    override fun increaseDailyClickCount() {
        val dailyClickCount = loadDailyClickCount()
        stateDataSource.saveDailyClickCount(dailyClickCount + 1)
    }

    /**
     * Evaluated afresh on every access.
     */
    val currentTime: Long
        get() = System.currentTimeMillis()

    fun isValidFrequencyCapping(): Boolean {
        return !isImpressionExceeded() && !isClickExceed()
    }

    override fun increaseTotalImpressionCount() {
        val totalImpressionCount = loadTotalImpressionCount()
        stateDataSource.saveTotalImpressionCount(totalImpressionCount + 1)
    }

    override fun increaseTotalClickCount() {
        val totalClickCount = loadTotalClickCount()
        stateDataSource.saveTotalClickCount(totalClickCount + 1)
    }

    fun isImpressionExceeded(): Boolean {
        return isDailyImpressionExceeded() || isTotalImpressionExceeded()
    }

    fun isDailyImpressionExceeded(): Boolean {
        val config = loadConfig()
        val dailyImpressionCountLimit = config?.dipu ?: 0
        // The check uses <=, so the limit counts as reached as soon as the count equals it.
        // Example: dipu 3 with 3 impressions is exceeded, while 2 impressions is not. With no
        // config the limit falls back to 0, so any count of 0 or more counts as exceeded. The
        // three checks below follow the same rule.
        return dailyImpressionCountLimit <= loadDailyImpressionCount()
    }

    fun isTotalImpressionExceeded(): Boolean {
        val config = loadConfig()
        val totalImpressionCountLimit = config?.tipu ?: 0
        return totalImpressionCountLimit <= loadTotalImpressionCount()
    }

    fun isClickExceed(): Boolean {
        return isDailyClickExceeded() || isTotalClickExceeded()
    }

    fun isDailyClickExceeded(): Boolean {
        val config = loadConfig()
        val dailyClickCountLimit = config?.dcpu ?: 0
        return dailyClickCountLimit <= loadDailyClickCount()
    }

    fun isTotalClickExceeded(): Boolean {
        val config = loadConfig()
        val totalClickCountLimit = config?.tcpu ?: 0
        return totalClickCountLimit <= loadTotalClickCount()
    }

    /**
     * 현재 설정된 시작일자와 종료일자를 기반으로 캠페인을 송출할 날짜인지 판단합니다. 이 때, 송출 가능 날짜에는 종료일자를 포함합니다.
     */
    override fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        // The date period is checked first, and the time-of-day window is evaluated only if the
        // period passes.
        return isValidPeriod(timestampInMillis, customPreviewMessageConfig) && isValidTime(timestampInMillis, customPreviewMessageConfig)
    }

    /**
     * Both dates are parsed with the pattern from const_ in UTC. The start is moved to 00:00:00 of
     * its day. The end is stepped back one second and then pinned to 23:59:59 of whatever day that
     * lands on. The comparison is strict on both ends. Any exception, such as an unparseable or
     * null string, yields false.
     */
    fun isValidPeriod(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        var isValidPeriod = false

        try {
            val dateFormat = SimpleDateFormat(const_.S2(4241), Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC")}
            val startDateString = customPreviewMessageConfig.startDate
            val endDateString = customPreviewMessageConfig.endDate
            val startDate = dateFormat.parse(startDateString)
            val endDate = dateFormat.parse(endDateString)
            if (startDate != null && endDate != null) {
                val newStartCalendar = Calendar.getInstance()
                newStartCalendar.time = startDate
                newStartCalendar[Calendar.HOUR_OF_DAY] = 0
                newStartCalendar[Calendar.MINUTE] = 0
                newStartCalendar[Calendar.SECOND] = 0

                val newEndCalendar = Calendar.getInstance()
                newEndCalendar.time = endDate
                newEndCalendar.add(Calendar.SECOND, -1)
                newEndCalendar[Calendar.HOUR_OF_DAY] = 23
                newEndCalendar[Calendar.MINUTE] = 59
                newEndCalendar[Calendar.SECOND] = 59

                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = timestampInMillis
                isValidPeriod = currentCalendar.after(newStartCalendar) && currentCalendar.before(newEndCalendar)
                BuzzLog.d(logTag, "isValidPeriod = $isValidPeriod")
            }
        } catch (e: Exception) {
            return false
        }

        return isValidPeriod
    }

    /**
     * Start, end and the timestamp are reduced to minutes of the day (hour × 60 + minute), and
     * both ends are inclusive. Example: 09:00 to 18:00 is 540 to 1080, and 17:30 is 1050, so the
     * result is true. If start is greater than end, the window wraps past midnight: for 22:00 to
     * 02:00, 01:00 (60) passes and 12:00 (720) fails. Any exception yields false.
     */
    fun isValidTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        var isValidTime = false

        try {
            val timeFormat = SimpleDateFormat(const_.S2(4244), Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val startTimeString = customPreviewMessageConfig.startTime
            val endTimeString = customPreviewMessageConfig.endTime
            val startTime = timeFormat.parse(startTimeString)
            val endTime = timeFormat.parse(endTimeString)
            if (startTime != null && endTime != null) {
                val startTimeCalendar = Calendar.getInstance()
                startTimeCalendar.time = startTime

                val endTimeCalendar = Calendar.getInstance()
                endTimeCalendar.time = endTime

                val calendar = Calendar.getInstance()
                calendar.timeInMillis = timestampInMillis
                if (startTimeCalendar[Calendar.HOUR_OF_DAY] * 60 + startTimeCalendar[Calendar.MINUTE] <= endTimeCalendar[Calendar.HOUR_OF_DAY] * 60 + endTimeCalendar[Calendar.MINUTE]) {
                    if (startTimeCalendar[Calendar.HOUR_OF_DAY] * 60 + startTimeCalendar[Calendar.MINUTE] <= calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE] && endTimeCalendar[Calendar.HOUR_OF_DAY] * 60 + endTimeCalendar[Calendar.MINUTE] >= calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]) {
                        isValidTime = true
                    }
                } else {
                    // Time range spans midnight
                    if (endTimeCalendar[Calendar.HOUR_OF_DAY] * 60 + endTimeCalendar[Calendar.MINUTE] >= calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE] || startTimeCalendar[Calendar.HOUR_OF_DAY] * 60 + startTimeCalendar[Calendar.MINUTE] <= calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]) {
                        isValidTime = true
                    }
                }
                BuzzLog.d(logTag, "isValidTime = $isValidTime")
            }
        } catch (e: Exception) {
            return false
        }

        return isValidTime
    }

    override fun loadConfig(): CustomPreviewMessageConfig? {
        // Every check reads the config from this local store on each call, so a config passed to
        // saveConfig takes effect on the next check.
        return localConfigDataSource.loadConfig()
    }

    override fun loadDailyImpressionCount(): Long {
        return stateDataSource.loadDailyImpressionCount()
    }

    override fun loadTotalImpressionCount(): Long {
        return stateDataSource.loadTotalImpressionCount()
    }

    override fun loadDailyClickCount(): Long {
        return stateDataSource.loadDailyClickCount()
    }

    override fun loadTotalClickCount(): Long {
        return stateDataSource.loadTotalClickCount()
    }

    override fun loadLastFrequencyCappingUpdatedTime(): Long {
        return stateDataSource.loadLastFrequencyCappingUpdatedTime()
    }

    override fun resetDailyImpressionCount() {
        stateDataSource.saveDailyImpressionCount(0)
    }

    override fun resetDailyClickCount() {
        stateDataSource.saveDailyClickCount(0)
    }

    override fun resetTotalImpressionCount() {
        stateDataSource.saveTotalImpressionCount(0)
    }

    override fun resetTotalClickCount() {
        stateDataSource.saveTotalClickCount(0)
    }

    /**
     * Setting this to 0 is what later makes resetFrequencyCappingCountIfNeeded return early.
     */
    override fun resetLastFrequencyCappingUpdatedTime() {
        stateDataSource.saveLastFrequencyCappingUpdatedTime(0)
    }
}
