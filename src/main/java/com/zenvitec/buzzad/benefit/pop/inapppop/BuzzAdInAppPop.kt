/*
 * Public entry point that shows and hides the pop inside a given activity. Instances are created
 * through Builder, which derives a PopConfig from the InAppPopConfig and the feed unit id. It then
 * looks up the pop component in the injection map to get a ShowPopUseCase. show wraps this
 * instance's BuzzAdInAppPopUseCase, the activity, an optional container and a fresh IN_APP_POP
 * entry point into a ShowInAppPopParam. hide delegates to the use case and clears disposables.
 * BuzzAdBenefit must be initialized with a FeedConfig before build, or construction throws.
 */
package com.zenvitec.buzzad.benefit.pop.inapppop

import android.app.Activity
import android.content.Context
import android.os.ParcelUuid
import android.view.ViewGroup

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.application.ShowInAppPopParam
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.dagger.base.Injection

import io.reactivex.disposables.CompositeDisposable

import java.util.UUID

class BuzzAdInAppPop private constructor(
        context: Context,
        inAppPopConfig: InAppPopConfig?
) {
    private val disposables = CompositeDisposable()
    private var inAppPopUseCase: BuzzAdInAppPopUseCase

    private val showPopUseCase: ShowPopUseCase

    init {
        // With no config given, the builder defaults are used.
        val config = createPopConfig(inAppPopConfig ?: InAppPopConfig.Builder().build(), context)
        val applicationContext = context.applicationContext
        // Casting to a nullable type keeps a missing entry as null, so the elvis throws
        // IllegalStateException instead of a null pointer error.
        val provider = Injection.providerMap["BuzzAdBenefit-pop"] as PopComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        showPopUseCase = provider.getPopComponent(applicationContext, config).showPopUseCase()
        inAppPopUseCase = BuzzAdInAppPopUseCase(config)
    }

    private fun createPopConfig(inAppPopConfig: InAppPopConfig, context: Context): PopConfig {
        // error() throws IllegalStateException when no FeedConfig is registered; the FeedConfig
        // unit id is the one handed to PopConfig.Builder.
        val feedConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(FeedConfig::class.java)
                ?: error("FeedConfig must be set for InAppPopConfig")

        return PopConfig.Builder(context, feedConfig.unitId)
                .iconResId(inAppPopConfig.iconResId)
                .rewardReadyIconResId(inAppPopConfig.rewardReadyIconResId)
                .previewIntervalInMillis(inAppPopConfig.previewIntervalInMillis)
                .popAnonymousMessageViewClass(inAppPopConfig.popAnonymousMessageViewClass)
                .build()
    }

    fun hide() {
        inAppPopUseCase.hide()
        // clear disposes everything added so far but leaves the container usable for later
        // additions.
        disposables.clear()
    }

    @JvmOverloads
    fun show(activity: Activity, container: ViewGroup? = null) {
        showPopUseCase.showInAppPop(
                ShowInAppPopParam(
                        inAppPopUseCase,
                        activity,
                        container,
                        EntryPoint(
                            EntryPoint.Type.IN_APP_POP,
                            null,
                            ParcelUuid(UUID.randomUUID())
                        )
                )
        )
    }

    class Builder(private val context: Context) {
        private var inAppPopConfig: InAppPopConfig? = null

        fun build(): BuzzAdInAppPop {
            return BuzzAdInAppPop(context, inAppPopConfig)
        }

        fun config(inAppPopConfig: InAppPopConfig): Builder {
            this.inAppPopConfig = inAppPopConfig
            return this
        }
    }
}
