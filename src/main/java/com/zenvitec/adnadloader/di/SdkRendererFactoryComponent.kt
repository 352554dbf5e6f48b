/*
 * Dagger graph that hands out mediated native-ad renderers as Singles, one getter per network,
 * each picked by its @Named qualifier. The factory puts the Context and the ad load data into the
 * graph so both modules can inject them.
 */
package com.zenvitec.adnadloader.di

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkRenderer
import dagger.BindsInstance
import dagger.Component
import io.reactivex.Single
import javax.inject.Named

/** Graph that builds a renderer of one mediated native ad (AdFit or Outbrain). */
@Component(modules = [AdFitRendererModule::class, OutbrainRendererModule::class])
interface SdkRendererFactoryComponent {
    @Named(AdFitRendererModule.ADFIT)
    fun getAdFitRenderer(): Single<SdkRenderer>

    @Named(OutbrainRendererModule.OUTBRAIN)
    fun getOutbrainRenderer(): Single<SdkRenderer>

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context, @BindsInstance adnAdLoadData: AdnAdLoadData): SdkRendererFactoryComponent
    }
}
