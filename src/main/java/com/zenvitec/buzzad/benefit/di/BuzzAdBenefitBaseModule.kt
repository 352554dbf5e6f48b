/*
 * Dagger wiring for the benefit SDK's base graph. The nested abstract NetworkModule maps each
 * data-source and repository interface to one concrete class with @Binds. The outer object
 * supplies the values that need code: a preferences file and a DataStore both named from the app
 * id, a scoped Gson, Retrofit service proxies, a header builder, and use cases taken from the core
 * or from UserContextModule. PointManager is built by hand from the core's auth token, so it is
 * provided only once a token is present.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import android.content.SharedPreferences

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.CpsCategoryRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.CpsCategoryRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleDataSource
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.article.domain.repository.ArticleRepository
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoDataSource
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource
import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPlayTimeRepository
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPostbackRepository
import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoRepository
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyDataSource
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.apiclient.ApiClientModule
import com.zenvitec.lib.header.HeaderBuilder
import com.zenvitec.lib.point.PointModules
import com.zenvitec.lib.point.PointParams
import com.zenvitec.lib.session.SessionModule
import com.zenvitec.lib.unit.UnitModule
import com.google.gson.Gson
import com.cyvinix.const_

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * Installing this object pulls in the bindings of ApiClientModule, SessionModule, UnitModule and
 * the nested NetworkModule, so a component needs only this one module to get all of them.
 */
@Module(includes = [ApiClientModule::class, SessionModule::class, UnitModule::class, BuzzAdBenefitBaseModule.NetworkModule::class])
object BuzzAdBenefitBaseModule {

    @Module
    abstract class NetworkModule {
        @Binds
        abstract fun bindRewardDataSource(rewardDataSourceRetrofit: RewardDataSourceRetrofit): RewardDataSource

        @Binds
        abstract fun bindRewardRepository(rewardRepositoryImpl: RewardRepositoryImpl): RewardRepository

        @Binds
        abstract fun bindAdDataSource(adRemoteDataSourceRetrofit: AdRemoteDataSourceRetrofit): AdDataSource

        @Binds
        abstract fun bindAdRepository(adRepositoryImpl: AdRepositoryImpl): AdRepository

        @Binds
        abstract fun bindArticleDataSource(articleRemoteDataSourceRetrofit: ArticleRemoteDataSourceRetrofit): ArticleDataSource

        @Binds
        abstract fun bindArticleRepository(articleRepositoryImpl: ArticleRepositoryImpl): ArticleRepository

        /**
         * Unlike the surrounding pairs, the privacy policy data source is bound to
         * PrivacyPolicyLocalDataSource rather than to a Retrofit class.
         */
        @Binds
        abstract fun bindPrivacyPolicyDataSource(privacyPolicyLocalDataSource: PrivacyPolicyLocalDataSource): PrivacyPolicyDataSource

        @Binds
        abstract fun bindPrivacyPolicyRepository(privacyPolicyRepositoryImpl: PrivacyPolicyRepositoryImpl): PrivacyPolicyRepository

        @Binds
        abstract fun bindEventUrlDataSource(eventUrlDataSourceRetrofit: EventUrlDataSourceRetrofit): EventUrlDataSource

        @Binds
        abstract fun bindEventUrlRepository(eventUrlRepositoryImpl: EventUrlRepositoryImpl): EventUrlRepository

        @Binds
        abstract fun bindBaseRewardDataSource(baseRewardDataSourceRetrofit: BaseRewardDataSourceRetrofit): BaseRewardDataSource

        @Binds
        abstract fun bindBaseRewardRepository(baseRewardRepositoryImpl: BaseRewardRepositoryImpl): BaseRewardRepository

        @Binds
        abstract fun bindVideoDataSource(videoDataSourceRetrofit: VideoDataSourceRetrofit): VideoDataSource

        @Binds
        abstract fun bindVideoRepository(videoRepositoryImpl: VideoRepositoryImpl): VideoRepository

        @Binds
        abstract fun bindVideoPlayTimeDataSource(videoPlayTimeDataSourceRetrofit: VideoPlayTimeDataSourceRetrofit): VideoPlayTimeDataSource

        @Binds
        abstract fun bindVideoPlayTimeRepository(videoPlayTimeRepositoryImpl: VideoPlayTimeRepositoryImpl): VideoPlayTimeRepository

        @Binds
        abstract fun bindCpsCategoryDataSource(cpsCategoryRemoteDataSourceRetrofit: CpsCategoryRemoteDataSourceRetrofit): CpsCategoryDataSource

        @Binds
        abstract fun bindCpsCategoryRepository(cpsCategoryRepositoryImpl: CpsCategoryRepositoryImpl): CpsCategoryRepository

        @Binds
        abstract fun bindVideoPostbackDataSource(videoPostbackDataSourceRetrofit: VideoPostbackDataSourceRetrofit): VideoPostbackDataSource

        @Binds
        abstract fun bindVideoPostbackRepository(videoPostbackRepositoryImpl: VideoPostbackRepositoryImpl):VideoPostbackRepository
    }

    /**
     * Unscoped, so each injection calls getSharedPreferences again; MODE_PRIVATE keeps the file
     * readable only by the calling app. The name comes from generateDataStoreKey, so it matches
     * the name given to PreferenceStore below.
     */
    @Provides
    fun provideSharedPreferences(context: Context, @AppId appId: String): SharedPreferences {
        return context.getSharedPreferences(generateDataStoreKey(appId), Context.MODE_PRIVATE)
    }

    fun generateDataStoreKey(@AppId appId: String): String {
        return const_.S2(3028) + appId
    }

    /**
     * Gives PreferenceStore the same derived name as provideSharedPreferences, so a change to
     * generateDataStoreKey renames both together.
     */
    @Provides
    fun provideDataStore(context: Context, @AppId appId: String): DataStore {
        return PreferenceStore(context, generateDataStoreKey(appId))
    }

    @Provides
    @BuzzAdBenefitScope
    fun provideGson(): Gson {
        return Gson()
    }

    /**
     * retrofit.create builds a proxy that implements the service interface from its annotations.
     * The provider is unscoped, so every injection creates a new proxy over the injected Retrofit,
     * and the next two providers work the same way.
     */
    @Provides
    fun provideBaseRewardHttpClient(retrofit: Retrofit): BaseRewardServiceApi {
        return retrofit.create(BaseRewardServiceApi::class.java)
    }

    @Provides
    fun provideVideoEventHttpClient(retrofit: Retrofit): VideoEventServiceApi {
        return retrofit.create(VideoEventServiceApi::class.java)
    }

    @Provides
    fun provideCampaignEventHttpClient(retrofit: Retrofit): CampaignEventServiceApi {
        return retrofit.create(CampaignEventServiceApi::class.java)
    }

    /**
     * Dependents receive the core's authManager typed as BuzzAdSessionRepository; no new
     * repository is constructed here.
     */
    @Provides
    fun provideBuzzAdSessionRepository(buzzAdBenefitCore: BuzzAdBenefitCore): BuzzAdSessionRepository {
        return buzzAdBenefitCore.authManager
    }

    /**
     * Passes the app id, two constant strings and the literal 33809; the same literal is used as
     * sdkVersionCode in createPointParams.
     */
    @Provides
    fun provideHeaderBuilder(@AppId appId: String): HeaderBuilder {
        return HeaderBuilder(appId, const_.S2(3040), const_.S2(3041), 33809)
    }

    /**
     * Returns null while the core's auth manager has no token, so every injection site must accept
     * a nullable PointManager. The provider is unscoped, so each injection rebuilds PointModules
     * and the use case. An injection made after a token appears therefore gets a PointManager,
     * while an earlier one keeps its null.
     */
    @Provides
    fun providesPointManager(context: Context, buzzAdBenefitCore: BuzzAdBenefitCore): PointManager? {
        val authToken = buzzAdBenefitCore.authManager.authToken ?: return null
        val appId = buzzAdBenefitCore.appId
        // PointParams is built from the token read at this moment, not from the auth manager
        // itself.
        val params = createPointParams(appId, authToken)
        val pointUseCase = PointModules(context, params).providesPointUseCase()
        return PointManager(pointUseCase)
    }

    /**
     * LoadAdIdUseCase is a Kotlin object, so the same single instance is returned on every call.
     */
    @Provides
    fun provideLoadAdIdUseCase(): LoadAdIdUseCase {
        return LoadAdIdUseCase
    }

    /**
     * Delegates to UserContextModule.provideGetPointInfoUsecase, whose result is provided as
     * GetUserContextUsecase; this provider and the next two add no logic of their own.
     */
    @Provides
    fun provideGetUserContextUseCase(userContextModule: UserContextModule): GetUserContextUsecase {
        return userContextModule.provideGetPointInfoUsecase()
    }

    @Provides
    fun provideClearUserContextUseCase(userContextModule: UserContextModule): ClearUserContextUsecase {
        return userContextModule.provideClearUserContextUsecase()
    }

    @Provides
    fun provideSetPointInfoUseCase(userContextModule: UserContextModule): SetPointInfoUsecase {
        return userContextModule.provideSetPointInfoUsecase()
    }

    /**
     * Builds the point-library parameters: the app id, the URL from the static
     * BuzzAdBenefitCore.getPointServiceUrl(), constant SDK name and version strings, version code
     * 33809 and the auth token. The URL is fetched on each call, so it reflects the core's value
     * at the time the PointManager is created.
     */
    private fun createPointParams(appId: String, token: String): PointParams {
        val pointServiceUrl = BuzzAdBenefitCore.getPointServiceUrl()
        return PointParams.Builder(appId, pointServiceUrl).sdkName(const_.S2(3025)).sdkVersion(const_.S2(3026)).sdkVersionCode(33809).authToken(token).build()
    }

}
