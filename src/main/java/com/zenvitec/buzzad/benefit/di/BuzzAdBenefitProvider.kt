/*
 * Builds a root Dagger component once from a context and config, then hands out feed, native, push
 * and external-auth components that reuse objects from that root. createBuzzAdBenefitComponent
 * must run before any getter, because every getter reads the lateinit root and would otherwise
 * throw UninitializedPropertyAccessException. Push and extauth components are built on first
 * request and cached, while every feed request builds a new component.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.extauth.di.DaggerExtauthComponent
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthComponent
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthComponentProvider
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.di.DaggerFeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponent
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponentProvider

class BuzzAdBenefitProvider :
    BuzzAdBenefitComponent.BuzzAdProvider,
    FeedComponentProvider,
    NativeComponentProvider,
    PushComponentProvider,
    ExtauthComponentProvider {

    /**
     * Assigned only inside createBuzzAdBenefitComponent and never replaced afterwards.
     */
    lateinit var buzzAdBenefitComponent: BuzzAdBenefitComponent

    /**
     * Stays null until the first getPushComponent call, then holds the component that later calls
     * return.
     */
    private var pushComponent: PushComponent? = null
    /**
     * Stays null until the first getExtauthComponent call, then holds the component that later
     * calls return.
     */
    private var extauthComponent: ExtauthComponent? = null

    override fun createBuzzAdBenefitComponent(
        context: Context,
        config: BuzzAdBenefitConfig,
    ): BuzzAdBenefitComponent {
        // A later call with a different context or config returns the first component unchanged,
        // so the new arguments are ignored.
        if (!::buzzAdBenefitComponent.isInitialized) {
            buzzAdBenefitComponent = DaggerBuzzAdBenefitComponent.factory()
                .create(
                    context,
                    config.appId,
                    config,
                )
        }
        return buzzAdBenefitComponent
    }

    override fun getExtauthComponent(): ExtauthComponent {
        // Uses the root's stored context rather than a caller context, and also stores the new
        // component so the null check is skipped next time.
        return extauthComponent ?: DaggerExtauthComponent.factory().create(
            buzzAdBenefitComponent.context,
        ).also { extauthComponent = it }
    }

    /**
     * Not cached: each call builds a new feed component around the caller's context.
     */
    override fun getFeedComponent(context: Context, unitId: String): FeedComponent {
        val buzzAdBenefitConfig = buzzAdBenefitComponent.buzzAdBenefitConfig
        // Falls back to a default feed config when none is registered for the unit
        val config = buzzAdBenefitConfig.getUnitConfig(unitId, FeedConfig::class.java)
            ?: FeedConfig.Builder(context, unitId).build()

        // The root's shared objects are passed in one by one, so every feed component reuses the
        // same instances.
        return DaggerFeedComponent.factory().create(
            context,
            buzzAdBenefitComponent.appId,
            unitId,
            config,
            buzzAdBenefitConfig,
            buzzAdBenefitComponent.privacyPolicyUseCase,
            buzzAdBenefitComponent.retrofit,
            buzzAdBenefitComponent.unitManager,
            buzzAdBenefitComponent.optInAndShowPopCommand,
            buzzAdBenefitComponent.authManager,
            buzzAdBenefitComponent.fetchCpsCategoryUseCase,
            buzzAdBenefitComponent.baseRewardUseCase,
            buzzAdBenefitComponent.pointManager,
            buzzAdBenefitComponent.buzzRoulette,
        )
    }

    /**
     * Skips the registered unit-config lookup and takes the unit id from feedConfig, with the
     * root's context.
     */
    override fun getFeedComponent(feedConfig: FeedConfig): FeedComponent {
        return DaggerFeedComponent.factory().create(
            buzzAdBenefitComponent.context,
            buzzAdBenefitComponent.appId,
            feedConfig.unitId,
            feedConfig,
            buzzAdBenefitComponent.buzzAdBenefitConfig,
            buzzAdBenefitComponent.privacyPolicyUseCase,
            buzzAdBenefitComponent.retrofit,
            buzzAdBenefitComponent.unitManager,
            buzzAdBenefitComponent.optInAndShowPopCommand,
            buzzAdBenefitComponent.authManager,
            buzzAdBenefitComponent.fetchCpsCategoryUseCase,
            buzzAdBenefitComponent.baseRewardUseCase,
            buzzAdBenefitComponent.pointManager,
            buzzAdBenefitComponent.buzzRoulette,
        )
    }

    /**
     * Hands the work to the root's nativeComponentFactory, so native components inherit the root's
     * bindings.
     */
    override fun getNativeComponent(unitId: String): NativeComponent {
        return buzzAdBenefitComponent.nativeComponentFactory
            .create(unitId)
    }

    override fun getPushComponent(): PushComponent {
        return pushComponent ?: buzzAdBenefitComponent.pushComponentFactory.create().also {
            pushComponent = it
        }
    }
}
