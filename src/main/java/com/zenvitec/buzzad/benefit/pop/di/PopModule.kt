/*
 * Supplies the pop feature's Dagger bindings. Provider methods build objects from the core SDK and
 * from the instances bound by PopComponent's Factory, while the nested abstract module maps
 * interfaces to their implementations. The local data sources receive a DataStore built from the
 * context and app id. The remote config source receives a Retrofit-created HTTP client. The two
 * config data sources are told apart by their LocalDataSource and RemoteDataSource qualifiers. No
 * provider or binding here carries a scope, so each injection point gets a fresh instance.
 */
package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilder
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.data.TutorialStateDataSource
import com.zenvitec.buzzad.benefit.pop.data.repository.CustomPreviewMessageRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageConfigLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageHttpClient
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.domain.TutorialRepository
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.Header
import com.zenvitec.dagger.base.qualifier.ServerBaseUrl
import com.cyvinix.const_

import dagger.Binds
import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module(includes = [PopModule.PopBindingModule::class], subcomponents = [PottoComponent::class, PedometerComponent::class])
class PopModule {
    @Provides
    fun providePopRemoteConfig(): PopRemoteConfig {
        return PopRemoteConfig.getInstance()
    }

    @Provides
    @Header
    fun provideHeader(core: BuzzAdBenefitCore): Map<String, String> {
        return core.requestHeaderWithAuthToken
    }

    @Provides
    @ServerBaseUrl
    fun provideBaseUrl(): String {
        return BuzzAdBenefitCore.getServerUrl()
    }

    @Provides
    fun provideDataStore(context: Context, @AppId appId: String): DataStore {
        return PreferenceStore(context, appId)
    }

    @Provides
    fun provideClickCommandFactory(
        context: Context,
        @PopUnitId unitId: String,
        buzzAdBenefitConfig: BuzzAdBenefitBaseConfig,
    ): ClickCommandFactory {
        // A missing ad feature config and a config without a click command factory both end in the
        // exception below. Injection therefore fails loudly instead of handing out null.
        val clickCommandFactory =
            buzzAdBenefitConfig.getFeatureConfig(ConfigurableFeature.AD, AdConfig::class.java)?.clickCommandFactory

        return clickCommandFactory?.with(context, unitId) ?: throw IllegalStateException(const_.S2(4282))
    }

    @Provides
    fun provideCustomPreviewMessageHttpClient(retrofit: Retrofit): CustomPreviewMessageHttpClient {
        // Retrofit builds the client from the interface's annotations, using the Retrofit instance
        // passed to the component Factory. That instance's base URL and converters decide how the
        // config response is requested and parsed.
        return retrofit.create(CustomPreviewMessageHttpClient::class.java)
    }

    @Provides
    fun providePopFeedbackHandler(popConfig: PopConfig): PopFeedbackHandler {
        // Instantiates the class named in PopConfig by reflection on every injection. The class
        // needs an accessible no-argument constructor, and the cast throws ClassCastException if
        // it does not implement PopFeedbackHandler.
        return popConfig.popFeedbackHandlerClass.newInstance() as PopFeedbackHandler
    }

    @Module
    abstract class PopBindingModule {
        /**
         * Both config sources implement the same interface, so these qualifiers are what separate
         * them. Neither binding satisfies a request for an unqualified
         * CustomPreviewMessageConfigDataSource.
         */
        @LocalDataSource
        @Binds
        abstract fun bindsCustomPreviewMessageConfigLocalDataSource(customPreviewMessageConfigLocalDataSource: CustomPreviewMessageConfigLocalDataSource): CustomPreviewMessageConfigDataSource

        @RemoteDataSource
        @Binds
        abstract fun bindsCustomPreviewMessageConfigRemoteDataSource(customPreviewMessageConfigRemoteDataSource: CustomPreviewMessageConfigRemoteDataSource): CustomPreviewMessageConfigDataSource

        @Binds
        abstract fun bindsCustomPreviewMessageRepository(customPreviewMessageRepositoryImpl: CustomPreviewMessageRepositoryImpl): CustomPreviewMessageRepository

        /**
         * The state data source has only a local implementation, so it is bound without a
         * qualifier.
         */
        @Binds
        abstract fun bindsCustomPreviewMessageStateDataSource(customPreviewMessageStateLocalDataSource: CustomPreviewMessageStateLocalDataSource): CustomPreviewMessageStateDataSource

        @Binds
        abstract fun bindsAttributeMapBuilder(attributeMapBuilderImpl: AttributeMapBuilderImpl): AttributeMapBuilder

        /**
         * Any ViewModelProvider.Factory requested from this graph is the ViewModelFactory class.
         */
        @Binds
        abstract fun bindsViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

        @Binds
        abstract fun bindsTutorialRepositoryImpl(tutorialRepositoryImpl: TutorialRepositoryImpl): TutorialRepository

        @Binds
        abstract fun bindsTutorialStateLocalDataSource(tutorialStateLocalDataSource: TutorialStateLocalDataSource): TutorialStateDataSource
    }
}
