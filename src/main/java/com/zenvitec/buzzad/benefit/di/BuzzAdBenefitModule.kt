/*
 * Supplies the SDK root graph's Retrofit, base component and several use cases.
 * provideBaseComponent builds a new core over a fresh AuthManager, and that core reaches
 * BuzzAdBenefitBase only when the base component's inject runs. provideCore,
 * providesAuthManager(core) and the Retrofit interceptor do not hold a core of their own; they
 * read it back from BuzzAdBenefitBase.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.interactor.BuzzRouletteInteractor
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.dagger.base.qualifier.AppId
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Root bindings of the SDK. The core is the one of BuzzAdBenefitBase, so the base graph must be
 * set before the core is asked for; requests carry the core's headers, read when each is sent.
 */
@Module
object BuzzAdBenefitModule {
    @Provides
    fun provideRetrofit(): Retrofit {
        // The interceptor calls provideCore on each request instead of capturing a core at build
        // time, so a core injected later still supplies the headers.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            for ((key, value) in provideCore().requestHeaderWithAuthToken) {
                // header() replaces any header of the same name already on the request, so the
                // core's values win over ones a service method set.
                request.header(key, value)
            }
            chain.proceed(request.build())
        }.build()
        // The base URL is read once, here. RxJava2CallAdapterFactory lets service methods return
        // Single, and Gson parses response bodies.
        return Retrofit.Builder().baseUrl(BuzzAdBenefitCore.getServerUrl()).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /** The base graph: a core with the session kept in the app's data store, and the unit settings client. */
    @Provides
    fun provideBaseComponent(context: Context, @AppId name: String, config: BuzzAdBenefitConfig, retrofit: Retrofit): BuzzAdBenefitBaseComponent {
        val core = BuzzAdBenefitCore(context, name, providesAuthManager(provideDataStore(context, name)))
        // The unit settings client is created from the Retrofit passed in, so its requests go
        // through the same header interceptor.
        val unitManager = UnitManager(retrofit.create(UnitManager.UnitServiceApi::class.java))
        return object : BuzzAdBenefitBaseComponent {
            override fun unitManager(): UnitManager = unitManager

            override fun retrofit(): Retrofit = retrofit

            override fun inject(base: BuzzAdBenefitBase) {
                base.config = config
                base.core = core
            }
        }
    }

    @Provides
    fun provideCore(): BuzzAdBenefitCore = BuzzAdBenefitBase.getInstance().core

    @Provides
    fun provideDataStore(context: Context, @AppId name: String): DataStore = BuzzAdBenefitBaseModule.provideDataStore(context, name)

    @Provides
    fun providesAuthManager(core: BuzzAdBenefitCore): AuthManager = core.authManager

    private fun providesAuthManager(dataStore: DataStore): AuthManager = AuthManager(dataStore)

    @Provides
    fun providesBaseRewardUseCase(component: BuzzAdBenefitBaseComponent): BaseRewardUseCase =
        BaseRewardUseCase(component.retrofit().create(BaseRewardServiceApi::class.java))

    @Provides
    fun providesBuzzRoulette(): SdkFeedGame = BuzzRouletteInteractor.getBuzzRoulette()
}
