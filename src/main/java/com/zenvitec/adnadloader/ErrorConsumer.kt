/*
 * Forwards a provider load failure to the waiting Single, unless its subscriber has already
 * disposed.
 */
package com.zenvitec.adnadloader

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val emitter: SingleEmitter<SdkBannerProvider>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(t)
        }
    }
}
