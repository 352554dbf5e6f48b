/*
 * Turns the AdFit native loader's callback into a lazy Single: each subscription starts one loadAd
 * with the injected request. A loaded binder completes it with an AdFitRenderer wrapping that
 * binder, and a load error fails it with an IllegalStateException that carries the numeric error
 * code.
 */
package com.zenvitec.adnadloader.adfit

import com.zenvitec.adnadloader.SdkAdLoader
import com.zenvitec.adnadloader.SdkRenderer
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import com.kakao.adfit.ads.na.AdFitNativeAdRequest
import com.cyvinix.const_

import io.reactivex.Single

import javax.inject.Inject

class AdFitAdLoader @Inject constructor(
    private val request: AdFitNativeAdRequest,
    private val loader: AdFitNativeAdLoader
) : SdkAdLoader {
    override fun createRenderer(): Single<SdkRenderer> {
        return Single
            .create<SdkRenderer> { emitter ->
                loader.loadAd(request, object : AdFitNativeAdLoader.AdLoadListener {

                    override fun onAdLoaded(binder: AdFitNativeAdBinder) {
                        // Callbacks that arrive after the subscriber disposed are dropped rather
                        // than delivered to a finished emitter.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(AdFitRenderer(binder))
                        }
                    }

                    override fun onAdLoadError(errorCode: Int) {
                        if (!emitter.isDisposed) {
                            emitter.onError(IllegalStateException( const_.S1(1871) + "$errorCode"))
                        }
                    }
                })
            }
    }
}
