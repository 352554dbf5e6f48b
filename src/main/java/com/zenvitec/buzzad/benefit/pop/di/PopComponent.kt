/*
 * Dagger component for the pop feature. Its Factory takes every outside dependency as a bound
 * instance, and PopModule and its nested binding module build the rest. The component then exposes
 * a few top-level objects and two subcomponent factories. Its inject methods fill objects that
 * Dagger does not construct itself. A component must come from Factory.create before any accessor
 * or inject call is made. Bindings scoped with BuzzAdBenefitScope live exactly as long as that
 * component instance.
 */
package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.dagger.base.qualifier.AppId

import dagger.BindsInstance
import dagger.Component

import retrofit2.Retrofit

@Component(modules = [PopModule::class])
@BuzzAdBenefitScope
interface PopComponent {
    fun buzzAdPop(): BuzzAdPop
    fun showPopUseCase(): ShowPopUseCase

    /**
     * These subcomponents are declared in PopModule, so they can use every binding in this graph,
     * such as the DataStore, repositories and bound instances.
     */
    fun pottoComponent(): PottoComponent.Factory
    fun pedometerComponent(): PedometerComponent.Factory

    fun privacyPolicyManager(): PrivacyPolicyManager

    fun popConfig(): PopConfig

    fun inject(optInAndShowPopActivity: OptInAndShowPopActivity)
    fun inject(popNotificationReceiver: PopNotificationReceiver)
    fun inject(popContentActivity: PopContentActivity)
    fun inject(defaultPopHeaderViewAdapter: DefaultPopHeaderViewAdapter)
    fun inject(pedometerPopHeaderViewAdapter: PedometerPopHeaderViewAdapter)
    fun inject(buzzAdPop: BuzzAdPop)

    @Component.Factory
    interface Factory {
        // Every argument becomes a binding as is. unitId and appId are both Strings, so only the
        // PopUnitId and AppId qualifiers keep them apart, and a consumer that omits or swaps the
        // qualifier gets the wrong value or fails the Dagger build.
        fun create(
            @BindsInstance context: Context,
            @PopUnitId @BindsInstance unitId: String,
            @AppId @BindsInstance appId: String,
            @BindsInstance authManager: AuthManager,
            @BindsInstance popConfig: PopConfig,
            @BindsInstance buzzAdBenefitConfig: BuzzAdBenefitBaseConfig,
            @BindsInstance privacyPolicyUseCase: PrivacyPolicyUseCase,
            @BindsInstance feedConfig: FeedConfig,
            @BindsInstance feedHandler: FeedHandler,
            @BindsInstance retrofit: Retrofit,
            @BindsInstance feedViewModelFactory: FeedViewModelFactory,
            @BindsInstance buzzRoulette: SdkFeedGame,
        ) : PopComponent
    }
}
