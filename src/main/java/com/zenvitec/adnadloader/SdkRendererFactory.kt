/*
 * Builds a Dagger component for the given load data and returns a Single of a renderer for the
 * AdFit native or Outbrain network, but only when that SDK's integration check passes. Every other
 * case, including a Throwable thrown while checking or fetching the renderer, ends in a Single
 * that fails on subscribe with an IllegalStateException naming the network type.
 */
package com.zenvitec.adnadloader

import android.content.Context

import com.zenvitec.adnadloader.di.DaggerSdkRendererFactoryComponent
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

import io.reactivex.Single

class SdkRendererFactory(private val context: Context) {

    private val logTag = const_.S1(1866)

    fun create(
        adnAdLoadData: AdnAdLoadData
    ): Single<SdkRenderer> {
        // The component is built outside the try, so a failure here reaches the caller instead of
        // being logged.
        val component = DaggerSdkRendererFactoryComponent.factory()
            .create(context, adnAdLoadData)

        try {
            when (adnAdLoadData.type) {
                AdnAdLoadData.AdnNetwork.ADFIT_NATIVE -> {
                    if (SdkIntegrationChecker().hasAdFitIntegrated()) {
                        return component.getAdFitRenderer()
                    }
                }
                AdnAdLoadData.AdnNetwork.OUTBRAIN -> {
                    if (SdkIntegrationChecker().hasOutbrainIntegrated()) {
                        return component.getOutbrainRenderer()
                    }
                }
                else -> {
                }
            }
        } catch (t: Throwable) {
            // The Throwable is only logged at warn level; control then falls through to the
            // failing Single below.
            BuzzLog.w(logTag,"${adnAdLoadData.type}" + const_.S1(1868) +"$t")
        }

        // No renderer available for this network: fail on subscribe
        return Single.create { emitter ->
            emitter.onError(IllegalStateException( "${adnAdLoadData.type}" + const_.S1(1864) ))

        }
    }

}
