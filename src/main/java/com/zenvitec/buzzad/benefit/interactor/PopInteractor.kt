/*
 * Groups static helpers that let the benefit SDK run with or without the Pop module.
 * isPopIntegrated checks by class name for Pop's classes. getPopProvider and initPopProvider use
 * that check to skip Injection's provider map entirely when the module is absent. The config
 * helpers either derive a default Pop config from the feed unit's id or check whether a PopConfig
 * is registered.
 */
package com.zenvitec.buzzad.benefit.interactor

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitPopProvider
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider
import com.zenvitec.buzzad.benefit.pop.BuildConfig
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

object PopInteractor {

    const val TAG = "PopInteractor"

    @JvmStatic
    fun initBuzzAdPopIfNeeded(context: Context, config: BuzzAdBenefitConfig) {
        val feedConfig = config.getUnitConfig(FeedConfig::class.java)

        // Creation happens only when a FeedConfig is registered, and the BuzzAdPop built from its
        // unit id is not kept here.
        if (feedConfig != null) {
            BuzzAdPop(context, feedConfig.unitId)
        }
    }

    @JvmStatic
    fun makeDefaultPopConfig(context: Context, feedConfig: FeedConfig): UnitConfig {
        // The default Pop config reuses the feed unit's id.
        return PopConfig.defaultPopConfig(context, feedConfig.unitId)
    }

    @JvmStatic
    fun getPopProvider(): BuzzAdBenefitPopProvider? {
        val isPopIntegrated = isPopIntegrated()
        if (!isPopIntegrated) {
            return null
        }

        val providerMap = Injection.getProviderMap()
        // The nullable cast yields null for a missing key, but an entry of another type would
        // throw ClassCastException.
        return providerMap[const_.S2(3519)] as BuzzAdBenefitPopProvider?
    }

    @JvmStatic
    fun initPopProvider(buzzAdBenefitProvider: BuzzAdBenefitProvider) {
        val isPopIntegrated = isPopIntegrated()
        if (!isPopIntegrated) {
            return
        }

        val popProvider = BuzzAdBenefitPopProvider(buzzAdBenefitProvider)
        val providerMap = Injection.getProviderMap()
        // Each call stores a new provider wrapping the given one and replaces any earlier entry
        // under that key.
        providerMap[const_.S2(3524)] = popProvider
    }

    @JvmStatic
    fun isPopIntegrated(): Boolean {
        val hasPop = try {
            Class.forName(BuildConfig::class.java.name)
            Class.forName(BuzzAdPop::class.java.name)
            true
        } catch (ignore: Throwable) {
            BuzzLog.d(const_.S2(3525), const_.S2(3526))
            false
        }
        return hasPop
    }

    @JvmStatic
    fun hasPopConfig(config: BuzzAdBenefitConfig): Boolean {
        return config.getUnitConfig(PopConfig::class.java) != null
    }
}
