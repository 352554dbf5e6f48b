/*
 * Rate-limits pop previews, preloads and displays by comparing nowInMillis with timestamps stored
 * in DataStore and intervals from PopRemoteConfig. Each check passes when its timestamp is missing
 * or later than nowInMillis.
 */
package com.zenvitec.buzzad.benefit.pop.policy

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import javax.inject.Inject

class PopIntervalPolicy @Inject constructor(
    private val dataStore: DataStore,
    private val popRemoteConfig: PopRemoteConfig,
    private val popConfig: PopConfig?
) {

    /**
     * The PopConfig interval, or 30 minutes (1,800,000 ms), is the default passed to
     * PopRemoteConfig. Example: turned on at 1,000,000 with that interval and now at 2,000,000
     * gives 2,800,000 < 2,000,000, which fails, so no preview. An interval of zero or less always
     * allows it.
     */
    fun canShowPreview(nowInMillis: Long): Boolean {
        val previewIntervalInMillisInPopConfig = popConfig?.previewIntervalInMillis ?: DEFAULT_PREVIEW_INTERVAL_IN_MILLIS
        val previewInterval = popRemoteConfig.getPreviewInterval(previewIntervalInMillisInPopConfig)
        return getPreviewTurnOnTimestamp()?.takeUnless {
            isTimestampInFuture(it, nowInMillis)
        }?.let {
            previewInterval <= 0 || it + previewInterval < nowInMillis
        } ?: true
    }

    private fun getPreviewTurnOnTimestamp(): Long? = dataStore.get(KEY_PREVIEW_TURN_ON_TIMESTAMP, Long::class.javaPrimitiveType)

    private fun getLastPopTimestamp(): Long? = dataStore.get(KEY_LAST_POP_SHOWN_TIMESTAMP, Long::class.javaPrimitiveType)

    private fun isTimestampInFuture(lastPopShown: Long, nowInMillis: Long) = lastPopShown > nowInMillis

    fun canPreload(nowInMillis: Long): Boolean {
        return getLastPopTimestamp()?.takeUnless {
            isTimestampInFuture(it, nowInMillis)
        }?.let {
            !(popRemoteConfig.popFrequencyMinInterval > 0 && nowInMillis <= it + popRemoteConfig.popFrequencyMinInterval)
        } ?: true
    }

    /**
     * Blocks only inside the max interval, and then only while still inside the min interval or
     * while adsSize is below the minimum ads count. Example: min 10 min, max 60 min, 30 min since
     * the last pop, 2 ads and a minimum of 3: blocked. Past 60 min it always passes.
     */
    fun canShow(nowInMillis: Long, adsSize: Int, articlesSize: Int): Boolean {
        return getLastPopTimestamp()?.takeUnless {
            isTimestampInFuture(it, nowInMillis)
        }?.let {
            !(nowInMillis <= it + popRemoteConfig.popFrequencyMaxInterval &&
                (nowInMillis <= it + popRemoteConfig.popFrequencyMinInterval || adsSize < popRemoteConfig.popFrequencyMinAdsCount)
            )
        } ?: true
    }

    companion object {
        private const val KEY_PREVIEW_TURN_ON_TIMESTAMP = "pop-handler-last-preview-turn-on-timestamp"
        private const val KEY_LAST_POP_SHOWN_TIMESTAMP = "last-timestamp"
        private const val DEFAULT_PREVIEW_INTERVAL_IN_MILLIS: Long = 30 * 60 * 1000
    }
}
