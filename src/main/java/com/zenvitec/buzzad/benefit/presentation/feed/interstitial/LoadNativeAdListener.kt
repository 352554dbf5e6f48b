package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import io.reactivex.SingleEmitter

/** Hands the loaded native ad (or the load error) to a Single. */
internal class LoadNativeAdListener(private val emitter: SingleEmitter<NativeAd>) : NativeAdLoader.OnAdLoadedListener {
    override fun onAdLoaded(nativeAd: NativeAd) {
        emitter.onSuccess(nativeAd)
    }

    override fun onLoadError(adError: AdError) {
        emitter.onError(adError)
    }
}
