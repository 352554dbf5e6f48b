/*
 * Exposes remote config values and updates through an injected ConfigUseCase. The constructor
 * builds a Dagger component from the application context and the params, injects useCase, and then
 * starts an update without waiting for it. The typed getters pass the key and default straight to
 * useCase. isUpdateRequired and update reuse the stored params.
 */
package com.zenvitec.lib.config

import android.content.Context
import android.util.Log
import com.zenvitec.lib.config.domain.ConfigModule
import com.zenvitec.lib.config.domain.ConfigUseCase
import com.zenvitec.lib.config.domain.DaggerConfigComponent
import com.zenvitec.lib.config.domain.model.Config
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class RemoteConfig(context: Context, configParams: ConfigParams) {
    private val configParams: ConfigParams

    /**
     * Assigned only by inject(this) in init, which every public method relies on.
     */
    @Inject
    internal lateinit var useCase: ConfigUseCase

    /**
     * Hard-coded, and independent of configParams.sdkVersion.
     */
    fun getSdkVersion(): String {
        return "1.21.1"
    }

    fun getString(key: String, defaultValue: String): String {
        return useCase.getString(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return useCase.getLong(key, defaultValue)
    }

    fun getDouble(key: String, defaultValue: Double): Double {
        return useCase.getDouble(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return useCase.getBoolean(key, defaultValue)
    }

    fun fetchConfigs(): Single<Config> {
        return useCase.fetchConfigs()
    }

    fun isUpdateRequired(): Boolean {
        return useCase.isUpdateRequired(configParams)
    }

    /**
     * The log callbacks run for each subscription to the returned Completable.
     */
    fun update(): Completable {
        return useCase.update(configParams)
            .doOnComplete { Log.d("RemoteConfig", "update completed") }
            .doOnError { Log.e("RemoteConfig", "error", it) }
    }

    /**
     * Injection must come before update(), because update() reads useCase. The empty error handler
     * stops RxJava from treating the error as unhandled.
     */
    init {
        this.configParams = configParams
        DaggerConfigComponent.builder()
            .configModule(ConfigModule(context.applicationContext, configParams))
            .build()
            .inject(this)
        // Errors are already logged inside update()
        update().subscribe({}, {})
    }
}
