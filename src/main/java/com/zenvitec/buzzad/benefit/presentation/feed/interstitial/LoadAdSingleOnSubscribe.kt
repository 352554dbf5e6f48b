/*
 * Adapts the callback-based AdsLoader to RxJava. Each subscription starts a new load for the unit
 * with the given config, and LoadAdSingleListener passes the outcome to the emitter.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class LoadAdSingleOnSubscribe(
    private val unitId: String,
    private val config: AdRequestConfig,
) : SingleOnSubscribe<Ad> {
    override fun subscribe(emitter: SingleEmitter<Ad>) {
        AdsLoader(unitId).load(LoadAdSingleListener(emitter), config)
    }
}
