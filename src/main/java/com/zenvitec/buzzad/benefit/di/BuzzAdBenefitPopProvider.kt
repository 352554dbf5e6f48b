/*
 * Builds PopComponent instances for the pop feature from the shared BuzzAdBenefit component and a
 * feed component. Both overloads first require PopInteractor.isPopIntegrated() and throw
 * IllegalStateException otherwise. One takes a PopConfig directly, while the other looks it up in
 * the benefit config by unit id and throws if none is found. In both, the PopConfig builds a
 * FeedConfig, the matching feed component is fetched, and the Dagger factory receives the same
 * twelve arguments in the same order.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context

import com.zenvitec.buzzad.benefit.interactor.PopInteractor
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.DaggerPopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.cyvinix.const_

class BuzzAdBenefitPopProvider(
    private val buzzAdBenefitProvider: BuzzAdBenefitProvider
) : PopComponentProvider {

    override fun getPopComponent(context: Context, popConfig: PopConfig): PopComponent {
        if (!PopInteractor.isPopIntegrated()) {
            throw IllegalStateException(const_.S2(3102))
        }
        val buzzAdBenefitComponent = buzzAdBenefitProvider.buzzAdBenefitComponent
        val buzzAdBenefitConfig = buzzAdBenefitComponent.getBuzzAdBenefitConfig()
        val feedConfig = popConfig.buildFeedConfig(context)
        // The unit id is taken from the built FeedConfig rather than supplied by the caller, so
        // the component uses whatever buildFeedConfig sets.
        val unitId = feedConfig.unitId
        val feedComponent =
            buzzAdBenefitProvider.getFeedComponent(feedConfig)
        // Arguments are positional, so their order has to follow the parameters of the factory's
        // create method; both overloads pass the identical list.
        return DaggerPopComponent.factory().create(
            context,
            unitId,
            buzzAdBenefitComponent.getAppId(),
            buzzAdBenefitComponent.getAuthManager(),
            popConfig,
            buzzAdBenefitConfig,
            buzzAdBenefitComponent.getPrivacyPolicyUseCase(),
            feedConfig,
            feedComponent.feedHandler(),
            buzzAdBenefitComponent.getRetrofit(),
            feedComponent.feedViewModelFactory(),
            buzzAdBenefitComponent.getBuzzRoulette(),
        )
    }

    /**
     * Here the caller's unitId goes straight to the component, while the PopConfig comes from the
     * stored benefit config.
     */
    override fun getPopComponent(context: Context, unitId: String): PopComponent {
        if (!PopInteractor.isPopIntegrated()) {
            throw IllegalStateException(const_.S2(3107))
        }
        val buzzAdBenefitComponent = buzzAdBenefitProvider.buzzAdBenefitComponent
        val buzzAdBenefitConfig = buzzAdBenefitComponent.getBuzzAdBenefitConfig()
        // getUnitConfig yields null when no PopConfig exists for unitId, and the elvis turns that
        // into an IllegalStateException instead of continuing.
        val popConfig =
            buzzAdBenefitConfig.getUnitConfig(unitId, PopConfig::class.java) ?: throw IllegalStateException(
                const_.S2(3106)
            )
        val feedConfig = popConfig.buildFeedConfig(context)
        val feedComponent =
            buzzAdBenefitProvider.getFeedComponent(feedConfig)
        return DaggerPopComponent.factory().create(
            context,
            unitId,
            buzzAdBenefitComponent.getAppId(),
            buzzAdBenefitComponent.getAuthManager(),
            popConfig,
            buzzAdBenefitConfig,
            buzzAdBenefitComponent.getPrivacyPolicyUseCase(),
            feedConfig,
            feedComponent.feedHandler(),
            buzzAdBenefitComponent.getRetrofit(),
            feedComponent.feedViewModelFactory(),
            buzzAdBenefitComponent.getBuzzRoulette(),
        )
    }
}
