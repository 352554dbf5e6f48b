/*
 * Retrofit service: getConfigs posts a ConfigRequest as the body to v1/configs, relative to the
 * base URL, and emits the parsed Config once.
 */
package com.zenvitec.lib.config.domain

import com.zenvitec.lib.config.domain.model.Config
import com.zenvitec.lib.config.domain.model.ConfigRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** Retrofit client of the config server. */
interface ConfigServiceApi {
    @POST("v1/configs")
    fun getConfigs(@Body request: ConfigRequest): Single<Config>
}
