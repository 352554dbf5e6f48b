/*
 * Adapts AdsLoader callbacks to a Single. The first ad of a batch becomes the success value and
 * the rest are dropped, while an empty batch or a loader error ends the Single with an AdError.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.SingleEmitter

/** Hands the first loaded ad (or the load error) to a Single. */
internal class LoadAdSingleListener(private val emitter: SingleEmitter<Ad>) : AdsLoader.OnAdsLoadedListener {
    override fun onAdsLoaded(ads: MutableCollection<Ad>) {
        val ad = ads.firstOrNull()
        if (ad == null) {
            emitter.onError(AdError(AdError.AdErrorType.NO_FILL))
        } else {
            emitter.onSuccess(ad)
        }
    }

    override fun onError(error: AdError) {
        emitter.onError(error)
    }
}
