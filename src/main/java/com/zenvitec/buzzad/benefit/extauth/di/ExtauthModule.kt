package com.zenvitec.buzzad.benefit.extauth.di

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitModule
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthServiceApi
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.CacheExternalAuthSessionUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthSessionUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthSessionUseCase
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/**
 * Bindings of the external-auth feature: one preferences file for its local state, and the ad
 * server's external-auth API on the SDK's Retrofit (the core's headers). Requests also carry the
 * cached external-auth session as a cookie; a session the server sets is cached, and one it
 * refuses (401) is dropped.
 */
@Module
internal object ExtauthModule {
    @Provides
    fun provideExternalAuthDataStore(context: Context): DataStore =
        PreferenceStore(context, "com.zenvitec.buzzad.benefit.extauth")

    @Provides
    fun provideExternalAuthServiceApi(
        resetExternalAuthSessionUseCase: ResetExternalAuthSessionUseCase,
        cacheExternalAuthSessionUseCase: CacheExternalAuthSessionUseCase,
        loadExternalAuthSessionUseCase: LoadExternalAuthSessionUseCase
    ): ExternalAuthServiceApi {
        val retrofit = BuzzAdBenefitModule.provideRetrofit()
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            loadExternalAuthSessionUseCase.execute()?.let { request.header("Cookie", it) }
            val response = chain.proceed(request.build())
            if (response.code() == 401) {
                resetExternalAuthSessionUseCase.execute()
            } else {
                response.header("Set-Cookie")?.let { cacheExternalAuthSessionUseCase.execute(it.substringBefore(';')) }
            }
            response
        }.build()
        return retrofit.newBuilder().client(client).build().create(ExternalAuthServiceApi::class.java)
    }
}
