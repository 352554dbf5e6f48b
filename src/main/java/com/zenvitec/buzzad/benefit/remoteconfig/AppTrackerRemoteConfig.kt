/*
 * Caches one remote flag that decides whether app tracking is enabled, behind a process-wide
 * singleton. init builds the RemoteConfig once. fetchAppTrackingEnabled answers false before init
 * and returns the cached value for eight hours after a successful fetch. Otherwise it fetches
 * again, falling back to the last known value, or false if there is none, when the fetch fails.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import android.content.Context

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig

import io.reactivex.Single

import java.util.Date

class AppTrackerRemoteConfig private constructor() {
    private var remoteConfig: RemoteConfig? = null
    private var lastUpdated: Date? = null
    private var lastAppTrackerEnabled: Boolean = false

    companion object {
        const val KEY_APP_TRACKING_ENABLED = "buzz_app_tracking_enabled"

        // 8 hours in milliseconds
        const val UPDATE_INTERVAL = 28800000L

        private const val TAG = "BuzzAdBenefitRemoteConfig"

        @Volatile
        private var instance: AppTrackerRemoteConfig? = null

        @JvmStatic
        fun getInstance(): AppTrackerRemoteConfig {
            // Taking the lock on every call stops two threads from each creating an instance.
            synchronized(this) {
                return instance
                    ?: AppTrackerRemoteConfig().also { instance = it }
            }
        }
    }

    /**
     * Only the first call's context, ids and token are used; later calls, even with new values,
     * keep the existing RemoteConfig.
     */
    fun init(context: Context, appId: String, adId: String, token: String) {
        if (remoteConfig == null) {
            val configParams: ConfigParams = buildConfigParams(appId, adId, token)
            remoteConfig = RemoteConfig(context, configParams)
        }
    }

    private fun buildConfigParams(
        appId: String,
        adId: String,
        token: String,
    ): ConfigParams {
        val baseUrl = BuzzAdBenefitCore.getBaseUrl()
        return ConfigParams.Builder(appId, baseUrl)
            .ifa(adId)
            .sdkName("BuzzAdBenefit")
            .sdkVersion("2.29.2")
            .sdkVersionCode(33809)
            .authToken(token)
            .build()
    }

    fun fetchAppTrackingEnabled(): Single<Boolean> {
        BuzzLog.d(TAG, "remoteConfig.isInitialized: ${remoteConfig != null}")

        return if (remoteConfig == null) {
            BuzzLog.d(TAG, "AppTracking is disabled. remote config is not initialized")
            return Single.just(false)
        } else if(isCacheExpired()) {
            remoteConfig!!.fetchConfigs()
                .map { configs -> configs.getBoolean(KEY_APP_TRACKING_ENABLED) }
                .doOnSuccess{ lastUpdated = Date() }
                .doOnSuccess{ lastAppTrackerEnabled = it }
                .onErrorReturn {
                    BuzzLog.d(TAG, "AppTracking Config Fetching is failure. Use lastUpdatedConfig[${lastAppTrackerEnabled}]", it)
                    lastAppTrackerEnabled
                }
        } else {
            BuzzLog.d(TAG, "AppTracking is ${if(lastAppTrackerEnabled) "enabled" else "disabled"}. found from cache")
            Single.just(lastAppTrackerEnabled)
        }
    }

    private fun isCacheExpired(): Boolean {
        // With no successful fetch yet, the cache counts as expired. If a fetch succeeded at t, a
        // call at exactly t + 28800000 ms still uses the cache, and one millisecond later it
        // fetches again.
        val lastUpdatedDate = lastUpdated ?: return true
        val nowMillis = Date().time
        return nowMillis > lastUpdatedDate.time + UPDATE_INTERVAL
    }
}
