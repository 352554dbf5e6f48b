/*
 * Wraps NativeAdLoader as a Single source. Each subscription requests one native ad for the unit,
 * with SDK-type ads enabled and refresh on, and LoadNativeAdListener passes the result to the
 * emitter.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class LoadNativeAdOnSubscribe(private val unitId: String) : SingleOnSubscribe<NativeAd> {
    override fun subscribe(emitter: SingleEmitter<NativeAd>) {
        NativeAdLoader(unitId).loadAd(
            LoadNativeAdListener(emitter),
            NativeAdLoaderParams.Builder().count(1).sdkTypeEnabled(true).refresh(true).build(),
        )
    }
}
