/*
 * Each value is stored as a string under "config." plus its key, beside an update timestamp.
 * update clears the whole file before writing, so keys the server stops sending disappear. Until
 * the first successful update, every getter returns its default and isUpdateRequired returns true.
 */
package com.zenvitec.lib.config.domain

import android.content.SharedPreferences
import android.os.Build
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.domain.model.Config
import com.zenvitec.lib.config.domain.model.ConfigRequest
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Remote config values: fetched from the config server, kept in preferences, read with a default
 * for keys the server did not send. A fetch is due once UPDATE_INTERVAL_MILLIS has passed.
 */
class ConfigUseCase(
    private val api: ConfigServiceApi,
    private val prefs: SharedPreferences,
    private val configParams: ConfigParams,
) {
    fun getString(key: String, defaultValue: String): String = value(key) ?: defaultValue

    /**
     * The value is parsed as a double first, so both "3.0" and "3.7" give 3 because toLong
     * truncates.
     */
    fun getLong(key: String, defaultValue: Long): Long = value(key)?.toDoubleOrNull()?.toLong() ?: defaultValue

    fun getDouble(key: String, defaultValue: Double): Double = value(key)?.toDoubleOrNull() ?: defaultValue

    /**
     * Strict parsing accepts only "true" and "false"; anything else, such as "1" or "TRUE",
     * returns the default.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = value(key)?.toBooleanStrictOrNull() ?: defaultValue

    private fun value(key: String): String? = prefs.getString(KEY_PREFIX + key, null)

    fun fetchConfigs(): Single<Config> = api.getConfigs(
        ConfigRequest(
            appId = configParams.appId,
            unitId = configParams.unitId,
            ifa = configParams.ifa,
            osVersion = Build.VERSION.RELEASE,
            sdkVersion = configParams.sdkVersion,
            sdkName = configParams.sdkName,
            manufacturer = Build.MANUFACTURER,
        )
    )

    fun isUpdateRequired(params: ConfigParams): Boolean =
        System.currentTimeMillis() - prefs.getLong(KEY_UPDATED_AT, 0L) >= UPDATE_INTERVAL_MILLIS

    fun update(params: ConfigParams): Completable = fetchConfigs().doOnSuccess { config ->
        val editor = prefs.edit().clear()
        config.configs?.forEach { (key, value) ->
            if (value != null) editor.putString(KEY_PREFIX + key, if (value is Double && value % 1.0 == 0.0) value.toLong().toString() else value.toString())
        }
        // This block runs only on a successful fetch, so a failed fetch leaves the stored values
        // and timestamp unchanged.
        editor.putLong(KEY_UPDATED_AT, System.currentTimeMillis()).apply()
    }.ignoreElement()

    companion object {
        const val UPDATE_INTERVAL_MILLIS = 60 * 60 * 1000L
        private const val KEY_UPDATED_AT = "updated_at"
        private const val KEY_PREFIX = "config."
    }
}
