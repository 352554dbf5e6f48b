/*
 * provideConfigServiceApi builds an OkHttp client and a Retrofit service for the configured base
 * URL, using Gson for JSON and RxJava 2 return types. provideConfigUseCase pairs that service with
 * a preferences file named per app and unit. The providers carry no scope, so each request builds
 * new objects.
 */
package com.zenvitec.lib.config.domain

import android.content.Context
import com.zenvitec.lib.config.ConfigParams
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the config use case for one app/unit: its preferences file and its config server client. */
@Module
class ConfigModule(private val context: Context, private val configParams: ConfigParams) {
    @Provides
    fun provideConfigServiceApi(): ConfigServiceApi {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The bearer header is added only when authToken is non-null; otherwise requests go
            // out without an Authorization header.
            configParams.authToken?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder().baseUrl(configParams.serverBaseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ConfigServiceApi::class.java)
    }

    @Provides
    fun provideConfigUseCase(api: ConfigServiceApi): ConfigUseCase = ConfigUseCase(
        api,
        context.getSharedPreferences("remote_config_" + configParams.appId + "_" + (configParams.unitId ?: ""), Context.MODE_PRIVATE),
        configParams,
    )
}
