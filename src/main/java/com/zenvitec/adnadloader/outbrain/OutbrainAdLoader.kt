/*
 * Wraps one asynchronous recommendations fetch for the injected request in a Single. Each
 * subscription starts a new fetch, and the listener callbacks finish it either with a renderer for
 * the first recommendation or with an error. Nothing is cached, so subscribing twice fetches
 * twice.
 */
package com.zenvitec.adnadloader.outbrain

import com.zenvitec.adnadloader.SdkAdLoader
import com.zenvitec.adnadloader.SdkRenderer
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import com.outbrain.OBSDK.Outbrain
import com.cyvinix.const_
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import javax.inject.Inject

class OutbrainAdLoader @Inject constructor(private val request: OBRequest) : SdkAdLoader {

    override fun createRenderer(): Single<SdkRenderer> {
        return Single.create(SingleOnSubscribe<SdkRenderer> { emitter ->
            Outbrain.fetchRecommendations(request, object : RecommendationsListener {
                override fun onOutbrainRecommendationsFailure(ex: Exception) {
                    // Once the subscriber has disposed, the result is dropped instead of being
                    // emitted.
                    if (!emitter.isDisposed) {
                        emitter.onError(IllegalStateException(const_.S1(1983) + ex))
                    }
                }

                override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse?) {
                    if (emitter.isDisposed) {
                        return
                    }

                    // A null response, a null list and an empty list all end in the same error.
                    // Otherwise only index 0 is used and any further recommendations are ignored.
                    if (recommendations?.all == null || recommendations.all.size == 0) {
                        emitter.onError(IllegalStateException(const_.S1(1986)))
                        return
                    }

                    val obRecommendation = recommendations.all[0]
                    emitter.onSuccess(OutbrainRenderer(obRecommendation))
                }

            })


        })
    }
}
