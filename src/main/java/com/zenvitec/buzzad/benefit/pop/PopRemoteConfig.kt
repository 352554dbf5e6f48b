/*
 * Keeps one shared remote configuration and a cached copy of benefit settings for the pop feature,
 * and turns config entries into typed values with fallbacks. init builds connection parameters,
 * creates the RemoteConfig and calls update; update does nothing until init has run. Every getter
 * falls back to its default while no config exists, and entries kept in minutes are returned as
 * milliseconds. Callers reach it through getInstance, which creates the instance lazily, or swap
 * it with setInstance.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import com.cyvinix.const_
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

class PopRemoteConfig private constructor(){

    /**
     * Stays null until init, and each getter treats null as a reason to return its default.
     */
    private var remoteConfig: RemoteConfig? = null
    /**
     * Filled asynchronously by update, and stays null until the first successful fetch.
     */
    private var benefitSettings: BenefitSettings? = null

    @Suppress("PrivatePropertyName")
    private val TAG = const_.S2(3891)
    /**
     * A non-numeric unitId makes toLong in init throw before this field or remoteConfig is
     * assigned.
     */
    private var unitId: String? = null

    fun init(context: Context, appId: String, unitId: String, token: String) {
        // If the user profile is null, the safe call passes a null ad id to ifa.
        val repeatleConfig = BuzzAdBenefitBase.getInstance().core.userProfile

        val configParams =
            ConfigParams.Builder(appId, BuzzAdBenefitCore.getBaseUrl()).unitId(unitId.toLong())
                .ifa(repeatleConfig?.adId).sdkName(const_.S2(3918))
                .sdkVersion(const_.S2(3919)).sdkVersionCode(33809)
                .authToken(token).build()
        // Both fields must be set before update runs, because update returns early unless both are
        // non-null.
        this.unitId = unitId
        remoteConfig = RemoteConfig(context, configParams)
        update()
    }

    fun update() {
        if (remoteConfig == null || unitId == null) {
            return
        }
        // Also fetches when settings are still null, so a failed settings fetch is retried on the
        // next update call.
        if (remoteConfig!!.isUpdateRequired() || benefitSettings == null) {
            // onErrorComplete turns a failed config update into completion, so a failure is never
            // passed on to the caller.
            remoteConfig!!.update()
                .onErrorComplete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {

                }, Consumer { throwable ->
                    BuzzLog.e(TAG, throwable)
                })

            // The settings fetch starts at once and does not wait for the config update to finish.
            val unitManager = BuzzAdBenefitBase.getInstance().benefitBaseComponent.unitManager()
            unitManager.fetchBenefitSettings(unitId!!)
                .doOnSuccess { settings -> benefitSettings = settings }
                .doOnError { throwable -> BuzzLog.e(TAG, const_.S2(3889), throwable) }
                .subscribe(Consumer {

                },
                    Consumer { throwable -> BuzzLog.e(TAG, throwable) })
        }
    }

    val customPreviewMessageEnabled: Boolean get() {
        return remoteConfig?.getBoolean(const_.S2(3897), false) ?: false
    }

    /**
     * For a default of 300000 ms, 5 minutes is passed as the fallback. A config value of 10
     * returns 600000. Integer division truncates, so a 90000 ms default becomes 1 minute and can
     * come back as 60000.
     */
    fun getPreviewInterval(defaultValueInMillis: Long): Long {
        val defaultValueInMinutes = defaultValueInMillis / 60000L
        // RemoteConfig가 없는 경우에는 millis값을 그대로 return.
        val minutes = remoteConfig?.getLong(const_.S2(3911), defaultValueInMinutes) ?: return defaultValueInMillis

        return minutes * 60000L
    }

    /**
     * This is a count, not a duration, so it is not converted to milliseconds.
     */
    val popFrequencyMinAdsCount: Long get() {
        return remoteConfig?.getLong(const_.S2(3903), 0) ?: 0L
    }

    /**
     * Config holds minutes, so a value of 3 returns 180000 ms, and 0 is returned when there is no
     * config.
     */
    val popFrequencyMaxInterval: Long get() {
        return (remoteConfig?.getLong(const_.S2(3901), 0) ?: 0L) * 60000L
    }

    val popFrequencyMinInterval: Long get() {
        return (remoteConfig?.getLong(const_.S2(3905), 0) ?: 0L) * 60000L
    }

    /**
     * Math.rint rounds halves to even: a base of 5 at rate 1.5 gives 8, and a base of 3 gives 4.
     */
    fun getBaseReward(baseReward: Int): Int {
        return if (remoteConfig == null) {
            baseReward
        } else {
            val rewardRate = remoteConfig!!.getDouble(const_.S2(3895), 1.0)
            Math.rint(baseReward * rewardRate).toInt()
        }
    }

    val popTutorialUrl: String get() {
        return remoteConfig?.getString(const_.S2(3907), "") ?: ""
    }

    /**
     * Returns a fresh default object until the first fetch succeeds.
     */
    fun getBenefitSettings(): BenefitSettings {
        return benefitSettings ?: BenefitSettings()
    }

    /**
     * Enabled unless the config turns it off.
     */
    fun getPottoAvailable(): Boolean {
        return remoteConfig?.getBoolean(const_.S2(3909), true) ?: true
    }

    fun getPedometerAvailable(): Boolean {
        return remoteConfig?.getBoolean(const_.S2(3899), true) ?: true
    }

    companion object {
        const val DEFAULT_PROMOTION_POP_FIRST_SHOW_THRESHOLD = 3L
        const val DEFAULT_PROMOTION_POP_SHOW_INTERVAL = 5L

        /**
         * Volatile so the instance published inside synchronized is seen by threads that read it
         * without the lock.
         */
        @Volatile
        private var instance : PopRemoteConfig? = null

        @JvmStatic
        fun getInstance(): PopRemoteConfig {
            return instance ?: synchronized(this) {
                instance ?: PopRemoteConfig().also { instance = it }
            }
        }

        @JvmStatic
        fun setInstance(popRemoteConfig: PopRemoteConfig) {
            // Replaces the instance without locking, and callers already holding the old instance
            // keep using it.
            instance = popRemoteConfig
        }
    }
}
