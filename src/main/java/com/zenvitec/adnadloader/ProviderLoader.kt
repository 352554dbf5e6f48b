/*
 * Runs once per subscription to the Single built by the factory. It picks a banner provider from
 * the network type in the load data, after confirming that the matching SDK is present through
 * SdkIntegrationChecker. It then starts the provider's load and routes the result through
 * SuccessConsumer or ErrorConsumer, which emit the provider itself or the error. Any exception
 * thrown while choosing a provider is logged and emitted as an error. Every emission first checks
 * isDisposed, so a subscriber that has already gone receives nothing.
 */
package com.zenvitec.adnadloader

import android.content.Context
import com.zenvitec.adnadloader.adfit.AdFitBannerProvider
import com.zenvitec.adnadloader.five.FiveBannerProvider
import com.zenvitec.adnadloader.igaworks.IgaworksBannerProvider
import com.zenvitec.adnadloader.igaworks.IgaworksNativeBannerProvider
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ProviderLoader(private val adnAdLoadData: AdnAdLoadData, private val context: Context) : SingleOnSubscribe<SdkBannerProvider> {

    override fun subscribe(emitter: SingleEmitter<SdkBannerProvider>) {
        val errorMessage = const_.S1(1836)
        // Each branch either returns a fresh provider or throws, and the catch below turns any
        // throw into null after reporting it.
        val sdkAdProvider = try {
            val sdkIntegrationChecker = SdkIntegrationChecker()
            // Only these four network types are handled; any other type throws with the shared
            // error message.
            when (adnAdLoadData.type) {
                AdnAdLoadData.AdnNetwork.ADFIT_BANNER -> {
                    if (sdkIntegrationChecker.hasAdFitBannerIntegrated()) {
                        AdFitBannerProvider(adnAdLoadData)
                    } else {
                        throw IllegalStateException("ADFIT_BANNER is not integrated")
                    }
                }
                AdnAdLoadData.AdnNetwork.FIVE_BANNER -> {
                    if (sdkIntegrationChecker.hasFiveBannerIntegrated()) {
                        FiveBannerProvider(adnAdLoadData)
                    } else {
                        throw IllegalStateException("FIVE_BANNER is not integrated")
                    }
                }
                AdnAdLoadData.AdnNetwork.IGAWORKS_BANNER -> {
                    if (sdkIntegrationChecker.hasIgaworksBannerIntegrated()) {
                        IgaworksBannerProvider(adnAdLoadData)
                    } else {
                        throw IllegalStateException("IGAWORKS_BANNER is not integrated")
                    }
                }
                AdnAdLoadData.AdnNetwork.IGAWORKS_NATIVE -> {
                    if (sdkIntegrationChecker.hasIgaworksNativeIntegrated()) {
                        IgaworksNativeBannerProvider(adnAdLoadData)
                    } else {
                        throw IllegalStateException("IGAWORKS_NATIVE is not integrated")
                    }
                }
                else -> throw IllegalStateException(errorMessage)
            }
        } catch (e: Exception) {
            BuzzLog.e(const_.S1(1838), const_.S1(1839), e)
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
            null
        }

        if (sdkAdProvider == null) {
            if (!emitter.isDisposed) {
                emitter.onError(IllegalStateException(errorMessage))
            }
        } else {
            // The load stream yields a View, which the success consumer ignores; the subscriber
            // receives the provider instead.
            sdkAdProvider.load(context)
                .subscribe(SuccessConsumer(emitter, sdkAdProvider), ErrorConsumer(emitter))
        }
    }
}
