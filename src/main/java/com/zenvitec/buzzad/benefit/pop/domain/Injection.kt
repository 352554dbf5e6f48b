/*
 * Builds the pop's two repositories by hand, outside any DI graph. The custom preview message
 * repository gets a Retrofit client for the ad server on top of its own OkHttp client, plus local
 * state and config sources over the given DataStore. The tutorial repository wraps a
 * DataStore-backed tutorial flag. Both also receive the given PopRemoteConfig.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.repository.CustomPreviewMessageRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageConfigLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageHttpClient
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the pop's repositories for code that is not injected (views, activities). */
object Injection {
    @JvmStatic
    fun getCustomPreviewMessageRepository(dataStore: DataStore, popRemoteConfig: PopRemoteConfig): CustomPreviewMessageRepository {
        // A new OkHttpClient and Retrofit are created on each call, so each repository has its own
        // connection pool.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The headers are read from the core on every request rather than once when the client
            // is built, so a token set later still goes out. header() replaces any earlier value
            // that has the same name.
            BuzzAdBenefitBase.getInstance().core.requestHeaderWithAuthToken.forEach { (key, value) -> request.header(key, value) }
            chain.proceed(request.build())
        }.build()
        // Relative paths such as pop/custom_preview_message resolve against this server URL.
        // Retrofit rejects a base URL that does not end in a slash.
        val httpClient = Retrofit.Builder().baseUrl(BuzzAdBenefitCore.getServerUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(CustomPreviewMessageHttpClient::class.java)
        return CustomPreviewMessageRepositoryImpl(
            CustomPreviewMessageConfigRemoteDataSource(httpClient),
            CustomPreviewMessageStateLocalDataSource(dataStore),
            CustomPreviewMessageConfigLocalDataSource(dataStore),
            popRemoteConfig,
        )
    }

    @JvmStatic
    fun getTutorialRepository(dataStore: DataStore, popRemoteConfig: PopRemoteConfig): TutorialRepository =
        TutorialRepositoryImpl(TutorialStateLocalDataSource(dataStore), popRemoteConfig)
}
